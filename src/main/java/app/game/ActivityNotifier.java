package app.game;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import java.util.Objects;

import net.welmenia.eataball.R;
import net.welmenia.eataball2.StartActivity;
import config.Config;
import motion.Ball;

public final class ActivityNotifier {

    public final ActivityRef ref;
    public boolean notified;
    public float lastX, lastY;

    public ActivityNotifier(ActivityRef ref) {
        this.ref = ref;
        notified = true;
    }

    /**
     * When the board has gone up or leaves the range of -4 to 4, a fragment tagged
     * "Prefs" in the container is acted on and the next visible update is marked to notify again.
     */
    public final void onBallUpdate(Ball ball) {
        ActivityRef ar = this.ref;
        if (ball.top <= 0 ||
            ball.left <= -4 ||
            ball.right >= 4) {
            StartActivity act = (StartActivity)ar.activity;
            FragmentManager fm = act.getSupportFragmentManager();
            Fragment fragment =
                fm.findFragmentById(R.id.fragmentContainer);
            if (Objects.equals(fragment != null ? fragment.getTag() : "", "Prefs")) {
                act = (StartActivity)ar.activity;
                fm = act.getSupportFragmentManager();
                act.runOnUiThread(new RemoveOverlayRunnable(14, fm));
            }
            this.notified = true;
        } else {
            // The activity is told only once per return to the visible state.
            if (notified) {
                if (ar != null) {
                    StartActivity activity = (StartActivity)ar.activity;
                    activity.runOnUiThread(
                        new ActivityActionRunnable(activity, 2));
                }
                notified = false;
            }
            float ballSizeVisual = ball.halfHeight * Config.scale * 2F;
            // Vertical anchor is 96% of the ball's scaled height plus its scaled offset.
            float margi2 =
                ballSizeVisual * 0.96F + ball.bottom * Config.scale;
            float ballX = ball.center.x * Config.scale;
            // A layout update goes to the UI thread only when the position changed, which avoids
            // posting a runnable every frame.
            if (lastX != (ballX) ||
                lastY != (margi2)) {
                lastX = ballX;
                lastY = margi2;
                // Width and height passed on are 80% of the ball's scaled size.
                int xw = (int)(ball.halfWidth * Config.scale * 2F * 0.8F);
                margi2 += Config.getLayout().bottom;
                if (ar != null) {
                    StartActivity activity = (StartActivity)ar.activity;
                    
                    activity.runOnUiThread(
                        new LayoutRunnable(activity,
                                                          ballX, margi2, xw,
                                                           (int)(ballSizeVisual *
                                                                 0.8F), 0));
                }
            }
        }
    }
}
