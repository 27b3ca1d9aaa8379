/*
 * Holds one particle drawn as a 64-segment fan on the shooter texture, together with the state
 * PhysicsStep reads and advances each frame: a spin easing, a fixed random angle, the origin point
 * and a done flag. origin is stored as the Point2 passed in, and PhysicsStep shifts its x, so the
 * caller's point moves as well.
 */
package app.game;

import assets.GameAssets;

import java.util.concurrent.CopyOnWriteArrayList;

import shapes.FanShape;
import shapes.Shape;
import shapes.ShapeRenderer;
import shapes.Viewport;
import motion.Easing;
import motion.Point2;
import core.GameContext;

public final class Particle extends ShapeRenderer {

    /**
     * Progress value; PhysicsStep finishes the particle once this passes 0.5.
     */
    public final Easing spin;
    public final Point2 origin;
    public final float angle;
    /**
     * The first constructor sets 4; the other takes the value given.
     */
    public final int kind;
    public boolean done;

    public Particle(GameContext ctx, Point2 origin, float size,
                    float speed, Viewport viewport) {
        super(ctx, GameAssets.shooterTexture);
        // speed sets how fast spin advances; the other constructor fixes it at 0.03.
        spin = new Easing(speed, 1, 0);
        this.origin = origin;
        kind = 4;
        // Whole degrees from 0 to 360, fixed for the particle's life and used to rotate the fan.
        angle = (int)(Math.random() * 361.0);
        CopyOnWriteArrayList shapes = this.shapes;
        Shape fan = new FanShape(64, viewport);
        fan.setTransform(origin.x, origin.y, size, size);
        shapes.add(fan);
        ((FanShape)this.shapes.get(0)).randomizeAngles(8);
        updateBuffers();
    }

    public Particle(GameContext game,
                           Point2 sourcePos, Viewport viewport,
                           int particleKind) {
        super(game, GameAssets.shooterTexture);
        spin = new Easing(0.03f, 1, 0);
        origin = sourcePos;
        kind = particleKind;
        angle = (int)(Math.random() * 361.0);

        CopyOnWriteArrayList shapes = this.shapes;
        Shape fan = new FanShape(64, viewport);
        // Size 0.4 matches the size PhysicsStep keeps until progress reaches 0.6.
        fan.setTransform(
            sourcePos.x, sourcePos.y, 0.4F, 0.4F);
        shapes.add(fan);
        ((FanShape)this.shapes.get(0)).randomizeAngles(8);
        updateBuffers();
    }
}
