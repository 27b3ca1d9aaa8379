package app.game;

import com.google.android.gms.internal.measurement.w4_2;

import java.util.concurrent.CopyOnWriteArrayList;

import actor.Actor;
import actor.Counter;
import actor.NodeGroup;
import camera.Camera;
import gfx.GameContext;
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
        camera.setOffset(0, 0, 0, 0.2F);
        camera.setLimits(-1.75F, 2F, -0.1F, 4.2F);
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
        camera.locked = true;
        leftActor.hide();
        rightActor.hide();
        counter.hide();
        counter.value = 0;
        counter.goal = 0;
        counter.shown = 0;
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
        if (counter.update()) {
            Easing winTimer = swipeTween;
            // Step 0 awards 200 per unit of numericCapacity once swipeTween expires, e.g. a
            // capacity of 3 adds 600 to score, counter and the countdown label.
            if (!stepDone[0]) {
                if (winTimer.advance(eased)) {
                    winActor.nodes.forEach(new NodeAction(9));
                    int add = numericCapacity * 200;
                    countdownActor.addNumber(add);
                    counter.add(add);
                    score += add;
                    stepDone[0] = true;
                    // Rewinding lets the same timer pace the next step.
                    winTimer.rewind();
                }
            } else if (stepDone[1]) {
                if (won) {
                    countdownActor.hide();
                    return true;
                } else {
                    CopyOnWriteArrayList nodes = countdownActor.nodes;
                    nodes.clear();
                    countdownActor.setNumber(3, 0);
                    nodes.add(new NodeGroup(
                                              countdownActor.context, w4_2.d0));
                    won = true;
                }
            } else if (winTimer.advance(eased)) {
                if (level > 1) {
                    loseActor.nodes.clear();
                    loseActor.nodes.add(new NodeGroup(
                                       loseActor.context, w4_2.f0));
                    loseActor.placeLabel(0.1F, 2.9F, 0.85F,
                                                  0.2F);
                    countdownActor.addNumber(100);
                    counter.add(100);
                    score += 100;
                } else {
                    loseActor.nodes.clear();
                    loseActor.nodes.add(new NodeGroup(
                                       loseActor.context, w4_2.g0_3));
                    loseActor.placeLabel(0.1F, 2.9F, 0.85F,
                                                  0.2F);
                    CopyOnWriteArrayList nodes = countdownActor.nodes;
                    nodes.clear();
                    countdownActor.setNumber(2, 0);
                    nodes.add(new NodeGroup(
                                              countdownActor.context, w4_2.d0));
                    // The counter gets the pre-doubling score, which is exactly the amount
                    // doubling adds, so counter and score stay in step; e.g. 700 becomes 1400.
                    counter.add(score);
                    score *= 2;
                }
                stepDone[1] = true;
                winTimer.rewind();
            }
        } else if (countdownActor.nodes.size() != 0) {
            countdownActor.placeLabel(0.1F, 3.2F, 0.85F, 0.2F);
            countdownActor.nodes.forEach(new NodeAction(9));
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
        camera.locked = false;
        Actor diamondActors = leftActor;
        diamondActors.nodes.clear();
        diamondActors.setNumber(numericCapacity, 1);
        diamondActors.placeNumber(-0.7F, 2.6F, 0.7F, 0.25F);


        Actor superBallActors = rightActor;
        superBallActors.nodes.clear();
        superBallActors.setNumber(extraCount, 1);
        superBallActors.placeNumber(-0.7F, 2.9F, 0.7F, 0.25F);
        Counter counterActor = counter;
        // Lets the counter run its update before the starting score is added.
        counterActor.update();
        counterActor.add(score);
        winActor.nodes.clear();
        winActor.nodes.add(new NodeGroup(winActor.context, w4_2.f0));
        winActor.placeLabel(0.1F, 2.6F, 0.85F, 0.2F);
        winActor.hide();
        loseActor.nodes.clear();
        loseActor.nodes.add(new NodeGroup(loseActor.context, w4_2.g0_3));
        loseActor.placeLabel(0.1F, 2.9F, 0.85F, 0.2F);
        loseActor.hide();
        // The camera target must be a Ball, or this cast fails.
        Ball ball = (Ball)camera.target;
        Point2 ballPos = ball.position;
        CopyOnWriteArrayList shapes = background.shapes;
        // The five HUD sprites sit at consecutive indices from background.digitStart; restart()
        // hides the same five.
        GridShape suckball = (GridShape) shapes.get(background.digitStart);
        suckball.setRect(-0.93F, 2.22F, 1.2F,  0.3F);
        suckball.refresh();
        suckball.show();
        GridShape actor51 = (GridShape) shapes.get(background.digitStart + 1);
        actor51.setRect(-1.37F, 2.6F, 0.8F, 0.2F);
        actor51.refresh();
        actor51.show();
        GridShape actor52 =
            (GridShape) shapes.get(
                background.digitStart +
                                         2);
        actor52.setRect(-1.37F, 2.9F, 0.8F, 0.2F);
        actor52.refresh();
        actor52.show();
        GridShape powerUp = (GridShape) shapes.get(background.digitStart +
                                                 3);
        powerUp.setRect(-1.37F, 3.2F, 0.8F, 0.2F);
        powerUp.refresh();
        powerUp.show();
        // Label that follows the ball
        GridShape bonusHud = (GridShape) shapes.get(background.digitStart +
                                                  4);
        bonusHud.setRect(ballPos.x - 0.4F, ballPos.y + 0.95F, 0.6F, 0.15F);
        bonusHud.refresh();
        bonusHud.show();

        // When zoomed out the scene only focuses on the ball; otherwise the pointer dots are drawn
        // beside it and the scene points at it.
        if (zoomedOut) {
            scene.focusOn(ballPos);
        } else {
            Actor swipeActors = pointerActor;
            swipeActors.resetDots();
            swipeActors.placeDots(
                ballPos.x + 0.4F, ballPos.y + 0.95F, 0.85F, 0.16F, 0.12F);
            scene.pointAt(ballPos);
        }

        finishActor.hide();
        return targetScore;
    }

    /** Hides the round's HUD and clears all round state. */
    public final void restart(MenuLayer background, Stage scene) {
        // Hide background sprites
        CopyOnWriteArrayList shapes = background.shapes;
        ((Shape) shapes.get(background.digitStart)).visibility =
            0;
        ((Shape) shapes.get(background.digitStart +
                   1)).visibility = 0;
        ((Shape) shapes.get(background.digitStart +
                   2)).visibility = 0;
        ((Shape) shapes.get(background.digitStart +
                   3)).visibility = 0;
        ((Shape) shapes.get(background.digitStart +
                   4)).visibility = 0;
        // Collapse the scene's sprites
        DualSpriteScene sprites = (DualSpriteScene)scene.scene;
        CopyOnWriteArrayList nodes = sprites.shapes;
        // indices[0] and indices[1] each start a group of sprites; both groups are collapsed to
        // zero size so nothing from the old round stays visible.
        int[] indices = sprites.indices;
        GridShape yellow = (GridShape) nodes.get(indices[0]);
        yellow.setRect(
            0, 0, 0,
                                    0);
        yellow.refresh();
        ((Shape) nodes.get(indices[0] + 1)).setTransform(
            0, 0, 0);
        GridShape diamond = (GridShape) nodes.get(indices[0] + 2);
        diamond.setRect(
            0, 0, 0,
                                    0);
        diamond.refresh();
        GridShape marker = (GridShape) nodes.get(indices[1]);
        marker.setRect(0, 0, 0, 0);
        marker.refresh();
        ((Shape) nodes.get(indices[1] + 1)).setTransform(
            0, 0, 0);
        GridShape green = (GridShape) nodes.get(indices[1] + 2);
        green.setRect(0, 0, 0, 0);
        green.refresh();
        GridShape swipe = (GridShape) nodes.get(indices[1] + 3);
        swipe.setRect(0, 0, 0, 0);
        swipe.refresh();

        // Clears both sequence steps as well, so update() starts again from step 0.
        started = won = false;
        stepDone[0] = stepDone[1] = false;
        score = targetScore = level = 0;
        reset();
    }

    // ── callback helpers ──────────────────────────────────

    /** Returns the position of the ball the camera follows. */
    public final Point2 getBallPosition() {
        return ((Ball)camera.target).position;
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
            DualSpriteScene scene2 = (DualSpriteScene)scene.scene;
            GridShape suck =
                (GridShape) scene2.shapes.get(scene2.indices[1] + 3);
            suck.refresh();
        }
        return ret;
    }
}
