/*
 * Animated counter that rebuilds its cells on every step. Each call advances position toward
 * target through AnimatedCounter.step, then redraws position with the layout chosen at
 * construction. The no-argument constructor picks layout 1 starting at 0, and the value
 * constructor picks layout 0. Both constructors call setupCells, so the cells show the start value
 * before the first step.
 */
package app.counter;

import core.GameContext;

/*
 * Counter with two layouts: layout 0 shows the digits followed by two symbol cells,
 * layout 1 shows only the digits.
 */

public final class Counter extends AnimatedCounter {
    public final int layout;

    public Counter(GameContext context) {
        super(context, 0);
        layout = 1;

        setupCells();
    }

    public Counter(GameContext context, int value) {
        super(context, value);
        layout = 0;

        setupCells();
    }

    @Override
    public final boolean step() {
        switch (layout) {
            case 1: {
                boolean ends = super.step();
                int v = position;

                // Cells are cleared first because addDigits only appends; without this, the digits
                // would pile up on every frame.
                cells.clear();
                addDigits(v, 1);
                layoutRow(-.7f, 3.2f, .7f, .25f);

                return ends;
            }
            case 0: {
                boolean ends = super.step();

                showWithSuffix(position);
                placeLabel(-1.1f, 6.35f, 1.25f, .2f);

                return ends;
            }
        }
        return false;
    }

    // Requires that the constructor has already initialized cells
    public final void setupCells() {
        switch (layout) {
            case 1: {
                int v = value;

                cells.clear();
                addDigits(v, 1);
                layoutRow(-.7f, 3.2f, .7f, .25f);
                break;
            }
            case 0: {
                showWithSuffix(value);
                placeLabel(-1.1f, 6.35f, 1.25f, .2f);
                break;
            }
        }
    }
}
