/*
 * Draws three button groups from the buttons texture, plus two price labels kept outside the shape
 * list. Groups 0 and 2 hold a grid and a fan, while group 1 adds an ad mark and a clock mark after
 * its fan. Each group's start index is recorded before its first add, so the fan is always at
 * groupIndices[g] + 1, which updateGroup relies on.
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

public final class EnhanceButtons extends ShapeRenderer {
    public final Easing[] flashes = new Easing[3];
    /**
     * If shapes starts empty, these become 0, 2 and 6, because group 1 holds four shapes.
     */
    public final int[] groupIndices = new int[3];
    public final Actor leftPrice;
    public final Actor rightPrice;
    public EnhanceButtons(GameContext context) {
        super(context, GameAssets.buttonsTexture);
        for (int i = 0; i < flashes.length; i++) {
            Easing flash = new Easing(5.0f, 1.0f, 0.0f);
            flashes[i] = flash;
            // start at rest on the target
            flash.value = flash.upperBound;
        }
        groupIndices[0] = shapes.size();
        shapes.add(new GridShape(2, GameAssets.buttonRegion));
        shapes.add(new FanShape(128, GameAssets.buttonFlashRegion));
        ((FanShape) shapes.get(groupIndices[0] + 1)).randomizeAngles(8);
        groupIndices[1] = shapes.size();
        shapes.add(new GridShape(2, GameAssets.buttonRegion));
        shapes.add(new FanShape(128, GameAssets.buttonFlashRegion));
        ((FanShape) shapes.get(groupIndices[1] + 1)).randomizeAngles(8);
        shapes.add(new GridShape(2, GameAssets.adMarkRegion));
        shapes.add(new GridShape(2, GameAssets.clockMarkRegion));
        groupIndices[2] = shapes.size();
        shapes.add(new GridShape(2, GameAssets.buttonRegion));
        shapes.add(new FanShape(128, GameAssets.buttonFlashRegion));
        ((FanShape) shapes.get(groupIndices[2] + 1)).randomizeAngles(8);
        // Buffers are built once all groups exist; the price labels are not part of shapes.
        updateBuffers();
        leftPrice = new Actor(context);
        rightPrice = new Actor(context);
    }

    @Override
    public final void draw(Point2 offset) {
        super.draw(offset);
        leftPrice.draw(offset);
        rightPrice.draw(offset);
    }

    /**
     * Resizes the chosen fan to 1 by 1 and rebuilds 8 wedges. It then scales the fan by scaleX
     * horizontally and a fixed 0.55 vertically, around the center read before the resize.
     * groupIndex must be 0 to 2.
     */
    public final void updateGroup(float scaleX, float scaleY, int groupIndex) {
        Point2 pos = shapes.get(groupIndices[groupIndex] + 1).transform.center;
        shapes.get(groupIndices[groupIndex] + 1).setBounds(1.0f, 1.0f);
        ((FanShape) shapes.get(groupIndices[groupIndex] + 1)).buildWedges(8, 0.3f);
        ((FanShape) shapes.get(groupIndices[groupIndex] + 1)).scale(scaleX, 0.55f, pos.x, pos.y);
    }
}
