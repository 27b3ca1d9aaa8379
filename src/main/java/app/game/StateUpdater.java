/*
 * Consumer whose work is selected by type, with delta as the time step applied on each call. Type
 * 0 advances an Actor's spring, stores whether it finished and then runs IndexedAction(6, actor)
 * over its cells. Type 1 and every other type animate the first FanShape of a Particle from its
 * spin easing, each along its own curve, and when the animation ends collapse the fan to zero
 * bounds, rotate it to the particle angle and set done.
 */
package app.game;

import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.Consumer;

import motion.Easing;
import motion.Point2;
import shapes.FanShape;
import app.counter.Actor;

public final class StateUpdater implements Consumer {
  public final int type;
  public final float delta;

  public StateUpdater(int type, float delta) {
    this.type = type;
    this.delta = delta;
  }

  @Override
  public final void accept(Object t) {
    switch (type) {
      case 0: {
        final Actor actor = (Actor) t;
        actor.finished = actor.spring.advance(delta);
        actor.cells.forEach(new IndexedAction(6, actor));
        break;
      }
      case 1: {
        final Particle p = (Particle) t;
        final Easing easing = p.spin;
        final CopyOnWriteArrayList shapes = p.shapes;
        // The 0.5 check comes before advancing, so the frame that carries the value past 0.5 still
        // draws and the collapse happens on the next call.
        if (easing.value > 0.5f) {
          ((FanShape) shapes.get(0)).setBounds(0f, 0f);
          FanShape shape = (FanShape) shapes.get(0);
          shape.resetCenter();
          shape.rotate(p.angle);
          p.done = true;
        } else {
          easing.advance(delta);
          float value = easing.value;
          float shift;
          // Example value 0.4: shift 0.3, gap 0, lift 0.4, scaleX 0.8 and scaleY 0.6, so the fan
          // is raised by 0.2 and scaled by 0.2 horizontally and 1.6 vertically.
          if (value < 0.7f) shift = 0.3f;
          else shift = 1f - value;
          float gap = value < 0.6f ? 0f : value - 0.6f;
          float lift = Math.min(value, 0.5f);
          // scaleX grows to 1 by value 0.5 while scaleY caps at 0.6 from 0.3, so horizontal scale
          // 1 - scaleX narrows as vertical scale 1 + scaleY grows.
          float scaleX = easing.value < 0.5f ? easing.value * 2f : 1f;
          float scaleY = easing.value < 0.3f ? easing.value * 2f : 0.6f;
          final Point2 center = p.origin;
          ((FanShape) shapes.get(0)).setTransform(center.x, lift * 0.5f + center.y, shift, shift);
          final FanShape shape = (FanShape) shapes.get(0);
          shape.buildWedges(8, -1f - gap);
          shape.rotate(p.angle);
          // Scaling pivots 0.4 below the particle origin.
          shape.scale(1f - scaleX, scaleY + 1f, center.x, center.y - 0.4f);
        }
        break;
      }
      // Unlike type 1, this path finishes on the frame that advance reports completion.
      default: {
        final Particle p = (Particle) t;
        final Easing easing = p.spin;
        final boolean finished = easing.advance(delta);
        final CopyOnWriteArrayList shapes = p.shapes;
        if (finished) {
          ((FanShape) shapes.get(0)).setBounds(0f, 0f);
          FanShape shape = (FanShape) shapes.get(0);
          shape.resetCenter();
          shape.rotate(p.angle);
          p.done = true;
        } else {
          // Size stays 0.4 until value 0.6, then shrinks as 1 - value while gap grows; e.g. value
          // 0.8 gives size 0.2 and buildWedges(8, -1.2).
          float size = easing.value < 0.6f ? 0.4f : 1f - easing.value;
          float gap = easing.value < 0.6f ? 0f : easing.value - 0.6f;
          ((FanShape) shapes.get(0)).setBounds(size, size);
          final FanShape shape = (FanShape) shapes.get(0);
          shape.buildWedges(8, -1f - gap);
          shape.rotate(p.angle);
        }
      }
    }
  }
}
