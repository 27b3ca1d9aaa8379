package app.game;

import java.util.function.Consumer;

import motion.Point2;

/**
 * Draws each effect of one list at the frame's origin; kind is the list's particle kind (1 behind
 * the doll, 2 in front, 3 on the doll, 4 on the boards).
 */
public final class ParticleDrawer implements Consumer {
    public final int kind;
    public final Point2 origin;

    public ParticleDrawer(int kind, Point2 origin) {
        this.kind = kind;
        this.origin = origin;
    }

    /**
     * Every element must be a Particle; all are drawn at the same origin.
     */
    @Override
    public final void accept(Object o) {
        ((Particle) o).draw(origin);
    }
}
