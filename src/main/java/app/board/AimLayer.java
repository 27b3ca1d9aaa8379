package app.board;

import assets.GameAssets;

import motion.Point2;
import core.GameContext;
import shapes.GridShape;
import shapes.Shape;
import shapes.ShapeRenderer;

/**
 * The target sign over the doll (Target.png): a label while the round has not started, and two
 * gauges at the doll's sides whose frame shows how far the score has come toward the level target.
 */
public final class AimLayer extends ShapeRenderer {
    public boolean active;
    public int frame;

    public AimLayer(GameContext gc) {
        super(gc, GameAssets.targetTexture);
        // The shape order is fixed: 0 label, 1 left gauge, 2 right gauge, and setProgress and draw
        // index by it.
        GridShape label = new GridShape(2, GameAssets.targetLabelRegion);
        label.applyTransform(0.0F, 4.5F, 1.0F, 0.5F);
        label.updateGrid();
        shapes.add(label);
        GridShape left = new GridShape(2, GameAssets.leftGaugeRegions[0]);
        left.applyTransform(-1.45F, 1.2F, 1.0F, 0.625F);
        left.updateGrid();
        shapes.add(left);
        GridShape right = new GridShape(2, GameAssets.rightGaugeRegions[0]);
        right.applyTransform(1.45F, 1.2F, 1.0F, 0.625F);
        right.updateGrid();
        shapes.add(right);
        // Buffers are built once, after all three shapes are added.
        updateBuffers();
        active = true;
    }

    /** Progress 0..1 picks one of the eight gauge frames. */
    public final void setProgress(float progress) {
        // Truncates then clamps: 0.5 gives frame 4, 1.0 would give 8 and is held at 7, and -0.1
        // truncates to 0.
        int next = Math.max(0, Math.min(7, (int) (progress * 8.0F)));
        // frame starts at 0, matching the regions set in the constructor, so views change only
        // when the frame does.
        if (next != frame) {
            frame = next;
            shapes.get(1).setViewport(GameAssets.leftGaugeRegions[next]);
            shapes.get(2).setViewport(GameAssets.rightGaugeRegions[next]);
        }
    }

    @Override
    public final void draw(Point2 offset) {
        GridShape label = (GridShape) shapes.get(0);
        // The label is hidden by zeroing its vertex count rather than removing it, so the shape
        // indices stay fixed.
        if (active) {
            label.updateVertexCount();
        } else {
            label.vertexCount = 0;
        }
        super.draw(offset);
    }
}
