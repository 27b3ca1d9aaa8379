package app.render;

import android.graphics.Bitmap;
import android.graphics.Color;

import motion.Bounds;
import motion.Point2;
import core.GameContext;
import gl.Texture;
import shapes.GridShape;
import shapes.ShapeRenderer;
import shapes.Viewport;

/**
 * A solid-colour rectangle (dim overlays and frames), drawn from a one-pixel texture of its colour.
 */
public final class ColorRect extends ShapeRenderer {
    public boolean hidden;
    /** The rectangle in world units. */
    public final Bounds bounds = new Bounds();
    /**
     * One pixel stretched over the rectangle; setColor repaints it and reloads the texture.
     */
    public final Bitmap pixel = Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888);

    public ColorRect(GameContext context) {
        super(context);
        texture = new Texture(context, pixel);
        shapes.add(new GridShape(2, new Viewport()));
        updateBuffers();
    }

    /** Corners (x1, y1) and (x2, y2). */
    public final void setBounds(float x1, float y1, float x2, float y2) {
        // The abs calls let the corners come in either order. For example, (3, 1) and (1, 2) give
        // centre (2, 1.5) and size 2 by 1.
        bounds.setCenterAndSize((x1 + x2) * 0.5f, (y1 + y2) * 0.5f, Math.abs(x2 - x1), Math.abs(y2 - y1));
        GridShape rect = (GridShape) shapes.get(0);
        rect.applyTransform(bounds.center.x, bounds.center.y, Math.abs(x2 - x1), Math.abs(y2 - y1));
        rect.updateGrid();
    }

    /** Components 0 to 1. */
    public final void setColor(float red, float green, float blue, float alpha) {
        // The float form of Color.argb takes components from 0 to 1, with alpha first.
        pixel.eraseColor(Color.argb(alpha, red, green, blue));
        texture.load(pixel);
    }

    public final void render(Point2 offset) {
        // hidden only skips drawing; bounds and colour are kept.
        if (!hidden) draw(offset);
    }
}
