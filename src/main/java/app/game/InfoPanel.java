package app.game;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import assets.GameAssets;

import java.time.LocalDate;
import java.util.Objects;
import java.util.concurrent.CopyOnWriteArrayList;

import config.Config;
import core.GameContext;
import motion.Bounds;
import motion.Easing;
import motion.Point2;
import app.counter.Actor;
import app.counter.NodeGroup;
import shapes.Shape;
import shapes.GridShape;

import net.welmenia.eataball.R;
import net.welmenia.eataball2.StartActivity;

/**
 * Places the HUD panel next to the board panel and posts overlay position and size changes to the
 * activity on the UI thread.
 */
public final class InfoPanel {
    public float lastX;                 // last posted overlay X
    public float lastY;                 // last posted overlay Y
    public boolean pulsing;      // particle burst still running
    public final ActivityRef host;
    public boolean shouldAnnounce;      // post the overlay size on the next update
    public final HudPanel hud;
    public final Actor particles;
    public LocalDate startDate;
    public boolean dailyActive;         // daily-bonus icon is shown

    public InfoPanel(GameContext ctx, boolean daily, ActivityRef host) {
        this.host = host;
        shouldAnnounce = true;
        hud = new HudPanel(ctx);
        particles = new Actor(ctx);
        // Dates carry no time of day, so a bonus started late in the day ends at the next date
        // change.
        startDate = LocalDate.now();
        dailyActive = daily;
    }

