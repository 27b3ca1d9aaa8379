package net.welmenia.eataball2;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;

import app.game.ActivityRef;
import app.game.GameScreen;
import app.game.TouchTarget;

/**
 * The host's part: Robolectric builds StartActivity, and this makes the calls its GLSurfaceView would
 * (surface created, surface changed to a portrait size, one onDrawFrame per frame).
 */
public final class GameRun {
    public final ActivityController<StartActivity> controller;
    public final StartActivity activity;

    public GameRun() {
        // Robolectric's MediaPlayer plays any data source it is told about; the music assets are such sources.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
        controller = Robolectric.buildActivity(StartActivity.class).setup();
        activity = controller.get();
        onGlThread(() -> activity.onSurfaceCreated(null, null));
        onGlThread(() -> activity.onSurfaceChanged(null, 1080, 2340));
        frame(0.02f);
        frame(0.02f);
    }

    /** One frame drawn dt seconds after the previous one, then what the frame posted to the UI thread. */
    public void frame(float dt) {
        // The drawn frame sees dt elapsed. For example, 0.02 s sets this 20,000,000 ns back.
        activity.lastFrameNanos = System.nanoTime() - (long) (dt * 1e9);
        onGlThread(() -> activity.onDrawFrame(null));
    }

    /** Runs a renderer call on a thread of its own, as GLSurfaceView does, then the UI thread's queued work. */
    public static void onGlThread(Runnable call) {
        // The lambda hands back a failure through this array. Rethrowing it after join makes the
        // test fail, where otherwise the failure would be lost on the other thread.
        Throwable[] failure = new Throwable[1];
        Thread gl = new Thread(() -> {
            try {
                call.run();
            } catch (Throwable e) {
                failure[0] = e;
            }
        });
        gl.start();
        try {
            gl.join();
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
        if (failure[0] != null) {
            throw new AssertionError(failure[0]);
        }
        // This runs what the call posted to the main looper, such as dialogs and broadcasts.
        shadowOf(Looper.getMainLooper()).idle();
    }

    public GameScreen model() {
        return ((ActivityRef) activity.gameScene).model;
    }

    /** A tap on target, as the touch handler queues it, taken by the next frame. */
    public void tap(TouchTarget target) {
        // The target is queued directly, so no hit-testing of coordinates takes place.
        model().pendingEvents.offer(target);
        frame(0.02f);
    }
}
