package app.game;

import androidx.fragment.app.n0_2;

import java.util.Objects;

import net.welmenia.eataball.R;
import net.welmenia.eataball2.StartActivity;
import app.game2.ActivityActionRunnable;
import app.game2.LayoutRunnable;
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
     * When the ball has no depth or leaves the vertical range of -4 to 4, a fragment tagged
     * "Prefs" in the container is acted on and the next visible update is marked to notify again.
     */
    public final void onBallUpdate(Ball ball) {
        ActivityRef ar = this.ref;
        if (ball.depth <= 0 ||
            ball.bottom <= -4 ||
            ball.top >= 4) {
            StartActivity act = (StartActivity)ar.activity;
            n0_2 fm = act.q();
            androidx.fragment.app.u_2 fragment =
                fm.B(R.id.fragmentContainer);
            if (Objects.equals(fragment != null ? fragment.T : "", "Prefs")) {
                act = (StartActivity)ar.activity;
                fm = act.q();
                act.runOnUiThread(new androidx.activity.d_2(14, fm));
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
            float ballSizeVisual = ball.radiusY * Config.scale * 2F;
            // Vertical anchor is 96% of the ball's scaled height plus its scaled offset.
            float margi2 =
                ballSizeVisual * 0.96F + ball.offsetY * Config.scale;
            float ballX = ball.position.x * Config.scale;
            // A layout update goes to the UI thread only when the position changed, which avoids
            // posting a runnable every frame.
            if (lastX != (ballX) ||
                lastY != (margi2)) {
                lastX = ballX;
                lastY = margi2;
                // Width and height passed on are 80% of the ball's scaled size.
                int xw = (int)(ball.radiusX * Config.scale * 2F * 0.8F);
                margi2 += Config.layout().offsetY;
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
