/*
 * Builds and animates a board made of GridShapes held in one list in a fixed order: three
 * score-panel strips, five score digits, then four columns of six tower shapes plus six pillar,
 * base and overlay shapes, then one centre group laid out the same way. The index fields record
 * where each group starts, and every per-frame method finds its shapes through them. openTab
 * places the columns side by side, and scroll and animate then move them vertically and
 * horizontally. resultPosition and ballPosition drive the centre group after resetPillars, and
 * updateState slides and refreshes the score panel.
 */
package app.game;

import assets.GameAssets;

import java.util.EnumSet;

import core.GameContext;
import motion.Bounds;
import motion.Easing;
import motion.Point2;
import shapes.GridShape;
import shapes.ShapeRenderer;

public final class BoardScene extends ShapeRenderer {
    public final Easing flashTimer = new Easing(1f, 0.65f, 0f);
    /**
     * Shared by scroll and ballPosition: while an offset is pinned at 4.155 it is advanced every
     * call, and when it reports true the velocity drops by 20. openTab and resetPillars reset it.
     */
    public final Easing cooldownMeter = new Easing(1f, 0.4f, 0f);

    public GameState state;
    /**
     * Impacts counted by resultPosition, capped at 3 so the landing sound plays at most three
     * times; openTab and resetPillars reset it.
     */
    public int bounceCount;
    /**
     * Vertical offset added to every column's layout y in scroll. close starts it at 4.055, moving
     * up at 2.5 units per second, and openTab zeroes both.
     */
    public float scrollVelocity, scrollOffset;
    /**
     * spinVelocity is the horizontal distance animate still has to travel, consumed at spinDamping
     * units per second; while it is zero, animate does nothing.
     */
    public float spinVelocity, spinDamping;
    public float bounceVelocity, bounceOffset;
    /**
     * atTop becomes false in openTab and true in scroll on the call after scrollOffset goes
     * negative. bounced does the same for bounceOffset in ballPosition and is cleared by
     * resetPillars.
     */
    public boolean atTop = true, bounced;

    /**
     * Captured before any shape is added, so it indexes the first shapes in the list: the three
     * panel strips that placeScorePanel moves.
     */
    public final int scorePanelStart = shapes.size();
    /**
     * Filled from the most significant slot down, so digitIndices[0] is the last digit added and
     * sits rightmost at x 1.25.
     */
    public final int[] digitIndices = new int[5];
    /**
     * Each entry is the list index of the first of a column's six tower shapes; that column's
     * pillar group starts six entries later.
     */
    public final int[] towerIndices = new int[4];
    public final int[] pillarIndices = new int[4];
    /**
     * First of the six tower shapes of the centre element; the pillar and base shapes for it start
     * at centerPillarStart.
     */
    public final int centerTowerStart;
    public final int centerPillarStart;

    /**
     * Heights of the three panel strips, matching the y values used when they are built; digitXs
     * gives the five digit columns from least to most significant.
     */
    public final float[] scorePanelYs = {0.875f, 1.25f, 1.625f};
    public final float[] digitXs = {1.25f, 0.625f, 0f, -0.625f, -1.25f};
    /**
     * Per-shape layout for a group of six: towerYs for the tower shapes, pillarXs and pillarYs
     * for the four pillars, base and overlay, in build order.
     */
    public final float[] towerYs = {-2.61f, -2.175f, -1.595f, -1.015f, -0.435f, 0f};
    public final float[] pillarXs = {-1.795f, -1.795f, 1.795f, 1.795f, 0f, 0f};
    public final float[] pillarYs = {-3.22f, -3.71f, -3.22f, -3.71f, -1.31f, -1.31f};

    public float scorePanelOffset = -1.75f;

