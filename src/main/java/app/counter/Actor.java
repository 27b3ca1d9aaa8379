package app.counter;

import assets.GameAssets;

import java.util.concurrent.CopyOnWriteArrayList;

import core.GameContext;

import motion.Easing;
import motion.Point2;

/**
 * Represents a number drawn as a row of cells.
 */
public class Actor {
    /** The cells (NodeGroups). */
    public final CopyOnWriteArrayList<NodeGroup> cells;
    public final GameContext context;
    public boolean finished;
    public final Easing spring;

    public Actor(GameContext context) {
        this.context = context;
        this.cells = new CopyOnWriteArrayList<>();
        this.spring = new Easing(.01f, .01f, 0);
    }

    /**
     * Refresh the buffers of all the cells.
     */
    public final void refreshCells() {
        cells.forEach(cell -> cell.updateBuffers());
    }

    /**
     * Draws all the NodeGroups at the specified point.
     */
    public final void draw(Point2 point) {
        cells.forEach(cell -> cell.draw(point));
    }

    /**
     * Empties the row.
     */
    public final void reset() {
        cells.clear();
    }

    /**
     * Hides every cell but keeps them, so they can be shown again where they are.
     */
    public final void hide() {
        cells.forEach(cell -> cell.shapes.forEach(shape -> shape.vertexCount = 0));
    }

    /**
     * Shows the digit 3 followed by two symbol cells.
     */
    public final void showDefault() {
        // Draws 3 regardless of any counter value.
        int def = 3;

        cells.clear();
        addDigits(def, 1);
        cells.add(new NodeGroup(context, GameAssets.timesRegion));
        cells.add(new NodeGroup(context, GameAssets.coinRegion));
    }

    /**
     * Shows the digit cells of 'number' followed by one symbol cell.
     */
    public final void setValue(int number) {
        cells.clear();
        addDigits(number, 1);
        cells.add(new NodeGroup(context, GameAssets.coinRegion));
    }

    /**
     * Shows the digit 1 from set 0, a header symbol cell and then the digit cells of 'numberToHeader'.
     */
    public final void showWithHeader(int numberToHeader) {
        cells.clear();
        addDigits(1, 0);
        cells.add(new NodeGroup(context, GameAssets.plusRegion));
        addDigits(numberToHeader, 1);
    }

    /**
     * Shows the digit cells of 'number' followed by two suffix cells.
     */
    public final void showWithSuffix(int number) {
        cells.clear();
        addDigits(number, 1);
        cells.add(new NodeGroup(context, GameAssets.coinSeparatorRegion));
        cells.add(new NodeGroup(context, GameAssets.coinRegion));
    }

    /**
     * Add two cells with the last two digits of 'number', ones first.
     */
    public final void appendDigits(int number) {
        // For example, 7 gives cells 7 and 0; digits above the tens are dropped.
        cells.add(new NodeGroup(context, number % 10, 1));
        cells.add(new NodeGroup(context, number / 10 % 10, 1));
    }

    /**
     * Shows the digit cells of 'number' from set 0 followed by an icon cell.
     */
    public final void addNumber(int number) {
        cells.clear();
        addDigits(number, 0);
        cells.add(new NodeGroup(context, GameAssets.plusRegion));
    }

    /**
     * Adds one cell per digit of 'number' from the digit set 'set', least significant digit first.
     */
    public final void addDigits(int number, int set) {
        // Without this, the loop below would add no cell for zero.
        if (number == 0) {
            cells.add(new NodeGroup(context, 0, set));
            return;
        }

        // For example, 305 adds 5, 0, 3. A negative number gives negative remainders, which render
        // as 0, and division toward zero still ends the loop.
        while (number != 0) {
            cells.add(new NodeGroup(context, number % 10, set));
            number /= 10;
        }
    }

    /**
     * Layout these actors so they are in a row, and the middle of the row is specified.
     * <p>If the row is wider than maxW, the cells are narrowed so it fits.
     * The first cell is placed at the right end of the row.
     * @param xCenter middle X of the row
     * @param yCenter the y to speciy the bounds
     * @param maxW maximum width of the row
     * @param height the height of the row
     */
    public final void layoutRow(float xCenter, float yCenter, float maxW, float height) {
        /* Cells start square and each one overlaps the previous, taking 0.8 of its width.
           If the row is too wide, narrow the cells so it fits. */
        float width = height;
        int size = cells.size();
        // Cells are spaced 0.8 of a width apart. For example, height .25 with 5 cells gives
        // .25*.8*4+.25 = 1.05; with maxW .7, the width becomes .25*.7/1.05 ≈ .167 while the height
        // stays .25.
        float rowSize = width * .8f * (size - 1) + width;
        if (rowSize > maxW) width *= (maxW / rowSize);

        /* If the size is odd, put the middle digit and then place the others at the left and right. */
        if ((size & 1) == 1) {
            // Higher indexes go left and lower ones go right, so index 0 (the ones digit) ends at
            // the right.
            int middle = (size - 1) >> 1;
            cells.get(middle).setBounds(xCenter, yCenter, width, height);

            float move;
            for (int i = 0; i < middle; i++) {
                move = (width * (.8f + .8f * i));
                cells.get(middle + 1 + i).setBounds(xCenter - move, yCenter, width, height);
                cells.get(middle - 1 - i).setBounds(xCenter + move, yCenter, width, height);
            }
        }
        /* If the size is even. */
        else {
            // First index of the upper half
            int middle = size >> 1;
            // Last index of the lower half
            int lowerMiddle = middle - 1;

            float move;
            for (int i = 0; i < middle; i++) {
                // The .4 offset is half the spacing, so the two middle cells straddle xCenter.
                // With no cells, this loop does nothing.
                move = (width * (.4f + .8f * i));
                cells.get(middle + i).setBounds(xCenter - move, yCenter, width, height);
                cells.get(lowerMiddle - i).setBounds(xCenter + move, yCenter, width, height);
            }
        }
    }

