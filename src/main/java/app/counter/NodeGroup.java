package app.counter;

import assets.GameAssets;

import core.GameContext;

import shapes.GridShape;
import shapes.ShapeRenderer;
import shapes.Viewport;

/**
 * A NodeGroup is a single cell of a number: it renders one digit or one symbol.
 */
public final class NodeGroup extends ShapeRenderer {
    /**
     * Whether this cell is laid out apart from the digits when it is the last one of a row.
     */
    public boolean pinned;

    /**
     * Creates a new NodeGroup to render a digit between 0 and 9 (other values render 0), from the digit set 'set'.
     */
    public NodeGroup(GameContext context, int number, int set) {
        super(context, GameAssets.numbersTexture);
        // Negative or multi-digit values, such as the negative remainders from addDigits, render
        // as 0.
        if (number < 0 || number > 9) number = 0;

        Viewport viewport = new Viewport();

        // A set outside 0 to 2 keeps the empty Viewport created above.
        switch (set) {
            case 0: viewport = GameAssets.bonusDigitRegions[number]; break;
            case 1: viewport = GameAssets.digitRegions[number]; break;
            case 2: viewport = GameAssets.popupDigitRegions[number]; break;
        }

        shapes.add(new GridShape(2, viewport));

        updateBuffers();
    }

    /**
     * Creates a new pinned NodeGroup that renders the given symbol.
     */
    public NodeGroup(GameContext context, Viewport viewport) {
        super(context, GameAssets.numbersTexture);
        // Symbol cells are always pinned; digit cells never are.
        pinned = true;

        shapes.add(new GridShape(2, viewport));
        updateBuffers();
    }

    /**
     * Adjust this Actor/NodeGroup to the specified bounds.
     */
    public final void setBounds(float x, float y, float width, float height) {
        // Relies on the GridShape added by a constructor being the first shape.
        GridShape shape = (GridShape) shapes.get(0);
        shape.applyTransform(x, y, width, height);
        shape.updateGrid();
    }
}
