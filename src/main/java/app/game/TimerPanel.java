/*
 * Lays out a score readout around a ball: two number counters, two label shapes, an optional
 * countdown, and the price buttons held in the stage's EnhanceButtons scene. drawState takes the
 * current scores and the ball's bounds and places everything relative to ball.center, while draw
 * renders this panel's own shapes and its three counters at a given offset. When the ball has no
 * positive radius or its edge reaches x ≤ -4 or x ≥ 4, every element in the panel and the scene is
 * reset or given all-zero transforms. Scene shapes are reached through groupIndices: each entry is
 * the start of a group, and the shapes at offsets +1 to +3 after it belong to that group.
 * startTime and timerActive persist across calls, and this class only ever sets timerActive to
 * false after construction.
 */
package app.game;

import app.holder.ButtonSprites;
import app.scene.EnhanceButtons;
import assets.GameAssets;
import app.counter.Actor;
import app.counter.NodeGroup;
import shapes.GridShape;
import shapes.Shape;
import shapes.ShapeRenderer;
import motion.Bounds;
import motion.Point2;
import core.GameContext;

import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Draws the two counters and the countdown timer next to the ball.
 */
public final class TimerPanel extends ShapeRenderer {

    /**
     * Shows primaryScore beside the ball; drawState picks its layout by whether the score is below
     * 300.
     */
    public final Actor primaryCounter;
    public final Actor secondaryCounter;
    public final Actor timerCounter;
    /**
     * Epoch milliseconds from System.currentTimeMillis, where 0 means no countdown; being
     * volatile, a write made on one thread is seen by the next read in drawState on another.
     */
    public volatile long startTime;
    /**
     * Set once here and cleared by drawState when the limit passes; this class never sets it back
     * to true, so a new start time needs a new panel or an outside write.
     */
    public boolean timerActive;

    public TimerPanel(GameContext context, long startTime) {
        super(context, GameAssets.enhanceTexture);

        this.startTime = startTime;
        // For example, a start two hours back gives a difference of 7,200,000 ms, under the limit,
        // so the timer starts active; a start time of 0 keeps it off whatever the clock says.
        long currentTime = System.currentTimeMillis();
        // the countdown runs for five hours after the start time
        this.timerActive = startTime != 0 && currentTime - startTime < 18_000_000;

        // The three counters start empty and are filled by drawState on each call.
        this.primaryCounter = new Actor(context);
        this.secondaryCounter = new Actor(context);
        this.timerCounter = new Actor(context);

        // drawState fetches these two by list position 0 and 1 and casts them to GridShape, so the
        // hit-point label must stay first and the miss-limit label second.
        shapes.add(new GridShape(2, GameAssets.hitPointLabelRegion));
        shapes.add(new GridShape(2, GameAssets.missLimitLabelRegion));
        updateBuffers();
    }

    @Override
    public void draw(Point2 offset) {
        // The panel's label shapes are drawn before the three counters, all with the same offset.
        super.draw(offset);
        primaryCounter.draw(offset);
        secondaryCounter.draw(offset);
        timerCounter.draw(offset);
    }

