package app.render;

import app.counter.Actor;
import motion.Bounds;
import motion.Point2;
import core.GameContext;

/**
 * The high-score board: five rows of rank and score digits laid over the board panel they belong
 * to, hidden while that panel is off screen.
 */
public final class HighScoreBoard {
    public final Actor[] ranks = new Actor[5];
    public final Actor[] scoreRows = new Actor[5];
    /** Scores the rows now hold; -1 until a row is first filled. */
    public final int[] shown = {-1, -1, -1, -1, -1};
    /** Widest a score row may get, from the most digit cells it shows at full width. */
    public final float maxWidth;

    public HighScoreBoard(GameContext context, int digits) {
        for (int i = 0; i < 5; i++) {
            ranks[i] = new Actor(context);
            scoreRows[i] = new Actor(context);
        }
        // 0.16 units per digit cell, so 7 digits give a width of 1.12.
        maxWidth = digits * 0.16f;
    }

    /**
     * scores needs at least five entries.
     */
    public final void update(int[] scores, Bounds panel) {
        // A collapsed panel, or one reaching past x = -4 or x = 4, counts as off screen. Every row
        // is cleared and shown is reset to -1, so each row is rebuilt when the panel returns.
        if (panel.halfWidth <= 0f || panel.left <= -4f || panel.right >= 4f) {
            for (int i = 0; i < 5; i++) {
                ranks[i].cells.clear();
                scoreRows[i].cells.clear();
                shown[i] = -1;
            }
            return;
        }
        for (int i = 0; i < 5; i++) {
            // Digits are rebuilt only when a score changes, but layout runs on every call because
            // the panel may move.
            if (shown[i] != scores[i]) {
                ranks[i].cells.clear();
                ranks[i].addDigits(i + 1, 0);
                scoreRows[i].cells.clear();
                scoreRows[i].addDigits(scores[i], 1);
                shown[i] = scores[i];
            }
            // Rows 0.4 apart from 0.8 above the panel's centre, the rank at the left edge.
            float y = panel.center.y - 0.8f + i * 0.4f;
            ranks[i].layoutRow(panel.center.x - 1.1f, y, 0.3f, 0.3f);
            scoreRows[i].layoutRowScaled(panel.center.x + 0.3f, y, maxWidth, 0.2f, 0.25f);
        }
    }

    public final void draw(Point2 offset) {
        for (int i = 0; i < 5; i++) {
            ranks[i].draw(offset);
            scoreRows[i].draw(offset);
        }
    }
}