    public BoardScene(GameContext context) {
        super(context, GameAssets.boardTexture);

        // Panel behind the score digits: bottom, middle and top strips
        GridShape panelBottom = new GridShape(2, GameAssets.boardBottomRegion);
        // These heights repeat scorePanelYs, and placeScorePanel overwrites the positions from
        // that array, so both must change together.
        panelBottom.applyTransform(0f, 0.875f, 3.25f, 0.25f);
        shapes.add(panelBottom);
        GridShape panelMiddle = new GridShape(2, GameAssets.boardMiddleRegion);
        panelMiddle.applyTransform(0f, 1.25f, 3.25f, 0.5f);
        shapes.add(panelMiddle);
        GridShape panelTop = new GridShape(2, GameAssets.boardTopRegion);
        panelTop.applyTransform(0f, 1.625f, 3.25f, 0.25f);
        shapes.add(panelTop);

        // Score digits, least significant at digitIndices[0]
        digitIndices[4] = shapes.size();
        GridShape digit4 = new GridShape(2, GameAssets.scoreBlankRegion);
        digit4.applyTransform(-1.25f, 1.25f, 0.5f, 0.75f);
        shapes.add(digit4);
        digitIndices[3] = shapes.size();
        GridShape digit3 = new GridShape(2, GameAssets.scoreBlankRegion);
        digit3.applyTransform(-0.625f, 1.25f, 0.5f, 0.75f);
        shapes.add(digit3);
        digitIndices[2] = shapes.size();
        GridShape digit2 = new GridShape(2, GameAssets.scoreBlankRegion);
        digit2.applyTransform(0f, 1.25f, 0.5f, 0.75f);
        shapes.add(digit2);
        digitIndices[1] = shapes.size();
        GridShape digit1 = new GridShape(2, GameAssets.scoreBlankRegion);
        digit1.applyTransform(0.625f, 1.25f, 0.5f, 0.75f);
        shapes.add(digit1);
        digitIndices[0] = shapes.size();
        GridShape digit0 = new GridShape(2, GameAssets.scoreBlankRegion);
        digit0.applyTransform(1.25f, 1.25f, 0.5f, 0.75f);
        shapes.add(digit0);

        // One tower with its pillars per column
        for (int i = 0; i < 4; ++i) {
            towerIndices[i] = shapes.size();
            buildTower(i);
            pillarIndices[i] = shapes.size();
            buildPillars(i);
        }

        // Bounce element (center)
        centerTowerStart = shapes.size();
        buildTower(-1);
        centerPillarStart = shapes.size();
        buildPillars(-1);

        updateBuffers();
    }

    public final void buildPillars(int column) {
        // Columns sit four units apart: column 2 gives x 8, with its pillars at 6.205 and 9.795.
        float x = column * 4;
        float leftX = -1.795f + x;
        GridShape leftTop = new GridShape(2, GameAssets.pillarTopRegion);
        leftTop.applyTransform(leftX, 0.79f, 0.054375f, 1.16f);
        shapes.add(leftTop);
        GridShape leftBottom = new GridShape(2, GameAssets.pillarBottomRegion);
        leftBottom.applyTransform(leftX, 0.3f, 0.0725f, 1.16f);
        shapes.add(leftBottom);
        float rightX = 1.795f + x;
        GridShape rightTop = new GridShape(2, GameAssets.pillarTopRegion);
        rightTop.applyTransform(rightX, 0.79f, 0.054375f, 1.16f);
        shapes.add(rightTop);
        GridShape rightBottom = new GridShape(2, GameAssets.pillarBottomRegion);
        rightBottom.applyTransform(rightX, 0.3f, 0.0725f, 1.16f);
        shapes.add(rightBottom);
        // The region index is column + 1, so the centre group uses boardBaseRegions[0] and columns
        // 0 to 3 use entries 1 to 4.
        GridShape base = new GridShape(2, GameAssets.boardBaseRegions[column + 1]);
        base.applyTransform(x, 0f, 3.25f, 2.5f);
        // Reposition overrides the x passed to applyTransform; openTab and resetPillars later
        // set the real positions.
        base.transform.setPosition(-2.5f, -2.5f);
        shapes.add(base);
        GridShape overlay = new GridShape(2, GameAssets.boardOverlayRegion);
        overlay.applyTransform(x, 0f, 3.25f, 2.5f);
        overlay.transform.setPosition(-2.5f, -2.5f);
        shapes.add(overlay);
    }

