package app.game;

import android.graphics.Bitmap;
import android.view.MotionEvent;

import app.host.Host;

import net.welmenia.eataball2.StartActivity;

/** Placeholder host that replaces itself with a game host when started. */
public final class BlankScreen extends Host {
    public BlankScreen(StartActivity app) {
        super(app);
    }

    @Override
    public final LevelConfig createConfig() {
        return null;
    }

    @Override
    public final void startGame(float target) {
        StartActivity activity = (StartActivity) this.activity;
        ActivityRef next = new ActivityRef(activity);
        activity.screen.onStop();
        activity.screen.onDestroy();
        next.onStart();
        next.startGame(0.0F);
        activity.screen = next;
    }

    @Override
    public final void onShow() {}

    @Override
    public final void onHide() {}

    @Override
    public final void onBackPressed() {}

    @Override
    public final void onLayout() {}

    @Override
    public final void onSizeChanged() {}

    @Override
    public final void onDestroy() {}

    @Override
    public final void onPause() {}

    @Override
    public final void onResume() {}

    @Override
    public final void onRestart() {}

    @Override
    public final void onTouchEvent(MotionEvent event) {}

    @Override
    public final void onStop() {}

    @Override
    public final void onDraw() {}

    @Override
    public final void onAttach() {}

    @Override
    public final void onDetach() {}

    @Override
    public final void onStart() {}

    @Override
    public final void onFrame() {}

    @Override
    public final void onBitmap(Bitmap bitmap) {}
}