    /**
     * Rebuilds the whole readout on each call from the scores and the ball's bounds, and also
     * writes into stage.enhanceButtons, so the panel and that scene must belong to the same stage.
     */
    public void drawState(ButtonSprites stage, final int primaryScore, final int secondaryScore, Bounds ball, boolean adFree) {

        // Written as a negation, so a NaN radius also takes this drawing path; only a radius of
        // zero or less goes to the hide-everything branch at the end.
        if (!(ball.radius <= 0.0f)){
            // A ball whose left edge is at -4 or beyond, or whose right edge is at 4 or beyond,
            // hides the readout, e.g. left = -4.0 exactly already counts.
            if (ball.left <= -4.0f || ball.right >= 4.0f) {

                this.primaryCounter.reset();
                this.secondaryCounter.reset();
                this.timerCounter.reset();

                // Both label shapes get an all-zero transform rather than being removed, so their
                // list positions 0 and 1 stay valid for later calls.
                shapes.forEach(p -> (p).setUniformTransform(0 , 0 , 0));

                EnhanceButtons timerScene = stage.enhanceButtons;

                // The scene's shapes are read through groupIndices, so each cast below depends on
                // the scene having a GridShape at each group start and at indices[1] + 2 and + 3.
                CopyOnWriteArrayList sceneShapes = timerScene.shapes;
                int[] indices = timerScene.groupIndices;

                ((GridShape)sceneShapes.get(indices[0])).applyTransform(0 , 0 , 0 , 0);
                ((GridShape)sceneShapes.get(indices[0])).updateGrid();
                ((Shape)sceneShapes.get(indices[0] + 1)).setUniformTransform(0 , 0 , 0);

                ((GridShape)sceneShapes.get(indices[1])).applyTransform(0 , 0 , 0 , 0);
                ((GridShape)sceneShapes.get(indices[1])).updateGrid();
                ((Shape)sceneShapes.get(indices[1] + 1)).setUniformTransform(0 , 0 , 0);

                ((GridShape)sceneShapes.get(indices[1] + 2)).applyTransform(0 , 0 , 0 , 0);
                ((GridShape)sceneShapes.get(indices[1] + 2)).updateGrid();

                ((GridShape)sceneShapes.get(indices[1] + 3)).applyTransform(0 , 0 , 0 , 0);
                ((GridShape)sceneShapes.get(indices[1] + 3)).updateGrid();

                ((GridShape)sceneShapes.get(indices[2])).applyTransform(0 , 0 , 0 , 0);
                ((GridShape)sceneShapes.get(indices[2])).updateGrid();
                ((Shape)sceneShapes.get(indices[2] + 1)).setUniformTransform(0 , 0 , 0);

                // The return skips the score layout entirely; nothing below runs for an
                // out-of-range ball.
                timerScene.leftPrice.reset();
                timerScene.rightPrice.reset();
                return;
            }
            // Below 300 the counter shows plain digits; at 300 or more the other branch appends a
            // best mark and moves the row from y - 0.65 to y - 0.325 with a larger scale.
            if (primaryScore <  300) {
                this.primaryCounter.reset(); this.primaryCounter.addDigits(primaryScore, 1);
                primaryCounter.layoutRowScaled(ball.center.x + 0.6f, ball.center.y - 0.65f, 1.5f, 0.3f, 0.2f);

                // The countdown only appears alongside the plain primary layout; the other branch
                // resets it.
                if (this.timerActive) {

                    stage.setTimerVisible(true);
                    // If elapsed is exactly 18,000,000 ms the test below fails, so one last frame
                    // shows all zeros before the timer switches off.
                    long elapsed = System.currentTimeMillis() - startTime;
                    if (elapsed > 18_000_000) {

                        this.timerActive = false;
                        this.timerCounter.reset();
                    } else {
                        // The cells are cleared and rebuilt each call instead of reset, so the
                        // digits and separators are appended fresh every frame.
                        CopyOnWriteArrayList children = this.timerCounter.cells;
                        children.clear();
                        Actor clock = this.timerCounter;

                        // Remaining milliseconds are scaled to seconds and truncated, e.g. elapsed
                        // 3,600,500 gives 14,399,500 ms, 14399 s, so seconds = 59, minutes = 239
                        // (shown as 59), hours = 3.
                        int timerSeconds = (int) ((18_000_000 - elapsed) * 0.001);
                        int seconds = timerSeconds % 60;
                        // Cells are appended in the order seconds, separator, minutes, separator,
                        // hours; the row layout receives them in that order.
                        clock.appendDigits(seconds);
                        children.add(new NodeGroup(clock.context, GameAssets.timeSeparatorRegion));
                        int minutes = timerSeconds / 60;
                        clock.appendDigits(minutes % 60);
                        children.add(new NodeGroup(clock.context, GameAssets.timeSeparatorRegion));
                        clock.appendDigits(minutes / 60);

                        // The countdown sits further right (x + 1.15) and slightly below center,
                        // at a smaller scale than the score rows.
                        timerCounter.layoutRowScaled(ball.center.x + 1.15f, ball.center.y + 0.05f, 0.8f, 0.2f, 0.16f);
                    }
                } else {

                    // The stage's timer visibility follows timerActive on every call that reaches
                    // this point.
                    stage.setTimerVisible(false);
                }
            } else {
                // The countdown is not shown in this layout.
                this.timerCounter.reset();
                // The countdown is reset just above, so it stays hidden while the primary score is
                // 300 or more even if timerActive is still true.
                CopyOnWriteArrayList children = this.primaryCounter.cells;
                children.clear();
                primaryCounter.addDigits(primaryScore, 1);
                children.add(new NodeGroup(primaryCounter.context, GameAssets.bestMarkRegion));

                primaryCounter.layoutRowScaled(ball.center.x + 0.6f, ball.center.y - 0.325f, 1.5f, 0.35f, 0.35f);
            }

            // The same pattern as the primary counter with a threshold of 99: plain digits near y
            // + 0.325, or digits plus a best mark lower at y + 0.625.
            if (secondaryScore < 99) {
                this.secondaryCounter.reset(); this.secondaryCounter.addDigits(secondaryScore, 1);
                secondaryCounter.layoutRowScaled(ball.center.x + 0.6f, ball.center.y + 0.325f, 1.5f, 0.3f, 0.2f);
            } else {
                CopyOnWriteArrayList children = this.secondaryCounter.cells;
                children.clear();
                secondaryCounter.addDigits(secondaryScore, 1);
                children.add(new NodeGroup(secondaryCounter.context, GameAssets.bestMarkRegion));

                // After this, the two label shapes are placed beside the ball by list position and
                // their grids and vertex counts are rebuilt.
                secondaryCounter.layoutRowScaled(ball.center.x + 0.6f, ball.center.y + 0.625f, 1.5f, 0.35f, 0.35f);
            }

            ((GridShape)this.shapes.get(0)).applyTransform(ball.center.x - 0.9f, ball.center.y - 0.425f, 1.12f, 0.7f);
            ((GridShape)this.shapes.get(0)).updateGrid();
            ((GridShape)this.shapes.get(0)).updateVertexCount();
            ((GridShape)this.shapes.get(1)).applyTransform(ball.center.x - 0.9f, ball.center.y + 0.555f, 0.476f, 0.7f);
            ((GridShape)this.shapes.get(1)).updateGrid();
            ((GridShape)this.shapes.get(1)).updateVertexCount();

            // Both branches set up the same left and right scene timers. They differ only for
            // group 1: with adFree true, group 1 is pushed down to y = -2 and the panel's own
            // countdown is reset; otherwise group 1 is drawn next to the left timer.
            if (adFree) {
                // The left price is 500 and the right one 5000, matching the primary and
                // secondary score thresholds. A value of 0 means hide that price's shapes.
                final int leftPrice = primaryScore <= 299 ? 500 : 0;
                // Since the scores are ints, <= 299 and <= 98 select the same cases as < 300 and <
                // 99 above, so a nonzero price shows exactly when its counter uses the plain-digit
                // layout.
                final int rightPrice = secondaryScore <= 98 ? 5000 : 0;

                // Ball center is copied once so every button and label in this branch uses the
                // same origin.
                float bx = ball.center.x;
                float by = ball.center.y;

                EnhanceButtons timerScene = stage.enhanceButtons;
                Actor leftLabel = timerScene.leftPrice;

                CopyOnWriteArrayList sceneShapes = timerScene.shapes;
                int[] indices = timerScene.groupIndices;
                // With a primary score of 300 or more, the left button, group 1 and the left price
                // label are given all-zero transforms or reset.
                if (leftPrice == 0) {
                    ((GridShape)sceneShapes.get(indices[0])).applyTransform(0 , 0 , 0 , 0);
                    ((GridShape)sceneShapes.get(indices[0])).updateGrid();
                    ((Shape)sceneShapes.get(indices[0] + 1)).setUniformTransform(0 , 0 , 0);

                    ((GridShape)sceneShapes.get(indices[1])).applyTransform(0 , 0 , 0 , 0);
                    ((GridShape)sceneShapes.get(indices[1])).updateGrid();
                    ((Shape)sceneShapes.get(indices[1] + 1)).setUniformTransform(0 , 0 , 0);

                    ((GridShape)sceneShapes.get(indices[1] + 2)).applyTransform(0 , 0 , 0 , 0);
                    ((GridShape)sceneShapes.get(indices[1] + 2)).updateGrid();

                    ((GridShape)sceneShapes.get(indices[1] + 3)).applyTransform(0 , 0 , 0 , 0);
                    ((GridShape)sceneShapes.get(indices[1] + 3)).updateGrid();

                    // Resetting the label keeps the old price text from showing next to a hidden
                    // button.
                    leftLabel.reset();
                } else {
                    ((Shape)sceneShapes.get(indices[0])).viewport = GameAssets.buttonRegion;
                    ((Shape)sceneShapes.get(indices[0])).updateVertices();
                    ((Shape)sceneShapes.get(indices[0])).setTransform(bx + 0.275f, by - 0.225f, 1, 0.5f);
                    ((GridShape)sceneShapes.get(indices[0])).updateGrid();

                    ((Shape)sceneShapes.get(indices[0] + 1)).viewport = GameAssets.buttonFlashRegion;
                    ((Shape)sceneShapes.get(indices[0] + 1)).updateVertices();
                    ((Shape)sceneShapes.get(indices[0] + 1)).setUniformTransform(bx + 0.275f , by - 0.225f , 0);

                    // The label is given the same center as its button, at x + 0.275, y - 0.225.
                    leftLabel.setValue(leftPrice);
                    leftLabel.placeLabel(bx + 0.275f, by - 0.225f, 0.7f, 0.16f);

                    ((GridShape)sceneShapes.get(indices[1])).applyTransform(0 , -2.0f , 0 , 0);
                    ((GridShape)sceneShapes.get(indices[1])).updateGrid();
                    ((Shape)sceneShapes.get(indices[1] + 1)).setUniformTransform(0 , 0 , 0);

                    ((GridShape)sceneShapes.get(indices[1] + 2)).applyTransform(0 , -2.0f , 0 , 0);
                    ((GridShape)sceneShapes.get(indices[1] + 2)).updateGrid();

                    ((GridShape)sceneShapes.get(indices[1] + 3)).applyTransform(0 , -2.0f , 0 , 0);
                    ((GridShape)sceneShapes.get(indices[1] + 3)).updateGrid();
                }
                // The right button at indices[2] is handled apart from the left, so either can be
                // hidden while the other shows.
                Actor rightLabel = timerScene.rightPrice;
                if (rightPrice == 0) {
                    ((GridShape)sceneShapes.get(indices[2])).applyTransform(0 , 0 , 0 , 0);
                    ((GridShape)sceneShapes.get(indices[2])).updateGrid();
                    ((Shape)sceneShapes.get(indices[2] + 1)).setUniformTransform(0 , 0 , 0);

                    // A secondary score of 99 or more hides the right button and its flash and
                    // resets its label.
                    rightLabel.reset();
                } else {
                    ((Shape)sceneShapes.get(indices[2])).viewport = GameAssets.buttonRegion;
                    ((Shape)sceneShapes.get(indices[2])).updateVertices();
                    ((Shape)sceneShapes.get(indices[2])).setTransform(bx + 0.6f, by + 0.725f, 1.3f, 0.5f);
                    ((GridShape)sceneShapes.get(indices[2])).updateGrid();

                    ((Shape)sceneShapes.get(indices[2] + 1)).viewport = GameAssets.buttonFlashRegion;
                    ((Shape)sceneShapes.get(indices[2] + 1)).updateVertices();
                    ((Shape)sceneShapes.get(indices[2] + 1)).setUniformTransform(bx + 0.6f , by + 0.725f , 0);

                    // The right button is wider (1.3 against 1) and its label scale is 0.9 against
                    // 0.7 on the left.
                    rightLabel.setValue(rightPrice);
                    rightLabel.placeLabel(bx + 0.6f, by + 0.725f, 0.9f, 0.16f);
                }

                // The panel's own countdown is cleared whenever adFree is true, even though
                // timerActive may still be set. It is filled in again on the next call where adFree
                // is false.
                this.timerCounter.reset();
            } else {
                // These thresholds and values match the adFree branch above. Keep both branches in
                // step if either one changes.
                final int leftPrice = primaryScore <= 299 ? 500 : 0;
                // Both prices are computed the same way as in the adFree branch, so the left and
                // right buttons appear under the same conditions either way.
                final int rightPrice = secondaryScore <= 98 ? 5000 : 0;

                float bx = ball.center.x;
                float by = ball.center.y;

                EnhanceButtons timerScene = stage.enhanceButtons;
                Actor leftLabel = timerScene.leftPrice;

                CopyOnWriteArrayList sceneShapes = timerScene.shapes;
                int[] indices = timerScene.groupIndices;
                // Hiding here matches the adFree branch line for line, group 1 included.
                if (leftPrice == 0) {
                    ((GridShape)sceneShapes.get(indices[0])).applyTransform(0 , 0 , 0 , 0);
                    ((GridShape)sceneShapes.get(indices[0])).updateGrid();
                    ((Shape)sceneShapes.get(indices[0] + 1)).setUniformTransform(0 , 0 , 0);

                    ((GridShape)sceneShapes.get(indices[1])).applyTransform(0 , 0 , 0 , 0);
                    ((GridShape)sceneShapes.get(indices[1])).updateGrid();
                    ((Shape)sceneShapes.get(indices[1] + 1)).setUniformTransform(0 , 0 , 0);

                    ((GridShape)sceneShapes.get(indices[1] + 2)).applyTransform(0 , 0 , 0 , 0);
                    ((GridShape)sceneShapes.get(indices[1] + 2)).updateGrid();

                    ((GridShape)sceneShapes.get(indices[1] + 3)).applyTransform(0 , 0 , 0 , 0);
                    ((GridShape)sceneShapes.get(indices[1] + 3)).updateGrid();

                    // The left label is reset together with its button so no price text is left
                    // behind.
                    leftLabel.reset();
                } else {
                    ((Shape)sceneShapes.get(indices[0])).viewport = GameAssets.buttonRegion;
                    ((Shape)sceneShapes.get(indices[0])).updateVertices();
                    ((Shape)sceneShapes.get(indices[0])).setTransform(bx + 0.275f, by - 0.225f, 1, 0.5f);
                    ((GridShape)sceneShapes.get(indices[0])).updateGrid();

                    ((Shape)sceneShapes.get(indices[0] + 1)).viewport = GameAssets.buttonFlashRegion;
                    ((Shape)sceneShapes.get(indices[0] + 1)).updateVertices();
                    ((Shape)sceneShapes.get(indices[0] + 1)).setUniformTransform(bx + 0.275f, by - 0.225f , 0);

                    // Group 1 is then placed at x + 1.15 on the same row as the left button, where
                    // the countdown row also sits.
                    leftLabel.setValue(leftPrice);
                    leftLabel.placeLabel(bx + 0.275f, by - 0.225f, 0.7f, 0.16f);

                    ((Shape)sceneShapes.get(indices[1])).viewport = GameAssets.buttonRegion;
                    ((Shape)sceneShapes.get(indices[1])).updateVertices();
                    ((Shape)sceneShapes.get(indices[1])).setTransform(bx + 1.15f, by - 0.225f, 0.6f, 0.5f);
                    ((GridShape)sceneShapes.get(indices[1])).updateGrid();

                    ((Shape)sceneShapes.get(indices[1] + 1)).viewport = GameAssets.buttonFlashRegion;
                    ((Shape)sceneShapes.get(indices[1] + 1)).updateVertices();
                    ((Shape)sceneShapes.get(indices[1] + 1)).setUniformTransform(bx + 1.15f, by - 0.225f, 0);

                    ((GridShape)sceneShapes.get(indices[1] + 2)).applyTransform(bx + 1.15f, by - 0.225f, 0.35f, 0.35f);
                    ((GridShape)sceneShapes.get(indices[1] + 2)).updateGrid();

                    ((GridShape)sceneShapes.get(indices[1] + 3)).applyTransform(bx + 1.15f, by - 0.225f, 0.35f, 0.35f);
                    ((GridShape)sceneShapes.get(indices[1] + 3)).updateGrid();
                }
                // The right button setup is identical to the adFree branch; only group 1 differs
                // between the two.
                Actor rightLabel = timerScene.rightPrice;
                if (rightPrice == 0) {
                    ((GridShape)sceneShapes.get(indices[2])).applyTransform(0 , 0 , 0 , 0);
                    ((GridShape)sceneShapes.get(indices[2])).updateGrid();
                    ((Shape)sceneShapes.get(indices[2] + 1)).setUniformTransform(0 , 0, 0);

                    // The label is reset alongside the zero transforms on the right button and its
                    // flash.
                    rightLabel.reset();
                } else {
                    ((Shape)sceneShapes.get(indices[2])).viewport = GameAssets.buttonRegion;
                    ((Shape)sceneShapes.get(indices[2])).updateVertices();
                    ((Shape)sceneShapes.get(indices[2])).setTransform(bx + 0.6f, by + 0.725f, 1.3f, 0.5f);
                    ((GridShape)sceneShapes.get(indices[2])).updateGrid();

                    ((Shape)sceneShapes.get(indices[2] + 1)).viewport = GameAssets.buttonFlashRegion;
                    ((Shape)sceneShapes.get(indices[2] + 1)).updateVertices();
                    ((Shape)sceneShapes.get(indices[2] + 1)).setUniformTransform(bx + 0.6f, by + 0.725f, 0);

                    // The label value is the fixed price of 5000 whenever the secondary score is
                    // below 99.
                    rightLabel.setValue(rightPrice);
                    rightLabel.placeLabel(bx + 0.6f, by + 0.725f, 0.9f, 0.16f);
                }
            }
        } else {

            // Taken when the radius is zero or less; this repeats the out-of-range hiding above
            // but falls through to the end of the method instead of returning.
            this.primaryCounter.reset();
            this.secondaryCounter.reset();
            this.timerCounter.reset();

            shapes.forEach(p -> (p).setUniformTransform(0 , 0 , 0));

            EnhanceButtons timerScene = stage.enhanceButtons;

            CopyOnWriteArrayList sceneShapes = timerScene.shapes;
            int[] indices = timerScene.groupIndices;

            ((GridShape)sceneShapes.get(indices[0])).applyTransform(0 , 0 , 0 , 0);
            ((GridShape)sceneShapes.get(indices[0])).updateGrid();
            ((Shape)sceneShapes.get(indices[0] + 1)).setUniformTransform(0 , 0 , 0);

            ((GridShape)sceneShapes.get(indices[1])).applyTransform(0 , 0 , 0 , 0);
            ((GridShape)sceneShapes.get(indices[1])).updateGrid();
            ((Shape)sceneShapes.get(indices[1] + 1)).setUniformTransform(0 , 0 , 0);

            ((GridShape)sceneShapes.get(indices[1] + 2)).applyTransform(0 , 0 , 0 , 0);
            ((GridShape)sceneShapes.get(indices[1] + 2)).updateGrid();

            ((GridShape)sceneShapes.get(indices[1] + 3)).applyTransform(0 , 0 , 0 , 0);
            ((GridShape)sceneShapes.get(indices[1] + 3)).updateGrid();

            ((GridShape)sceneShapes.get(indices[2])).applyTransform(0 , 0 , 0 , 0);
            ((GridShape)sceneShapes.get(indices[2])).updateGrid();
            ((Shape)sceneShapes.get(indices[2] + 1)).setUniformTransform(0 , 0, 0);

            // Both price labels are reset last, after every scene shape in the three groups has
            // its zero transform.
            timerScene.leftPrice.reset();
            timerScene.rightPrice.reset();
        }
    }
}
