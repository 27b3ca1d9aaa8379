package app.game;

import assets.GameAssets;

import java.util.concurrent.CopyOnWriteArrayList;

import app.counter.Actor;
import app.counter.Counter;
import app.counter.NodeGroup;
import app.render.ColorRect;
import core.GameContext;
import motion.Bounds;
import motion.Easing;
import motion.Point2;
import app.scene.BoardButtons;
import shapes.GridShape;
import shapes.Shape;
import app.holder.ButtonSprites;

/**
 * Holds the per-round state and the HUD actors shown around the board:
 * coins, target coins, rank, the end-of-round sequence and the shade behind them.
 */
public final class ResultTally {

    /** Completed steps of the end-of-round sequence. */
    public final boolean[] stepDone = new boolean[2];

    // ── round state ──
    public int coins;
    public int targetCoins;
    public int rank;
    public boolean adRequested;
    public boolean finished;

    // ── actors ──
    public final Actor stageDigits;
    public final Actor scoreDigits;
    public final Counter counter;
    public final Actor stageBonus;
    public final Actor scoreBonus;
    public final Actor coinGain;
    public final Actor finishActor;
    public final Actor pointerActor;

    // ── timing ──
    public final Easing stepTimer; // Delay between end-of-round steps

    // ── scene ──
    public final ColorRect shade;

    /**
     * Builds the shade and HUD actors, then calls reset() so every actor starts hidden with a
     * zeroed counter; stepTimer is created after reset(), which never touches it.
     */
    public ResultTally(GameContext context) {
        shade = new ColorRect(context);
        shade.setColor(0, 0, 0, 0.2F);
        shade.setBounds(-1.75F, 2F, -0.1F, 4.2F);
        stageDigits = new Actor(context);
        scoreDigits = new Actor(context);
        counter = new Counter(context);
        stageBonus = new Actor(context);
        scoreBonus = new Actor(context);
        coinGain =
            new Actor(context);
        pointerActor = new Actor(context);
        finishActor = new Actor(context);
        reset();
        stepTimer = new Easing(1, 0.3F, 0);
    }

    // ── semantic methods ──────────────────────────────────────────────

    /** Hides the actors, zeroes the counter and hides the shade. */
    public final void reset() {
        shade.hidden = true;
        stageDigits.hide();
        scoreDigits.hide();
        counter.hide();
        // The counter's value, target and position all go back to 0, so the next layout counts up
        // from shotCoins.
        counter.value = 0;
        counter.target = 0;
        counter.position = 0;
        pointerActor.hide();
        stageBonus.hide();
        scoreBonus.hide();
        coinGain.hide();
    }

    /** Advances the end-of-round sequence. Returns {@code true}
     *  once it has finished. */
    public final boolean update(int levelReached, float dt) {
        Counter counter = this.counter;
        Actor gain = this.coinGain;
        // Nothing in the sequence advances while the counter is still ticking towards its goal;
        // meanwhile the countdown label is kept placed and its nodes refreshed.
        if (counter.step()) {
            Easing timer = stepTimer;
            // Step 0 awards 200 per stage reached (levelReached) once stepTimer expires, e.g. a
            // stage 3 adds 600 to coins, counter and the countdown label.
            if (!stepDone[0]) {
                if (timer.advance(dt)) {
                    stageBonus.cells.forEach(new ActionDispatcher(9));
                    int add = levelReached * 200;
                    gain.addNumber(add);
                    counter.addCoins(add);
                    coins += add;
                    stepDone[0] = true;
                    // Rewinding lets the same timer pace the next step.
                    timer.reset();
                }
            } else if (stepDone[1]) {
                if (finished) {
                    gain.hide();
                    return true;
                } else {
                    CopyOnWriteArrayList nodes = gain.cells;
                    nodes.clear();
                    gain.addDigits(3, 0);
                    nodes.add(new NodeGroup(
                                              gain.context, GameAssets.timesRegion));
                    finished = true;
                    return false;
                }
            } else if (timer.advance(dt)) {
                // Rank 2 or higher adds 100; rank 1 or lower doubles the coins instead.
                if (rank > 1) {
                    scoreBonus.cells.clear();
                    scoreBonus.cells.add(new NodeGroup(
                                       scoreBonus.context, GameAssets.checkMarkRegion));
                    scoreBonus.placeLabel(0.1F, 2.9F, 0.85F,
                                                  0.2F);
                    // Coins of 700 become 800.
                    gain.addNumber(100);
                    counter.addCoins(100);
                    coins += 100;
                } else {
                    scoreBonus.cells.clear();
                    scoreBonus.cells.add(new NodeGroup(
                                       scoreBonus.context, GameAssets.bestMarkRegion));
                    scoreBonus.placeLabel(0.1F, 2.9F, 0.85F,
                                                  0.2F);
                    CopyOnWriteArrayList nodes = gain.cells;
                    nodes.clear();
                    // Shows a 2 with a times sign for the doubling.
                    gain.addDigits(2, 0);
                    nodes.add(new NodeGroup(
                                              gain.context, GameAssets.timesRegion));
                    // The counter gets the pre-doubling coins, which is exactly the amount
                    // doubling adds, so counter and score stay in step; e.g. 700 becomes 1400.
                    counter.addCoins(coins);
                    coins *= 2;
                }
                stepDone[1] = true;
                timer.reset();
            }
        } else if (gain.cells.size() != 0) {
            gain.placeLabel(0.1F, 3.2F, 0.85F, 0.2F);
            gain.cells.forEach(new ActionDispatcher(9));
        }
        // Until completion this returns finished, which is false before the last pass of the sequence.
        return finished;
    }

