package net.welmenia.eataball2;

import android.view.MotionEvent;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

import app.game.GameScreen;
import app.game.TouchTarget;
import app.scene.MenuButtons;
import config.Config;
import motion.Bounds;

/**
 * The start command (README): runs the game in its host and sends it the taps given as
 * -Dtaps="x,y x,y ..." (pixels of the 1080 by 2340 portrait surface; "ok" closes an open dialog instead),
 * printing what it shows after each. The display matches that surface.
 * Not part of the normal test run.
 */
@RunWith(RobolectricTestRunner.class)
@org.robolectric.annotation.Config(qualifiers = "w360dp-h780dp-xxhdpi")
public class PlayGame {

    @Test
    public void play() {
        GameRun run = new GameRun();
        // Pixel centre = world centre * Config.scale + offset, so the printed values can be passed
        // straight back as taps.
        for (Object target : TouchTarget.menuTargets()) {
            Bounds box = run.model().stage.petals.spriteFor((TouchTarget) target);
            System.out.printf("button %s at %.0f,%.0f%n", target,
                    box.center.x * Config.scale + Config.offsetX, box.center.y * Config.scale + Config.offsetY);
        }
        show("start", run.model());
        // With no property the string is "", which splits to one empty token that is skipped.
        for (String tap : System.getProperty("taps", "").trim().split("\\s+")) {
            if (tap.isEmpty()) {
                continue;
            }
            if (tap.equals("ok")) {
                if (dialog(run.activity) != null) {
                    dialog(run.activity).dismiss();
                }
            } else {
                // A token without a comma throws ArrayIndexOutOfBoundsException, and a number that
                // does not parse throws NumberFormatException.
                String[] xy = tap.split(",");
                run.activity.glSurfaceView.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN,
                        Float.parseFloat(xy[0]), Float.parseFloat(xy[1]), 0));
            }
            // One second of frames at 30 per second.
            for (int frame = 0; frame < 30; frame++) {
                run.frame(1 / 30f);
            }
            show("tap " + tap, run.model());
            if (dialog(run.activity) != null) {
                System.out.println("dialog open: " + dialog(run.activity).getTag());
            }
        }
    }

    /**
     * This gives the first DialogFragment found, or null when none is open.
     */
    static DialogFragment dialog(StartActivity activity) {
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof DialogFragment) {
                return (DialogFragment) fragment;
            }
        }
        return null;
    }

    static void show(String after, GameScreen model) {
        // The score prints as at least 0. Only the first five high scores print, padded with zeros
        // if fewer are kept.
        System.out.printf("%s: state %s, score %d, coins %d, high scores %s%n", after, model.state,
                Math.max(model.score, 0), model.coinCounter.value, Arrays.toString(Arrays.copyOf(model.highScores, 5)));
    }
}