    public final void buildTower(int column) {
        // Six stacked pieces, bottom to top, in the order towerYs expects. The y values set here
        // are replaced once openTab or resetPillars places the group.
        float x = column * 4;
        GridShape bottom = new GridShape(2, GameAssets.boardBottomRegion);
        bottom.applyTransform(x, 1.4f, 3.77f, 0.29f);
        shapes.add(bottom);
        GridShape segment1 = new GridShape(2, GameAssets.boardMiddleRegion);
        segment1.applyTransform(x, 1.835f, 3.77f, 0.58f);
        shapes.add(segment1);
        GridShape segment2 = new GridShape(2, GameAssets.boardMiddleRegion);
        segment2.applyTransform(x, 2.415f, 3.77f, 0.58f);
        shapes.add(segment2);
        GridShape segment3 = new GridShape(2, GameAssets.boardMiddleRegion);
        segment3.applyTransform(x, 2.995f, 3.77f, 0.58f);
        shapes.add(segment3);
        GridShape segment4 = new GridShape(2, GameAssets.boardMiddleRegion);
        segment4.applyTransform(x, 3.575f, 3.77f, 0.58f);
        shapes.add(segment4);
        GridShape top = new GridShape(2, GameAssets.boardTopRegion);
        top.applyTransform(x, 4.01f, 3.77f, 0.29f);
        shapes.add(top);
    }

    /**
     * Digits are peeled off with % 10 and / 10 starting at the least significant slot, and leading
     * zeros are drawn as 0: 1234 puts 4, 3, 2, 1, 0 into digitIndices[0] to [4]. Negative input
     * blanks all five slots, and anything from 100000 up shows the overflow region.
     */
    public final void setScoreDigits(int score) {
        if (score < 0) {
            for (int i = 0; i < 5; ++i) ((GridShape) shapes.get(digitIndices[i])).setViewport(GameAssets.scoreBlankRegion);
        } else if (score >= 100000) {
            for (int i = 0; i < 5; ++i) ((GridShape) shapes.get(digitIndices[i])).setViewport(GameAssets.scoreOverflowRegion);
        } else {
            for (int i = 0; i < 5; ++i) {
                ((GridShape) shapes.get(digitIndices[i])).setViewport(GameAssets.scoreDigitRegions[score % 10]);
                score /= 10;
            }
        }
    }

    /**
     * Starts the columns moving up from 4.055 at 2.5 per second, so scroll reaches its 4.155 clamp
     * after 0.04 seconds.
     */
    public final void close() {
        GameAssets.boardUpSound.play(1f);
        scrollVelocity = 2.5f;
        scrollOffset = 4.055f;
    }

    /**
     * Column i goes to x (i - startCol) * 4, which puts startCol at 0: startCol 2 places the
     * columns at -8, -4, 0 and 4. The y positions come from the layout arrays with no scroll
     * offset, and scroll motion, spin and bounce count are all cleared.
     */
    public final void openTab(int startCol) {
        state = GameState.Ready;
        atTop = false;
        scrollVelocity = scrollOffset = 0f;
        cooldownMeter.reset();
        spinVelocity = 0f;
        bounceCount = 0;
        for (int i = 0; i < 4; ++i) {
            for (int j = 0; j < 6; ++j) {
                ((GridShape) shapes.get(towerIndices[i] + j))
                        .transform.setPosition((i - startCol) * 4, towerYs[j]);
            }
            for (int j = 0; j < 6; ++j) {
                ((GridShape) shapes.get(pillarIndices[i] + j))
                        .transform.setPosition(pillarXs[j] + (i - startCol) * 4, pillarYs[j]);
            }
        }
    }

    /**
     * Returns the centre group to x 0 at its layout heights and clears the bounce state, with the
     * offset starting just below 0 at -0.1.
     */
    public final void resetPillars() {
        bounced = false;
        bounceVelocity = 0f;
        bounceOffset = -0.1f;
        cooldownMeter.reset();
        bounceCount = 0;
        for (int i = 0; i < 6; ++i) {
            ((GridShape) shapes.get(centerTowerStart + i))
                    .transform.setPosition(0f, towerYs[i]);
        }
        for (int i = 0; i < 6; ++i) {
            ((GridShape) shapes.get(centerPillarStart + i))
                    .transform.setPosition(pillarXs[i], pillarYs[i]);
        }
    }

    /**
     * Index +4 is the base shape of the column's pillar group, so this returns that base's bounds.
     */
    public final Bounds panel(int column) {
        return ((GridShape) shapes.get(pillarIndices[column] + 4)).transform;
    }