    /** Initialises the HUD layout for a new round and returns the target
     *  coins. */
    public final int layout(MenuLayer menu,
                         ButtonSprites scene, int levelReached, int finalScore,
                         int shotCoins, int rank,
                         boolean adFree) {
        // The target assumes both end-of-round bonuses are earned: e.g. stage 2, shot coins 300
        // gives 700, then 800 below rank 1 or 1400 at rank 1.
        this.coins = shotCoins;
        // targetCoins equals the coins that update reaches once both steps have run.
        int target = levelReached * 200 +
                         shotCoins;
        targetCoins = target;
        if (rank > 1) {
            targetCoins = target + 100;
        } else {
            targetCoins = target * 2;
        }
        // Stored for update, which picks the +100 or the doubling from it.
        this.rank = rank;

        ColorRect shadeRect = this.shade;
        // Shows the shade; reset() hides it again.
        shadeRect.hidden = false;
        Actor stageRow = stageDigits;
        stageRow.cells.clear();
        stageRow.addDigits(levelReached, 1);
        stageRow.layoutRow(-0.7F, 2.6F, 0.7F, 0.25F);


        Actor scoreRow = scoreDigits;
        scoreRow.cells.clear();
        scoreRow.addDigits(finalScore, 1);
        scoreRow.layoutRow(-0.7F, 2.9F, 0.7F, 0.25F);
        Counter counterActor = counter;
        // Lets the counter run its update before the starting score is added.
        counterActor.step();
        // The counter starts from shotCoins, the same value coins starts from.
        counterActor.addCoins(shotCoins);
        stageBonus.cells.clear();
        stageBonus.cells.add(new NodeGroup(stageBonus.context, GameAssets.checkMarkRegion));
        stageBonus.placeLabel(0.1F, 2.6F, 0.85F, 0.2F);
        // Both bonus labels are built and placed now but start hidden.
        stageBonus.hide();
        scoreBonus.cells.clear();
        scoreBonus.cells.add(new NodeGroup(scoreBonus.context, GameAssets.bestMarkRegion));
        scoreBonus.placeLabel(0.1F, 2.9F, 0.85F, 0.2F);
        scoreBonus.hide();
        // The shade bounds must be a Bounds, or this cast fails.
        Bounds ball = shadeRect.bounds;
        // The capture label and the pointer dots sit 0.95 below the shade centre, 0.4 to its left
        // and right.
        Point2 ballPos = ball.center;
        CopyOnWriteArrayList shapes = menu.shapes;
        // The five HUD sprites sit at consecutive indices from menu.resultLabelStart; restart()
        // hides the same five.
        GridShape resultTitle = (GridShape) shapes.get(menu.resultLabelStart);
        resultTitle.applyTransform(-0.93F, 2.22F, 1.2F,  0.3F);
        resultTitle.updateGrid();
        resultTitle.updateVertexCount();
        GridShape stageTitle = (GridShape) shapes.get(menu.resultLabelStart + 1);
        stageTitle.applyTransform(-1.37F, 2.6F, 0.8F, 0.2F);
        stageTitle.updateGrid();
        stageTitle.updateVertexCount();
        GridShape scoreTitle =
            (GridShape) shapes.get(
                menu.resultLabelStart +
                                         2);
        scoreTitle.applyTransform(-1.37F, 2.9F, 0.8F, 0.2F);
        scoreTitle.updateGrid();
        scoreTitle.updateVertexCount();
        GridShape coinsTitle = (GridShape) shapes.get(menu.resultLabelStart +
                                                 3);
        coinsTitle.applyTransform(-1.37F, 3.2F, 0.8F, 0.2F);
        coinsTitle.updateGrid();
        coinsTitle.updateVertexCount();
        // Label that follows the ball
        GridShape captureTitle = (GridShape) shapes.get(menu.resultLabelStart +
                                                  4);
        // A shade centre of (0, 3) puts this label at (-0.4, 3.95).
        captureTitle.applyTransform(ballPos.x - 0.4F, ballPos.y + 0.95F, 0.6F, 0.15F);
        captureTitle.updateGrid();
        captureTitle.updateVertexCount();

        // When ads are limited the scene only focuses on the ball; otherwise the pointer dots are drawn
        // beside it and the scene points at it.
        if (adFree) {
            scene.placeResultAdFree(ballPos);
        } else {
            Actor pointerRow = pointerActor;
            pointerRow.showDefault();
            pointerRow.layoutRowScaled(
                ballPos.x + 0.4F, ballPos.y + 0.95F, 0.85F, 0.16F, 0.12F);
            scene.placeResult(ballPos);
        }

        // finishActor always starts the round hidden.
        finishActor.hide();
        return targetCoins;
    }

