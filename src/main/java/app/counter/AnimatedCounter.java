package app.counter;

import assets.GameAssets;

import core.GameContext;

/**
 * Class to create counters that animate their increment/decrement for the game.
 */
public abstract class AnimatedCounter extends Actor {
    protected static final int MAX = 2_000_000_000;

    public int value, target, position;

    public AnimatedCounter(GameContext context, int initialValue) {
        super(context);
        // Only the upper end is clamped, so a negative initial value is kept as it is.
        value = position = target = Math.min(initialValue, MAX);
    }

    /**
     * Adds 'amount' to the value, keeping it at MAX when it is already there and 'amount' is not negative,
     * and makes the new value the target of the animation.
     */
    public final void addCoins(int amount) {
        GameAssets.inordeSound.play(1.5f);

        // At or above MAX, a non-negative amount sets value to exactly MAX. A negative amount always
        // subtracts.
        value = (value >= MAX && amount >= 0) ? MAX : value + amount;
        // Only value and target jump here; position catches up over later calls to step.
        target = value;
    }

    /**
     * Animate the counter, changing its position. Returns 'true' if the animation has ended.
     * Subclasses have to call this method on every step, and update cells accordingly (this method doesn't change cells).
     */
    public boolean step() {
        // True comes only on the call after position reaches target, because the call that reaches
        // it returns false.
        if (position == target) return true;

        // Difference between actual position and target position
        int dif = Math.abs(position - target);

        // Speed sign (+/- 1)
        int sign = (int) Math.signum(target - position);

        // Step size
        int stepSize = 11113;
        // The larger the gap, the bigger the step. For example, a gap of 250 moves 13 per call
        // (about 20 calls), and a gap of 50000 or more moves 11113 per call.
        if      (dif < 100   ) stepSize = 3;
        else if (dif < 500   ) stepSize = 13;
        else if (dif < 1000  ) stepSize = 113;
        else if (dif < 5000  ) stepSize = 433;
        else if (dif < 10000 ) stepSize = 1117;
        else if (dif < 50000 ) stepSize = 4111;

        // Increment
        int inc = stepSize * sign;

        // If the position exceeds the target
        if (sign > 0 && position + inc > target) {
            // Clamped to target so the animation never overshoots.
            position = target;
            return false;
        }
        if (sign < 0 && position + inc < target) {
            position = target;
            return false;
        }

        position += inc;

        return false;
    }
}