    /**
     * Velocity grows by 1 every call, not per second, so the fall speed depends on the call rate.
     * Crossing 3.955 clamps and reflects at 40% speed; only the first three impacts count into
     * bounceCount.
     */
    public final Point2 resultPosition(float dt) {
        // Velocity is raised before it is applied. From resetPillars' -0.1 with dt 0.05, the first
        // call leaves velocity 1 and offset -0.05, and the second leaves velocity 2 and offset
        // 0.05.
        bounceOffset += (bounceVelocity += 1f) * dt;

        if (bounceOffset > 3.955f) {
            if (bounceCount < 3) {
                GameAssets.boardDownSound.play(1f);
                ++bounceCount;
            }
            bounceOffset = 3.955f;
            // A velocity of 50 becomes -20, so the offset heads back at 40% of the impact speed.
            bounceVelocity = -bounceVelocity * 0.4f;
        }

        for (int i = 0; i < 6; ++i) {
            GridShape shape = (GridShape) shapes.get(centerTowerStart + i);
            shape.transform.setPosition(0f, towerYs[i] + bounceOffset);
            shape.updateGrid();
        }
        for (int i = 0; i < 6; ++i) {
            GridShape shape = (GridShape) shapes.get(centerPillarStart + i);
            shape.transform.setPosition(pillarXs[i], pillarYs[i] + bounceOffset);
            shape.updateGrid();
        }
        // Returns the centre of the base shape, index 4 of the pillar group, after its grid has
        // been rebuilt.
        return ((GridShape) shapes.get(centerPillarStart + 4)).getCenter();
    }

    /**
     * Moves every column's twelve shapes to their layout y plus scrollOffset, keeping each shape's
     * current x. The offset is clamped at 4.155; while it is pinned there the cooldown meter runs,
     * and when the meter fires the velocity drops by 20, so 2.5 becomes -17.5 and the offset
     * starts to decrease.
     */
    public final void scroll(float dt) {
        if (scrollOffset < 0f) atTop = true;
        if ((scrollOffset += scrollVelocity * dt) > 4.155f) {
            scrollOffset = 4.155f;
            if (cooldownMeter.advance(dt)) scrollVelocity -= 20f;
        }
        for (int i = 0; i < 4; ++i) {
            for (int j = 0; j < 6; ++j) {
                float x = ((GridShape) shapes.get(towerIndices[i] + j)).getCenter().x;
                GridShape shape = (GridShape) shapes.get(towerIndices[i] + j);
                shape.transform.setPosition(x, towerYs[j] + scrollOffset);
                shape.updateGrid();
            }
            for (int j = 0; j < 6; ++j) {
                float x = ((GridShape) shapes.get(pillarIndices[i] + j)).getCenter().x;
                GridShape shape = (GridShape) shapes.get(pillarIndices[i] + j);
                shape.transform.setPosition(x, pillarYs[j] + scrollOffset);
                shape.updateGrid();
            }
        }
    }

    /**
     * Follows the same clamp and cooldown pattern as scroll for the centre group, using
     * bounceOffset and bounceVelocity and setting bounced. Like resultPosition, it returns the
     * base shape's centre.
     */
    public final Point2 ballPosition(float dt) {
        if (bounceOffset < 0f) bounced = true;
        if ((bounceOffset += bounceVelocity * dt) > 4.155f) {
            bounceOffset = 4.155f;
            if (cooldownMeter.advance(dt)) bounceVelocity -= 20f;
        }

        for (int i = 0; i < 6; ++i) {
            GridShape shape = (GridShape) shapes.get(centerTowerStart + i);
            shape.transform.setPosition(0f, towerYs[i] + bounceOffset);
            shape.updateGrid();
        }
        for (int i = 0; i < 6; ++i) {
            GridShape shape = (GridShape) shapes.get(centerPillarStart + i);
            shape.transform.setPosition(pillarXs[i], pillarYs[i] + bounceOffset);
            shape.updateGrid();
        }
        return ((GridShape) shapes.get(centerPillarStart + 4)).getCenter();
    }

    public final void flashScore(int score, float dt) {
        // Score flashes: shown while the meter's sign is positive, blanked while negative, updated
        // only on frames where flashTimer reports a change.
        if (flashTimer.bounce(dt)) {
            if (flashTimer.direction > 0) setScoreDigits(score);
            if (flashTimer.direction < 0) setScoreDigits(-1);
        }
    }

