package app.overlay;

import java.util.concurrent.CopyOnWriteArrayList;

import app.counter.Actor;
import motion.Point2;

/** The score pop-ups now floating up, drawn together. */
public final class OverlaySet extends CopyOnWriteArrayList<Actor> {
    /**
     * Iterates a snapshot, so actors added or removed during a draw throw nothing and only show
     * from the next call.
     */
    public final void drawAll(Point2 offset) {
        forEach(actor -> actor.draw(offset));
    }
}
