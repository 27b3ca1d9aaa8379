package app.game;

import java.util.concurrent.CopyOnWriteArrayList;

import app.counter.Actor;
import app.overlay.OverlaySet;
import motion.Bounds;
import motion.Point2;
import core.GameContext;
import shapes.GridShape;
import shapes.Viewport;

/**
 * The game's effects: ball splats behind the doll (backSplats), in front of it (frontSplats), stuck on it (dollSplats) and on
 * the boards (boardSplats), and the floating score pop-ups (popups).
 */
public final class Effects {
    public final GameContext context;
    /**
     * Iteration works on a snapshot, so splats added during a step are first visited on the next
     * step.
     */
    public final CopyOnWriteArrayList backSplats = new CopyOnWriteArrayList();
    public final CopyOnWriteArrayList dollSplats = new CopyOnWriteArrayList();
    public final CopyOnWriteArrayList frontSplats = new CopyOnWriteArrayList();
    public final CopyOnWriteArrayList boardSplats = new CopyOnWriteArrayList();
    public final OverlaySet popups = new OverlaySet();
    /** The boards the last stepBoards() call moved; splats of kind 4 land on them. */
    public BoardScene board;

    public Effects(GameContext context) {
        this.context = context;
    }

    /**
     * Spawns the effect of one shot: kind 0 or 1 a shot while nothing is scored (1 with the doll in
     * front), 2 a miss, 3 a hit with its score pop-up, 4 a shot at board slot (0-3 the menu boards,
     * 4 the centre board).
     */
    public final void spawn(int kind, Point2 center, float size, Viewport ball, int score, int slot) {
        switch (kind) {
            case 0:
            case 1:
                // Kinds 0 and 1 spawn the same back splat; the doll-in-front difference is not
                // made here.
                backSplats.add(new Particle(context, new Point2(center.x, center.y), ball, 1));
                break;
            case 2:
                // Misses are placed 0.5 units off the shot point in y.
                frontSplats.add(new Particle(context, new Point2(center.x, center.y + 0.5f), ball, 2));
                break;
            case 3: {
                dollSplats.add(new Particle(context, new Point2(center.x, center.y), ball, 3));
                Actor popup = new Actor(context);
                popup.addDigits(score, 2);
                // Offsets scale with size: a size of 2 puts the row 1.2 units off centre in y.
                popup.layoutRowScaled(center.x, center.y - 0.6f * size, 1.5f, 0.25f * size, 0.3f * size);
                popups.add(popup);
                break;
            }
            case 4: {
                // board is set only by stepBoards, so a kind-4 spawn before the first call throws
                // NullPointerException. Slot 4 reads shape centerPillarStart + 4.
                Bounds panel = slot < 4 ? board.panel(slot)
                        : ((GridShape) board.shapes.get(board.centerPillarStart + 4)).transform;
                // The splat keeps the board's own centre, so it rides along with the board.
                boardSplats.add(new Particle(context, panel.center, 0.4f * size, 0.03f, ball));
                break;
            }
            default:
                break;
        }
    }

    /** Steps the splats on and around the doll and the pop-ups; offset is the doll's slide in units. */
    public final void step(Bounds doll, float offset, float dt) {
        dollSplats.forEach(new PhysicsStep(doll, offset, dt));
        backSplats.forEach(new StateUpdater(2, dt));
        frontSplats.forEach(new StateUpdater(2, dt));
        popups.forEach(new StateUpdater(0, dt));
    }

    /** Steps the splats on the boards. */
    public final void stepBoards(BoardScene boards, float dt) {
        // Stored so later kind-4 spawns land on the boards just stepped.
        board = boards;
        boardSplats.forEach(new StateUpdater(1, dt));
    }

    /** Drops the effects that have run out. */
    public final void prune() {
        // Only finished effects go, so calling this after the steps drops those that ended this
        // frame.
        for (CopyOnWriteArrayList list : new CopyOnWriteArrayList[] {backSplats, dollSplats, frontSplats, boardSplats}) {
            list.removeIf(p -> ((Particle) p).done);
        }
        popups.removeIf(actor -> actor.finished);
    }

    /** Drops every effect. */
    public final void clear() {
        backSplats.clear();
        dollSplats.clear();
        frontSplats.clear();
        boardSplats.clear();
        popups.clear();
    }
}
