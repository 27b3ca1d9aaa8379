package app.game;

import assets.GameAssets;

import java.util.concurrent.CopyOnWriteArrayList;

import app.counter.Actor;
import app.counter.Counter;
import app.counter.NodeGroup;
import app.render.Camera;
import core.GameContext;
import motion.Ball;
import motion.Easing;
import motion.Point2;
import app.scene.DualSpriteScene;
import shapes.GridShape;
import shapes.Shape;
import app.holder.Stage;

/**
 * Holds the per-round state and the HUD actors shown around the board:
 * score, target score, level, the end-of-round sequence and camera framing.
 */
public final class GameRound {

    /** Completed steps of the end-of-round sequence. */
    public final boolean[] stepDone = new boolean[2];

    // ── round state ──
    public int score;
    public int targetScore;
    public int level;
    public boolean started;
    public boolean won;

    // ── actors ──
    public final Actor leftActor;
    public final Actor rightActor;
    public final Counter counter;
    public final Actor winActor;
    public final Actor loseActor;
    public final Actor countdownActor;
    public final Actor finishActor;
    public final Actor pointerActor;

    // ── timing ──
    public final Easing swipeTween; // Delay between end-of-round steps

    // ── scene ──
    public final Camera camera;

    /**
     * Builds the camera and HUD actors, then calls reset() so every actor starts hidden with a
     * zeroed counter; swipeTween is created after reset(), which never touches it.
     */
    public GameRound(GameContext context) {
        camera = new Camera(context);
        camera.setColor(0, 0, 0, 0.2F);
        camera.setBounds(-1.75F, 2F, -0.1F, 4.2F);
        leftActor = new Actor(context);
        rightActor = new Actor(context);
        counter = new Counter(context);
        winActor = new Actor(context);
        loseActor = new Actor(context);
        countdownActor =
            new Actor(context);
        pointerActor = new Actor(context);
        finishActor = new Actor(context);
        reset();
        swipeTween = new Easing(1, 0.3F, 0);
    }

    // ── semantic methods ──────────────────────────────────────────────

    /** Hides the actors, zeroes the counter and locks the camera. */
    public final void reset() {
        camera.hidden = true;
        leftActor.hide();
        rightActor.hide();
        counter.hide();
        counter.value = 0;
        counter.target = 0;
        counter.position = 0;
        pointerActor.hide();
        winActor.hide();
        loseActor.hide();
        countdownActor.hide();
    }

    /** Advances the end-of-round sequence. Returns {@code true}
     *  once it has finished. */
    public final boolean update(int numericCapacity, float eased) {
        Counter counter = this.counter;
        Actor countdownActor = this.countdownActor;
        // Nothing in the sequence advances while the counter is still ticking towards its goal;
        // meanwhile the countdown label is kept placed and its nodes refreshed.
        if (counter.step()) {
            Easing winTimer = swipeTween;
            // Step 0 awards 200 per unit of numericCapacity once swipeTween expires, e.g. a
            // capacity of 3 adds 600 to score, counter and the countdown label.
            if (!stepDone[0]) {
                if (winTimer.advance(eased)) {
                    winActor.cells.forEach(new ActionDispatcher(9));
                    int add = numericCapacity * 200;
                    countdownActor.addNumber(add);
                    counter.addCoins(add);
                    score += add;
                    stepDone[0] = true;
                    // Rewinding lets the same timer pace the next step.
                    winTimer.reset();
                }
            } else if (stepDone[1]) {
                if (won) {
                    countdownActor.hide();
                    return true;
                } else {
                    CopyOnWriteArrayList nodes = countdownActor.cells;
                    nodes.clear();
                    countdownActor.addDigits(3, 0);
                    nodes.add(new NodeGroup(
                                              countdownActor.context, GameAssets.timesRegion));
                    won = true;
                    return false;
                }
            } else if (winTimer.advance(eased)) {
                if (level > 1) {
                    loseActor.cells.clear();
                    loseActor.cells.add(new NodeGroup(
                                       loseActor.context, GameAssets.checkMarkRegion));
                    loseActor.placeLabel(0.1F, 2.9F, 0.85F,
                                                  0.2F);
                    countdownActor.addNumber(100);
                    counter.addCoins(100);
                    score += 100;
                } else {
                    loseActor.cells.clear();
                    loseActor.cells.add(new NodeGroup(
                                       loseActor.context, GameAssets.bestMarkRegion));
                    loseActor.placeLabel(0.1F, 2.9F, 0.85F,
                                                  0.2F);
                    CopyOnWriteArrayList nodes = countdownActor.cells;
                    nodes.clear();
                    countdownActor.addDigits(2, 0);
                    nodes.add(new NodeGroup(
                                              countdownActor.context, GameAssets.timesRegion));
                    // The counter gets the pre-doubling score, which is exactly the amount
                    // doubling adds, so counter and score stay in step; e.g. 700 becomes 1400.
                    counter.addCoins(score);
                    score *= 2;
                }
                stepDone[1] = true;
                winTimer.reset();
            }
        } else if (countdownActor.cells.size() != 0) {
            countdownActor.placeLabel(0.1F, 3.2F, 0.85F, 0.2F);
            countdownActor.cells.forEach(new ActionDispatcher(9));
        }
        // Until completion this returns won, which is false before the last pass of the sequence.
        return won;
    }

