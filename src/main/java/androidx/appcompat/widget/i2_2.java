package androidx.appcompat.widget;

import android.opengl.GLSurfaceView;
import android.view.MotionEvent;
import android.view.View;

import app.host.Host;

import net.welmenia.eataball2.StartActivity;

/** Listens on the GL view and hands each touch to the screen the activity currently runs. */
public final class i2_2 implements View.OnTouchListener {
    public final StartActivity activity;

    public i2_2(StartActivity activity, GLSurfaceView view) {
        this.activity = activity;
        view.setOnTouchListener(this);
    }

    @Override
    public final boolean onTouch(View view, MotionEvent event) {
        // Touches arriving before the first surface is created have no screen to go to yet.
        Host scene = activity.gameScene;
        if (scene != null) {
            scene.onTouch(event);
        }
        return true;
    }
}