    /**
     * Called each frame with the current state. It moves scorePanelOffset one step towards 0 or
     * -1.75, repositions the panel only while it is not already at that target, and then decides
     * whether the digits show the score, flash or stay blank.
     */
    public final void updateState(GameState newState, int score, float dt) {

        // In these states the score panel slides up towards 0 at 0.9 per second. A small overshoot past 0
        // is kept for one frame, then snapped to 0.
        if (EnumSet.of(GameState.Running, GameState.Continue, GameState.Result,
                GameState.Clear, GameState.ClearToNext, GameState.CapturePause).contains(newState)) {
            if (scorePanelOffset != 0f) {
                // Slide the score panel in
                scorePanelOffset = scorePanelOffset > 0f ? 0f : scorePanelOffset + 0.9f * dt;
                placeScorePanel();
            }

            if (newState == GameState.Running) setScoreDigits(score);
            else if (newState == GameState.CapturePause) {
                setScoreDigits(score);
                scorePanelOffset = 0f;
                placeScorePanel();
            } else flashScore(score, dt);

        } else {
            // Final-clear states slide the score panel out at 1 unit per second, ten times faster than
            // the default 0.1.
            if (newState == GameState.ClearFinal || newState == GameState.ClearFinalToNext) {
                if (scorePanelOffset != -1.75f) {
                    scorePanelOffset = scorePanelOffset < -1.75f ? -1.75f : scorePanelOffset - dt;
                    placeScorePanel();
                }
            } else if (scorePanelOffset != -1.75f) {
                // Slide the score panel out
                scorePanelOffset = scorePanelOffset < -1.75f ? -1.75f : scorePanelOffset - 0.1f * dt;
                placeScorePanel();
            }

            if (newState == GameState.ResultToNext) flashScore(score, dt);
            else setScoreDigits(-1);
        }
    }

    /**
     * Each call moves every column sideways by spinDamping * dt in the direction of spinVelocity
     * and subtracts that step from the remaining distance. If what would remain is nonzero but
     * under 0.15, the whole remainder is taken instead and the spin ends: with spinVelocity 1.1,
     * spinDamping 10 and dt 0.1, the step of 1 would leave 0.1, so the columns move 1.1 and stop.
     */
    public final void animate(float dt) {
        if (spinVelocity == 0f) return;

        int spinDir = (int) Math.signum(spinVelocity);
        float spinStep = spinDir * spinDamping * dt;
        // Snap to rest once the remaining spin is small
        if (Math.abs(spinVelocity - spinStep) > 0f && Math.abs(spinVelocity - spinStep) < 0.15f) {
            spinStep = spinVelocity;
            spinVelocity = 0f;
        } else {
            spinVelocity -= spinStep;
        }

        for (int i = 0; i < 4; ++i) {
            for (int j = 0; j < 6; ++j) {
                Point2 center = ((GridShape) shapes.get(towerIndices[i] + j)).getCenter();
                GridShape shape = (GridShape) shapes.get(towerIndices[i] + j);
                shape.transform.setPosition(center.x + spinStep, center.y);
                shape.updateGrid();
            }
            for (int j = 0; j < 6; ++j) {
                Point2 center = ((GridShape) shapes.get(pillarIndices[i] + j)).getCenter();
                GridShape shape = (GridShape) shapes.get(pillarIndices[i] + j);
                shape.transform.setPosition(center.x + spinStep, center.y);
                shape.updateGrid();
            }
        }
    }

    /**
     * Moves the three strips to their layout heights plus scorePanelOffset and keeps every digit
     * at the middle strip's height, so the whole panel slides as one.
     */
    public final void placeScorePanel() {
        for (int i = 0; i < 3; ++i) {
            GridShape strip = (GridShape) shapes.get(scorePanelStart + i);
            strip.transform.setPosition(0f, scorePanelYs[i] + scorePanelOffset);
            strip.updateGrid();
        }
        for (int i = 0; i < 5; ++i) {
            GridShape digit = (GridShape) shapes.get(digitIndices[i]);
            digit.transform.setPosition(digitXs[i], scorePanelYs[1] + scorePanelOffset);
            digit.updateGrid();
        }
    }
}
