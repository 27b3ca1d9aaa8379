/*
 * Renders one grid panel textured from a 1x1 ARGB bitmap and owns two colour rects, a 40% black
 * dimmer and a near-white highlight, both created hidden. The constructor sizes the dimmer, and
 * animateDrop, called once per frame with the elapsed time, shrinks the panel and then moves it,
 * keeping the highlight just outside it.
 */
package app.game;

import android.graphics.Bitmap;

import config.Config;
import core.GameContext;
import gl.Texture;
import motion.Point2;
import shapes.GridShape;
import shapes.ShapeRenderer;
import shapes.Viewport;
import app.render.ColorRect;

public final class BackdropLayer extends ShapeRenderer {
    public Bitmap pixel;
    public final Texture pixelSource;

    public final ColorRect dimmer, highlight;
    public float yPos, width, height;
    public int frames;

    public BackdropLayer(GameContext context) {
        super(context);
        dimmer = new ColorRect(context);
        highlight = new ColorRect(context);

        float xMin, xMax, yMin, yMax;
        // Wide layouts reach half the screen width in units plus one on each side: screenWidth
        // 1080 with unitSize 120 gives x from -5.5 to 5.5. Otherwise x is fixed at -2 to 2.
        if (Config.wideLayout) {
            float unitSize = Config.unitSize;
            xMax = (Config.screenWidth * 0.5f) / unitSize + 1f;
            xMin = -xMax;
            yMin = -0.5f;
            yMax = Config.screenHeight / unitSize + 1.5f;
        } else {
            xMin = -2f;
            xMax = 2f;
            yMin = 0f;
            yMax = Config.screenHeight / Config.unitSize + 1f;
        }
        dimmer.setBounds(xMin, yMin, xMax, yMax);
        dimmer.setColor(0f, 0f, 0f, 0.4f);
        highlight.setColor(0.9f, 0.9f, 0.9f, 1f);

        dimmer.hidden = highlight.hidden = true;
        shapes.add(new GridShape(2, new Viewport()));
        updateBuffers();

        pixel = Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888);
        pixelSource = new Texture(context, pixel);
        texture = pixelSource;
    }

    @Override
    public final void draw(Point2 position) {
        if (pixel != null) super.draw(position);
    }

    // Shrinks the panel to its final size, then lowers it to y = 2
    public final void animateDrop(float dt) {
        // This exact check on 2 also ends the shrink phase if yPos already equals 2.
        if (yPos == 2f) return;
        if (width == 2f && height == 2.5f) yPos = yPos - 2f * dt < 2f ? 2f : yPos - 2f * dt;
        else {
            // Shrink speed grows with frames: the first call removes nothing, the second removes
            // 0.6 * dt from width and the third 1.2 * dt.
            width = width - 0.6f * frames * dt;
            height = height - 0.75f * frames * dt;
            ++frames;
            if (width < 2f) width = 2f;
            if (height < 2.5f) height = 2.5f;
        }

        GridShape panel = (GridShape) shapes.get(0);
        panel.applyTransform(0f, yPos, width, height);
        panel.updateGrid();

        // Highlight frame slightly larger than the panel
        float padX = width * 1.025f * 0.5f;
        float padY = height * 1.025f * 0.5f;
        highlight.setBounds(-padX, yPos - padY, padX, yPos + padY);
    }
}
