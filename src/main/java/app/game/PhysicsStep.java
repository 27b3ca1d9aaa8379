/*
 * Acts as a Consumer over Particle objects for one frame, with the ball bounds, a horizontal
 * offset and the frame time fixed at construction. A particle whose spin progress is already above
 * 0.5 has its fan collapsed to zero bounds, recentred and rotated, and is marked done. Otherwise
 * its progress is advanced, and its origin drifts sideways toward the ball while below it. Its
 * fan's position, size, wedges, rotation and scale are then rebuilt from the new progress.
 */
package app.game;

import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.Consumer;

import shapes.FanShape;
import motion.Bounds;
import motion.Easing;
import motion.Point2;

public final class PhysicsStep implements Consumer {

    public final Bounds ball;
    /**
     * Added to x when placing the fan; in the drift comparison it appears on both sides and
     * cancels out.
     */
    public final float offsetX;
    public final float delta;

    public PhysicsStep(Bounds ball, float offsetX,
                             float delta) {
        this.ball = ball;
        this.offsetX = offsetX;
        this.delta = delta;
    }

    @Override
    public final void accept(Object m) {
        Particle particle = (Particle)m;
        Easing spinProgress = particle.spin;
        // Progress is read before advancing, so a particle crosses 0.5 on one call and is finished
        // on the next.
        float progress = spinProgress.value;
        CopyOnWriteArrayList fanShapes =
            particle.shapes;
        float angle = particle.angle;
        if (progress > 0.5f) {
            ((FanShape)
                        fanShapes.get(0)).setBounds(0, 0);
            FanShape fan =
                (FanShape)fanShapes.get(0);
            fan.resetCenter();
            fan.rotate(angle);
            particle.done = true;
        } else {
            float delta = this.delta;
            spinProgress.advance(delta);
            float newProgress = spinProgress.value;
            float size;
            // Size holds at 0.4 until progress 0.6, then shrinks as 1 - progress: 0.4 at 0.6 and
            // 0.3 at 0.7. fade is the amount past 0.6.
            if (newProgress < 0.6f) {
                size = 0.4f;
            } else {
                size = 1.0f - newProgress;
            }
            float fade = 0;
            if (!(newProgress < 0.6f)) {
                fade = newProgress - 0.6f;
            }
            // rise is capped at 0.5.
            float rise = Math.min(newProgress, 0.5F);
            Point2 particlePos = particle.origin;
            float top = particlePos.y + rise;
            Point2 ballPos = ball.center;
            // Drift sideways towards the ball while below it
            if (top < ballPos.y) {
                float x = particlePos.x;
                // Drift is 0.005 per unit of delta; at delta 0.016 that is 0.00008.
                float driftStep = delta * 0.005F;
                if ((x + offsetX) > (ballPos.x + offsetX)) {
                    particlePos.x = x - driftStep;
                } else {
                    particlePos.x = driftStep + x;
                }
            }
            float current = spinProgress.value;
            // alpha climbs to 1 by progress 0.5, and glow to 0.6 by 0.3.
            float alpha = current < 0.5F ? current * 2F : 1F;
            float glow = current < 0.3F ? 2F * current : 0.6F;
            ((FanShape)
                        fanShapes.get(0)).setTransform(
                particlePos.x + offsetX, rise * 0.5F + particlePos.y, size,
                size);
            FanShape fan2 =
                (FanShape)fanShapes.get(0);
            fan2.buildWedges(8, -1F - fade);
            fan2.rotate(angle);
            // scale receives 1 - alpha and 1 + glow with the point 0.4 below the particle's offset
            // position.
            fan2.scale(1.0F - alpha,
                                              glow +
                                                  1.0F,
                                              particlePos.x + offsetX,
                                              particlePos.y - 0.4F);
        }
    }
}
