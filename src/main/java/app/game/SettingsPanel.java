package app.game;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import java.util.Objects;

import net.welmenia.eataball.R;
import net.welmenia.eataball2.StartActivity;
import config.Config;
import motion.Bounds;

public final class SettingsPanel {

    public final ActivityRef ref;
    public boolean shouldShow;
    /**
     * Both start at 0, so a first position of exactly 0, 0 counts as unchanged and posts no
     * layout.
     */
    public float lastX, lastY;

    public SettingsPanel(ActivityRef ref) {
        this.ref = ref;
        // Starting true makes the first in-range update notify the activity.
        shouldShow = true;
    }

    /**
     * When the board has gone up or leaves the range of -4 to 4, a fragment tagged
     * "Prefs" in the container is acted on and the next visible update is marked to notify again.
     */
    public final void update(Bounds panel) {
        ActivityRef host = this.ref;
        // Any one of the three tests counts as out of range, and a top of exactly 0 or a side of
        // exactly -4 or 4 already qualifies.
        if (panel.top <= 0 ||
            panel.left <= -4 ||
            panel.right >= 4) {
            StartActivity act = (StartActivity)host.activity;
            FragmentManager fm = act.getSupportFragmentManager();
            Fragment fragment =
                fm.findFragmentById(R.id.fragmentContainer);
            // A missing fragment compares as the empty string, so null never matches and only a
            // fragment tagged Prefs is acted on.
            if (Objects.equals(fragment != null ? fragment.getTag() : "", "Prefs")) {
                act = (StartActivity)host.activity;
                fm = act.getSupportFragmentManager();
                act.runOnUiThread(new RemoveOverlayRunnable(14, fm));
            }
            // Re-arming here is what lets the next in-range update notify the activity again.
            this.shouldShow = true;
        } else {
            // The activity is told only once per return to the visible state.
            if (shouldShow) {
                if (host != null) {
                    StartActivity activity = (StartActivity)host.activity;
                    activity.runOnUiThread(
                        new ActivityActionRunnable(activity, 2));
                }
                shouldShow = false;
            }
            // For example, halfHeight 1 and scale 100 give a height of 200, so anchorY is 192 plus
            // 100 times bottom.
            float panelHeight = panel.halfHeight * Config.scale * 2F;
            // Vertical anchor is 96% of the panel's scaled height plus its scaled offset.
            float anchorY =
                panelHeight * 0.96F + panel.bottom * Config.scale;
            float panelX = panel.center.x * Config.scale;
            // A layout update goes to the UI thread only when the position changed, which avoids
            // posting a runnable every frame.
            if (lastX != (panelX) ||
                lastY != (anchorY)) {
                lastX = panelX;
                lastY = anchorY;
                // Width and height passed on are 80% of the panel's scaled size.
                int width = (int)(panel.halfWidth * Config.scale * 2F * 0.8F);
                // The layout offset is added after lastY is stored, so the change test compares
                // unshifted values and a change in the offset alone posts nothing.
                anchorY += Config.getLayout().bottom;
                if (host != null) {
                    StartActivity activity = (StartActivity)host.activity;
                    
                    activity.runOnUiThread(
                        new LayoutRunnable(activity,
                                                          panelX, anchorY, width,
                                                           (int)(panelHeight *
                                                                 0.8F), 0));
                }
            }
        }
    }
}