    /**
     * Layout these actors so they are in a row, and the middle of the row is specified.
     * <p>If the row is wider than maxW, the cell width is reduced so it fits; the height is kept.
     * The first cell is placed at the right end of the row.
     * @param xCenter middle X of the row
     * @param yCenter the y to speciy the bounds
     * @param maxW maximum width of the row
     * @param width the width of each cell
     * @param height the height of the row
     */
    public final void layoutRowScaled(float xCenter, float yCenter, float maxW, float width, float height) {
        /* Each cell overlaps the previous, taking 0.8 of its width.
           If the row is too wide, narrow the cells so it fits. */
        int size = cells.size();
        // Same spacing as layoutRow, but starting from the given width instead of a square cell.
        float rowSize = width * .8f * (size - 1) + width;
        if (rowSize > maxW) width *= (maxW / rowSize);

        /* If the size is odd, put the middle digit and then place the others at the left and right. */
        if ((size & 1) == 1) {
            int middle = (size - 1) >> 1;
            cells.get(middle).setBounds(xCenter, yCenter, width, height);

            float move;
            for (int i = 0; i < middle; i++) {
                move = (width * (.8f + .8f * i));
                cells.get(middle + 1 + i).setBounds(xCenter - move, yCenter, width, height);
                cells.get(middle - 1 - i).setBounds(xCenter + move, yCenter, width, height);
            }
        }
        /* If the size is even. */
        else {
            // First index of the upper half
            int middle = size >> 1;
            // Last index of the lower half
            int lowerMiddle = middle - 1;

            float move;
            for (int i = 0; i < middle; i++) {
                move = (width * (.4f + .8f * i));
                cells.get(middle + i).setBounds(xCenter - move, yCenter, width, height);
                cells.get(lowerMiddle - i).setBounds(xCenter + move, yCenter, width, height);
            }
        }
    }

    /**
     * Layout these actors in a row of the given width centered on xCenter, the first cell at the right.
     * <p>If the row needs more horizontal space the cells are narrowed.
     * <p>If the last cell is pinned, it is placed as a square of side 'height' at the left end,
     * and the other cells share the remaining width.
     * @param xCenter middle X of the row
     * @param yCenter the y to specify the bounds
     * @param width maximum width of the row
     * @param height the height of the row
     */
    public final void placeLabel(float xCenter, float yCenter, float width, float height) {
        // Needs at least one cell. Only the last cell's pinned flag is checked, so an earlier
        // pinned cell is laid out as a digit.
        if (cells.get(cells.size() - 1).pinned) {
            // Number of cells that are not pinned
            int size = cells.size() - 1;

            // Space left for the cells that are not pinned
            float freeWidth = width - height;

            // Narrow the cells if they don't fit.
            float rowSize = height * .8f * (size - 1) + height;
            float nodeWidth = height;
            // With Counter's width 1.25 and height .2, freeWidth is 1.05. Four unpinned cells need
            // .2*.8*3+.2 = .68, so they keep width .2.
            if (rowSize > freeWidth) nodeWidth = height * (freeWidth / rowSize);

            // X of the pinned cell: half a cell after the left end of the row.
            float pinnedX = .5f * height + (xCenter - width * .5f);

            // Place the pinned cell.
            cells.get(cells.size() - 1).setBounds(pinnedX, yCenter, height, height);

            // Place other digits.
            for (int i = 0; i < cells.size() - 1; i++) {
                // Lower indexes sit further right. The cell just before the pinned one sits
                // .8*nodeWidth plus the narrowing difference to the right of pinnedX.
                cells.get(i).setBounds((cells.size() - (i + 1)) * .8f * nodeWidth + (height - nodeWidth + pinnedX), yCenter, nodeWidth, height);
            }
        } else {
            // Narrow the cells if they don't fit.
            float rowSize = height * .8f * (cells.size() - 1) + height;
            float nodeWidth = height;
            if (rowSize > width) nodeWidth = height * (width / rowSize);

            // Half a cell after the left end of the row.
            float startX = .5f * nodeWidth + (xCenter - width * .5f);

            // Place digits
            for (int i = 0; i < cells.size(); i++) {
                // The last cell sits at startX, and each earlier one .8*nodeWidth further right.
                cells.get(i).setBounds((cells.size() - (i + 1)) * .8f * nodeWidth + startX, yCenter, nodeWidth, height);
            }
        }
    }
}