    /** Hides the round's HUD and clears all round state. */
    public final void restart(MenuLayer menu, ButtonSprites scene) {
        // Hide menu labels
        CopyOnWriteArrayList shapes = menu.shapes;
        ((Shape) shapes.get(menu.resultLabelStart)).vertexCount =
            0;
        ((Shape) shapes.get(menu.resultLabelStart +
                   1)).vertexCount = 0;
        ((Shape) shapes.get(menu.resultLabelStart +
                   2)).vertexCount = 0;
        ((Shape) shapes.get(menu.resultLabelStart +
                   3)).vertexCount = 0;
        ((Shape) shapes.get(menu.resultLabelStart +
                   4)).vertexCount = 0;
        // Collapse the scene's sprites
        BoardButtons sprites = scene.boardButtons;
        CopyOnWriteArrayList nodes = sprites.shapes;
        // indices[0] and indices[1] each start a group of sprites; both groups are collapsed to
        // zero size so nothing from the old round stays visible.
        int[] indices = sprites.groupIndices;
        GridShape yellow = (GridShape) nodes.get(indices[0]);
        yellow.applyTransform(
            0, 0, 0,
                                    0);
        yellow.updateGrid();
        ((Shape) nodes.get(indices[0] + 1)).setUniformTransform(
            0, 0, 0);
        GridShape diamond = (GridShape) nodes.get(indices[0] + 2);
        diamond.applyTransform(
            0, 0, 0,
                                    0);
        diamond.updateGrid();
        GridShape marker = (GridShape) nodes.get(indices[1]);
        marker.applyTransform(0, 0, 0, 0);
        marker.updateGrid();
        ((Shape) nodes.get(indices[1] + 1)).setUniformTransform(
            0, 0, 0);
        GridShape green = (GridShape) nodes.get(indices[1] + 2);
        green.applyTransform(0, 0, 0, 0);
        green.updateGrid();
        GridShape swipe = (GridShape) nodes.get(indices[1] + 3);
        swipe.applyTransform(0, 0, 0, 0);
        swipe.updateGrid();

        // Clears both sequence steps as well, so update() starts again from step 0.
        adRequested = finished = false;
        stepDone[0] = stepDone[1] = false;
        // With rank 0, a later update without a new layout would take the doubling branch.
        coins = targetCoins = rank = 0;
        reset();
    }

    // ── callback helpers ──────────────────────────────────

    /** Returns the centre of the shade. */
    public final Point2 getShadeCenter() {
        // Returns the bounds' own Point2 object, not a copy.
        return (shade.bounds).center;
    }

    /**
     * Marks the triple-coins ad as requested. Returns {@code true} if already requested.
     *
     * Also hides the pointer on the first call.
     */
    public final boolean markAdRequested(ButtonSprites scene) {
        // Only the first call changes state; later calls just report true.
        boolean ret = adRequested;
        if (!ret) {
            adRequested = true;
            // The pointer is hidden only on the first request.
            pointerActor.hide();
            BoardButtons sprites = scene.boardButtons;
            // This is the same swipe sprite that restart collapses; updateGrid rebuilds it from
            // its current transform.
            GridShape swipe =
                (GridShape) sprites.shapes.get(sprites.groupIndices[1] + 3);
            swipe.updateGrid();
        }
        return ret;
    }
}