    /**
     * Positions the panel next to the board panel and keeps the on-screen overlay in place.
     *
     * @param panel the board panel's bounds
     * @param dt   time step of this frame
     */
    public final void update(Bounds panel, float dt) {
        // The panel left the play area: close the info screen and hide the panel.
        if (panel.top <= 0.0F
                || panel.left <= -4.0F
                || panel.right >= 4.0F) {
            // Only the fragment currently in fragmentContainer is checked, and only its tag.
            Fragment fragment = ((StartActivity) host.activity).getSupportFragmentManager().findFragmentById(R.id.fragmentContainer);
            // An empty fragment tag counts as "not the info screen", so nothing is closed.
            if (Objects.equals(fragment != null ? fragment.getTag() : "", "Info")) {
                StartActivity activity = (StartActivity) host.activity;
                FragmentManager manager = activity.getSupportFragmentManager();
                // The removal is posted rather than done here, so the fragment transaction runs on
                // the UI thread.
                activity.runOnUiThread(new RemoveOverlayRunnable(14, manager));
            }
            // Announcing again means the overlay size is posted once more when the panel comes
            // back.
            shouldAnnounce = true;
            hud.shapes.forEach(new ActionDispatcher(3));
            particles.reset();
        } else {
            // The daily bonus ends once the day it started on has passed.
            if (dailyActive && LocalDate.now().isAfter(startDate))
                dailyActive = false;
            Point2 center = panel.center;
            // The icon sits 1.2 units left of and 0.55 units above the panel centre.
            float x = center.x - 1.2F;
            float y = center.y - 0.55F;
            CopyOnWriteArrayList shapes = hud.shapes;
            if (dailyActive) {
                ((GridShape) shapes.get(0)).setViewport(GameAssets.dailyGiftClaimedRegion);
                GridShape icon = (GridShape) shapes.get(0);
                icon.applyTransform(x, y, 0.35F, 0.35F);
                icon.updateGrid();
                icon.updateVertexCount();
                GridShape badge = (GridShape) shapes.get(1);
                // The badge shares the icon's centre at 60 percent of its size, 0.21 against 0.35.
                badge.applyTransform(x, y, 0.21000001F, 0.21000001F);
                badge.updateGrid();
                badge.updateVertexCount();
            } else {
                Easing wobble = hud.wobble;
                // animFrame moves on only on frames where the wobble finishes a bounce.
                if (wobble.bounce(dt)) {
                    hud.animFrame++;
                }
                // Frames 0 to 1 tilt one way, 2 to 3 the other, 4 to 5 back again, and from 6 it
                // rests until frame 20 wraps to 0.
                if (hud.animFrame == 0)
                    hud.animDirection = 1;
                if (hud.animFrame == 2)
                    hud.animDirection = -1;
                if (hud.animFrame == 4)
                    hud.animDirection = 1;
                if (hud.animFrame == 6)
                    hud.animDirection = 0;
                if (hud.animFrame == 20)
                    hud.animFrame = 0;
                ((GridShape) shapes.get(0)).setViewport(GameAssets.dailyGiftRegion);
                GridShape icon = (GridShape) shapes.get(0);
                icon.applyTransform(x, y, 0.35F, 0.35F);
                icon.updateGrid();
                // From frame 6 the direction is 0, so the icon stays upright until the frame count
                // wraps.
                icon.rotateAbout(wobble.value * hud.animDirection, x, y);
                icon.updateVertexCount();
                ((GridShape) shapes.get(1)).vertexCount = 0;
            }
            GridShape label = (GridShape) shapes.get(2);
            // The label and preset stack 0.43 and 0.86 units above the icon: the icon size plus an
            // 8 percent gap.
            label.applyTransform(x, y + 0.35F + 0.08F, 0.35F, 0.35F);
            label.updateGrid();
            label.updateVertexCount();
            GridShape preset = (GridShape) shapes.get(3);
            preset.applyTransform(x, y + 0.7F + 0.16F, 0.35F, 0.35F);
            preset.updateGrid();
            preset.updateVertexCount();
            // pulsing is set only by startPulse.
            if (pulsing) {
                // Once the spring finishes, the actor, spring and flags are all rewound, so the
                // next burst starts from rest.
                particles.finished = particles.spring.advance(dt);
                particles.cells.forEach(new IndexedAction(6, particles));
                if (particles.finished) {
                    particles.reset();
                    particles.spring.reset();
                    particles.finished = false;
                    pulsing = false;
                }
            }
            float scale = Config.scale;
            // The overlay is 90 percent of the panel's screen width, e.g. a half width of 1, scale
            // 100 gives 180 pixels.
            int width = (int) (panel.halfWidth * 2.0F * scale * 0.9F);
            if (shouldAnnounce) {
                // The width is computed every frame but posted only when an announce is pending.
                float announceWidth = width;
                if (host != null) {
                    StartActivity activity = (StartActivity) host.activity;
                    activity.runOnUiThread(new ShowInfoRunnable(activity, scale * 0.26F, announceWidth));
                }
                shouldAnnounce = false;
            }
            float layoutScale = Config.scale;
            float panelHeight = panel.halfHeight * 2.0F * layoutScale;
            float panelX = center.x * layoutScale;
            // With a half height of 0.5, a scale of 100 and a bottom of 2, this gives 110 + 200 =
            // 310.
            float panelY = 1.1F * panelHeight + panel.bottom * layoutScale;
            // Posts the layout only when the position changes, so a still panel does not queue a UI
            // task every frame.
            if (lastX == panelX && lastY == panelY) return;
            lastX = panelX;
            lastY = panelY;
            // The height is 90 percent of the panel's screen height, matching the width.
            int height = (int) (panelHeight * 0.9F);
            float layoutY = panelY + Config.getLayout().bottom;
            if (host != null) {
                StartActivity activity = (StartActivity) host.activity;
                // Mode 0 reads the third argument as width and the fourth as height, so width goes
                // first here.
                activity.runOnUiThread(new LayoutRunnable(activity, panelX, layoutY, width, height, 0));
            }
        }
    }

    /**
     * Turns the daily-bonus state on and starts a particle burst at the first icon.
     *
     * @return whether the daily state was already active
     */
    public final boolean startPulse(int coins) {
        // Calling this again while the bonus is already active does nothing and returns true.
        boolean result = dailyActive;
        if (!result) {
            dailyActive = true;
            startDate = LocalDate.now();
            // The burst row is centred on the icon, 0.1 units above it.
            Bounds origin = ((GridShape) hud.shapes.get(0)).copyTransform();
            CopyOnWriteArrayList nodes = particles.cells;
            // Clearing first means a new burst shows only this coin count.
            nodes.clear();
            particles.addDigits(coins, 0);
            GameContext context = particles.context;
            // The plus sign and coin icon are appended after the digits of coins.
            nodes.add(new NodeGroup(context, GameAssets.plusRegion));
            nodes.add(new NodeGroup(context, GameAssets.coinRegion));
            Point2 center = origin.center;
            particles.layoutRowScaled(center.x, center.y - 0.1F, 1.5F, 0.2F, 0.2F);
            pulsing = true;
        }
        return result;
    }
}
