package app.game;

import java.util.concurrent.CopyOnWriteArrayList;

import app.counter.Actor;
import app.overlay.OverlaySet;
import motion.Ball;
import motion.Point2;
import core.GameContext;
import shapes.GridShape;
import shapes.Viewport;

/**
 * The game's effects: ball splats behind the doll (b), in front of it (d), stuck on it (c) and on
 * the boards (e), and the floating score pop-ups (f).
 */
public final class Effects {
    public final GameContext context;
    public final CopyOnWriteArrayList b = new CopyOnWriteArrayList();
    public final CopyOnWriteArrayList c = new CopyOnWriteArrayList();
    public final CopyOnWriteArrayList d = new CopyOnWriteArrayList();
    public final CopyOnWriteArrayList e = new CopyOnWriteArrayList();
    public final OverlaySet f = new OverlaySet();
    /** The boards the last e() call moved; splats of kind 4 land on them. */
    public BoardScene board;

    public Effects(GameContext context) {
        this.context = context;
    }

    /**
     * Spawns the effect of one shot: kind 0 or 1 a shot while nothing is scored (1 with the doll in
     * front), 2 a miss, 3 a hit with its score pop-up, 4 a shot at board slot (0-3 the menu boards,
     * 4 the centre board).
     */
    public final void a(int kind, Point2 center, float size, Viewport ball, int score, int slot) {
        switch (kind) {
            case 0:
            case 1:
                b.add(new Particle(context, new Point2(center.x, center.y), ball, 1));
                break;
            case 2:
                d.add(new Particle(context, new Point2(center.x, center.y + 0.5f), ball, 2));
                break;
            case 3: {
                c.add(new Particle(context, new Point2(center.x, center.y), ball, 3));
                Actor popup = new Actor(context);
                popup.addDigits(score, 2);
                popup.layoutRowScaled(center.x, center.y - 0.6f * size, 1.5f, 0.25f * size, 0.3f * size);
                f.add(popup);
                break;
            }
            case 4: {
                Ball panel = slot < 4 ? board.panel(slot)
                        : ((GridShape) board.shapes.get(board.pillarEnd + 4)).transform;
                // The splat keeps the board's own centre, so it rides along with the board.
                e.add(new Particle(context, panel.center, 0.4f * size, 0.03f, ball));
                break;
            }
            default:
                break;
        }
    }

    /** Steps the splats on and around the doll and the pop-ups; offset is the doll's slide in units. */
    public final void d(Ball doll, float offset, float dt) {
        c.forEach(new PhysicsStep(doll, offset, dt));
        b.forEach(new StateUpdater(2, dt));
        d.forEach(new StateUpdater(2, dt));
        f.forEach(new StateUpdater(0, dt));
    }

    /** Steps the splats on the boards. */
    public final void e(BoardScene boards, float dt) {
        board = boards;
        e.forEach(new StateUpdater(1, dt));
    }

    /** Drops the effects that have run out. */
    public final void g() {
        for (CopyOnWriteArrayList list : new CopyOnWriteArrayList[] {b, c, d, e}) {
            list.removeIf(p -> ((Particle) p).done);
        }
        f.removeIf(actor -> actor.finished);
    }

    /** Drops every effect. */
    public final void h() {
        b.clear();
        c.clear();
        d.clear();
        e.clear();
        f.clear();
    }
}
