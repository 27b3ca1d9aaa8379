package app.game;

import java.util.function.Consumer;

import app.counter.Actor;
import app.counter.NodeGroup;
import shapes.Shape;

/** Per-cell step of a digit row; kind 6 floats the pop-up cells up by the row's spring value. */
public final class IndexedAction implements Consumer {
    public final int kind;
    public final Actor actor;

    public IndexedAction(int kind, Actor actor) {
        this.kind = kind;
        this.actor = actor;
    }

    /**
     * Each element must be a NodeGroup; only its first shape moves.
     */
    @Override
    public final void accept(Object o) {
        // Screen y grows downward, so rising is a negative shift; the shifts add up over the frames.
        ((NodeGroup) o).shapes.get(0).translate(0f, -actor.spring.value);
    }
}
