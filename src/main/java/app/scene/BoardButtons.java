/*
 * Draws a set of button shapes from the buttons texture, plus a price label kept outside the shape
 * list. The constructor appends shapes in a fixed order and records where each group starts, so a
 * group's grid sits at its start index and its fan one past it. updateGroup relies on that layout
 * to resize, rebuild and rescale one group's fan. draw renders the shapes before the price label.
 */
package app.scene;

import assets.GameAssets;

import app.counter.Actor;
import core.GameContext;
import motion.Easing;
import motion.Point2;
import shapes.FanShape;
import shapes.GridShape;
import shapes.ShapeRenderer;

/**
 * Holds two groups of shapes, each a grid, a fan and a trailing grid, plus the hint arrow at
 * arrowIndex; all indices into shapes depend on this add order.
 */
public final class BoardButtons extends ShapeRenderer {
    public int state;
    public final Easing[] flashes = new Easing[2];
    /**
     * Start index of each group in shapes; the fan of group g is always at groupIndices[g] + 1.
     */
    public final int[] groupIndices = new int[2];
    public final Easing wobble;
    public final Actor price;
    public final int arrowIndex;
    public BoardButtons(GameContext context) {
        super(context, GameAssets.buttonsTexture);
        for (int i = 0; i < flashes.length; i++) {
            Easing flash = new Easing(5.0f, 1.0f, 0.0f);
            flashes[i] = flash;
            // start at rest on the target
            flash.value = flash.upperBound;
        }
        this.wobble = new Easing(0.25f, 0.2f, 0.0f);
        // If shapes is empty here, group 0 spans indices 0 to 2, group 1 spans 3 to 6 (grid, fan,
        // ad mark, clock mark) and the arrow lands at 7.
        groupIndices[0] = shapes.size();
        shapes.add(new GridShape(2, GameAssets.buttonRegion));
        shapes.add(new FanShape(128, GameAssets.buttonFlashRegion));
        ((FanShape) shapes.get(groupIndices[0] + 1)).randomizeAngles(8);
        shapes.add(new GridShape(2, GameAssets.continueMarkRegion));
        price = new Actor(context);
        price.setValue(300);
        groupIndices[1] = shapes.size();
        shapes.add(new GridShape(2, GameAssets.buttonRegion));
        shapes.add(new FanShape(128, GameAssets.buttonFlashRegion));
        ((FanShape) shapes.get(groupIndices[1] + 1)).randomizeAngles(8);
        shapes.add(new GridShape(2, GameAssets.adMarkRegion));
        shapes.add(new GridShape(2, GameAssets.clockMarkRegion));
        // arrowIndex marks where the arrow begins, just past the last group shape.
        arrowIndex = shapes.size();
        GridShape arrow = new GridShape(2, GameAssets.hintArrowRegion);
        arrow.setTransform(1.25f, 5.69f, 0.5f, 0.5f);
        shapes.add(arrow);
        updateBuffers();
    }

    @Override
    public final void draw(Point2 offset) {
        super.draw(offset);
        price.draw(offset);
    }

    /**
     * groupIndex must be 0 or 1. The fan's center is read first and used as the pivot for the
     * final scale, after setBounds and buildWedges have run.
     */
    public final void updateGroup(float scaleX, float scaleY, int groupIndex) {
        Point2 pos = shapes.get(groupIndices[groupIndex] + 1).transform.center;
        shapes.get(groupIndices[groupIndex] + 1).setBounds(1.0f, 1.0f);
        ((FanShape) shapes.get(groupIndices[groupIndex] + 1)).buildWedges(8, 0.3f);
        ((FanShape) shapes.get(groupIndices[groupIndex] + 1)).scale(scaleX, scaleY, pos.x, pos.y);
    }
}