    /** Initialises the HUD layout for a new round and returns the target
     *  score. */
    public final int layout(MenuLayer background,
                         Stage scene, int numericCapacity, int extraCount,
                         int score, int level,
                         boolean zoomedOut) {
        // The target assumes both end-of-round bonuses are earned: e.g. capacity 2, score 300
        // gives 700, then 800 above level 1 or 1400 at level 1 or below.
        this.score = score;
        int target = numericCapacity * 200 +
                         score;
        targetScore = target;
        if (level > 1) {
            targetScore = target + 100;
        } else {
            targetScore = target * 2;
        }
        this.level = level;

        Camera camera = this.camera;
        // Unlocks the camera for play; reset() locks it again.
        camera.hidden = false;
        Actor diamondActors = leftActor;
        diamondActors.cells.clear();
        diamondActors.addDigits(numericCapacity, 1);
        diamondActors.layoutRow(-0.7F, 2.6F, 0.7F, 0.25F);


        Actor superBallActors = rightActor;
        superBallActors.cells.clear();
        superBallActors.addDigits(extraCount, 1);
        superBallActors.layoutRow(-0.7F, 2.9F, 0.7F, 0.25F);
        Counter counterActor = counter;
        // Lets the counter run its update before the starting score is added.
        counterActor.step();
        counterActor.addCoins(score);
        winActor.cells.clear();
        winActor.cells.add(new NodeGroup(winActor.context, GameAssets.checkMarkRegion));
        winActor.placeLabel(0.1F, 2.6F, 0.85F, 0.2F);
        winActor.hide();
        loseActor.cells.clear();
        loseActor.cells.add(new NodeGroup(loseActor.context, GameAssets.bestMarkRegion));
        loseActor.placeLabel(0.1F, 2.9F, 0.85F, 0.2F);
        loseActor.hide();
        // The camera target must be a Ball, or this cast fails.
        Ball ball = (Ball)camera.target;
        Point2 ballPos = ball.center;
        CopyOnWriteArrayList shapes = background.shapes;
        // The five HUD sprites sit at consecutive indices from background.digitStart; restart()
        // hides the same five.
        GridShape suckball = (GridShape) shapes.get(background.digitStart);
        suckball.applyTransform(-0.93F, 2.22F, 1.2F,  0.3F);
        suckball.updateGrid();
        suckball.updateVertexCount();
        GridShape actor51 = (GridShape) shapes.get(background.digitStart + 1);
        actor51.applyTransform(-1.37F, 2.6F, 0.8F, 0.2F);
        actor51.updateGrid();
        actor51.updateVertexCount();
        GridShape actor52 =
            (GridShape) shapes.get(
                background.digitStart +
                                         2);
        actor52.applyTransform(-1.37F, 2.9F, 0.8F, 0.2F);
        actor52.updateGrid();
        actor52.updateVertexCount();
        GridShape powerUp = (GridShape) shapes.get(background.digitStart +
                                                 3);
        powerUp.applyTransform(-1.37F, 3.2F, 0.8F, 0.2F);
        powerUp.updateGrid();
        powerUp.updateVertexCount();
        // Label that follows the ball
        GridShape bonusHud = (GridShape) shapes.get(background.digitStart +
                                                  4);
        bonusHud.applyTransform(ballPos.x - 0.4F, ballPos.y + 0.95F, 0.6F, 0.15F);
        bonusHud.updateGrid();
        bonusHud.updateVertexCount();

        // When zoomed out the scene only focuses on the ball; otherwise the pointer dots are drawn
        // beside it and the scene points at it.
        if (zoomedOut) {
            scene.placeAdFree(ballPos);
        } else {
            Actor swipeActors = pointerActor;
            swipeActors.showDefault();
            swipeActors.layoutRowScaled(
                ballPos.x + 0.4F, ballPos.y + 0.95F, 0.85F, 0.16F, 0.12F);
            scene.place(ballPos);
        }

        finishActor.hide();
        return targetScore;
    }

    /** Hides the round's HUD and clears all round state. */
    public final void restart(MenuLayer background, Stage scene) {
        // Hide background sprites
        CopyOnWriteArrayList shapes = background.shapes;
        ((Shape) shapes.get(background.digitStart)).vertexCount =
            0;
        ((Shape) shapes.get(background.digitStart +
                   1)).vertexCount = 0;
        ((Shape) shapes.get(background.digitStart +
                   2)).vertexCount = 0;
        ((Shape) shapes.get(background.digitStart +
                   3)).vertexCount = 0;
        ((Shape) shapes.get(background.digitStart +
                   4)).vertexCount = 0;
        // Collapse the scene's sprites
        DualSpriteScene sprites = (DualSpriteScene)scene.arrows;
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
        started = won = false;
        stepDone[0] = stepDone[1] = false;
        score = targetScore = level = 0;
        reset();
    }

    // ── callback helpers ──────────────────────────────────

    /** Returns the position of the ball the camera follows. */
    public final Point2 getBallPosition() {
        return ((Ball)camera.target).center;
    }

    /**
     * Marks the round as started. Returns {@code true} if already started.
     *
     * Also hides the pointer on the first call.
     */
    public final boolean markStarted(Stage scene) {
        // Only the first call changes state; later calls just report true.
        boolean ret = started;
        if (!ret) {
            started = true;
            pointerActor.hide();
            DualSpriteScene scene2 = (DualSpriteScene)scene.arrows;
            GridShape suck =
                (GridShape) scene2.shapes.get(scene2.groupIndices[1] + 3);
            suck.updateGrid();
        }
        return ret;
    }
}
