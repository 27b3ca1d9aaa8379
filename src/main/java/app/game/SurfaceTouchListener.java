package app.game;

import android.opengl.GLSurfaceView;
import android.view.MotionEvent;
import android.view.View;

import app.host.Host;

import net.welmenia.eataball2.StartActivity;

/** Listens on the GL view and hands each touch to the screen the activity currently runs. */
public final class SurfaceTouchListener implements View.OnTouchListener {
    public final StartActivity activity;

    public SurfaceTouchListener(StartActivity activity, GLSurfaceView view) {
        this.activity = activity;
        // The listener registers itself, so constructing it is enough to route touches.
        view.setOnTouchListener(this);
    }

    @Override
    public final boolean onTouch(View view, MotionEvent event) {
        // Touches arriving before the first surface is created have no screen to go to yet.
        Host scene = activity.gameScene;
        if (scene != null) {
            scene.onTouch(event);
        }
        // Touches are always consumed, even with no screen, so the view keeps delivering the rest
        // of each gesture.
        return true;
    }
}
