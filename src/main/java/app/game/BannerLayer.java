package app.game;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.Typeface;

import net.welmenia.eataball.R;

import motion.Bounds;
import motion.Easing;
import core.GameContext;
import gl.Texture;
import shapes.GridShape;
import shapes.ShapeRenderer;
import shapes.Viewport;

/**
 * The stage banners ("Stage N", "Stage N clear", the final one) over the doll, and the "Tap" label
 * beside the hint arrow on the title screen. The texts are drawn into a 1024x768 atlas: the
 * current banner in the top 256 rows, the final banner below it, the label under that.
 */
public final class BannerLayer extends ShapeRenderer {
    public final int bannerIndex;
    public final int labelIndex;
    /**
     * Rows 0-255 of the atlas hold the current banner, rows 256-511 the final one, both the full
     * 1024 wide.
     */
    public final Viewport bannerViewport = new Viewport(1024f, 768f, 0f, 0f, 1024f, 256f);
    public final Viewport finalViewport = new Viewport(1024f, 768f, 0f, 256f, 1024f, 256f);
    public final Bitmap atlas;
    public final Texture renderer;
    public final Canvas canvas;
    public final Resources resources;
    public final Paint[] paints = {new Paint(), new Paint()};
    public final Easing pulse = new Easing(0.1f, 0.05f, 0f);
    /** Text now in the banner rows, so a banner asked for every frame is drawn only once. */
    public String bannerText = "";

    public BannerLayer(GameContext context, Resources resources) {
        super(context);
        this.resources = resources;
        // ARGB_8888 keeps the alpha channel that the CLEAR fills need for a transparent
        // background.
        atlas = Bitmap.createBitmap(1024, 768, Bitmap.Config.ARGB_8888);
        canvas = new Canvas(atlas);
        renderer = new Texture(context, atlas);
        // texture and renderer are the same object, so reloading through renderer changes what
        // this layer draws with.
        texture = renderer;
        paints[0].setAntiAlias(true);
        paints[0].setTypeface(Typeface.DEFAULT_BOLD);
        paints[0].setStyle(Paint.Style.FILL_AND_STROKE);
        // Copied before stroke and colour are set, so both paints share antialiasing, bold face
        // and style and differ only in stroke width and colour.
        paints[1].set(paints[0]);
        // Index 0 is the dark outline, drawn first; index 1 the fill over it.
        paints[0].setStrokeWidth(16f);
        paints[0].setColor(0xff323232);
        paints[1].setColor(0xffffd700);

        // Indices come from shapes.size(), so they stay right whatever the parent constructor
        // already added.
        bannerIndex = shapes.size();
        shapes.add(new GridShape(2, bannerViewport));
        labelIndex = shapes.size();
        // The label occupies rows 512-639 and the left 512 columns.
        shapes.add(new GridShape(2, new Viewport(1024f, 768f, 0f, 512f, 512f, 128f)));
        updateBuffers();

        // Both drawing and upload happen under the lock on this, as in showBanner, so the two
        // never interleave.
        synchronized (this) {
            canvas.drawColor(0, PorterDuff.Mode.CLEAR);
            drawText(resources.getString(R.string.final_banner), 256f, 256f, 1024f);
            drawText(resources.getString(R.string.tap_label), 512f, 128f, 512f);
            renderer.load(atlas);
        }
        // Both shapes start with no vertices, hidden until placeBanner or update shows them.
        hide();
    }

    /** Draws text centred in the row band at top, shrunk to fit 95% of the band. */
    public final void drawText(String text, float top, float height, float width) {
        // The size starts at 70% of the band: a 256-row band gives 179.2.
        for (Paint paint : paints) paint.setTextSize(height * 0.7f);
        float measured = paints[0].measureText(text);
        // The limit for a 1024 band is 972.8; text measuring 1200 is scaled by about 0.81.
        if (measured > width * 0.95f) {
            for (Paint paint : paints) paint.setTextSize(paint.getTextSize() * width * 0.95f / measured);
            measured = paints[0].measureText(text);
        }
        Paint.FontMetrics metrics = paints[0].getFontMetrics();
        // ascent is negative, so this centres the glyph box in the band: a band at 0 of height 256
        // centres on 128.
        float y = top + height * 0.5f - (metrics.ascent + metrics.descent) * 0.5f;
        // Outline first, fill on top, at the same position.
        canvas.drawText(text, (width - measured) * 0.5f, y, paints[0]);
        canvas.drawText(text, (width - measured) * 0.5f, y, paints[1]);
    }

    /** Shows the banner with the given text, redrawing its rows only when the text changes. */
    public final void showBanner(String text) {
        if (!text.equals(bannerText)) {
            synchronized (this) {
                canvas.save();
                // The clip keeps the clear to the top 256 rows, leaving the final banner and the
                // label intact.
                canvas.clipRect(0f, 0f, 1024f, 256f);
                canvas.drawColor(0, PorterDuff.Mode.CLEAR);
                canvas.restore();
                drawText(text, 0f, 256f, 1024f);
                renderer.load(atlas);
            }
            // showFinal leaves this unchanged, so showing the same text after the final banner
            // skips the redraw.
            bannerText = text;
        }
        placeBanner(bannerViewport);
    }

    public final void placeBanner(Viewport viewport) {
        GridShape banner = (GridShape) shapes.get(bannerIndex);
        // Switching viewport on a banner already shown keeps its size and pulse; only a hidden
        // banner is reset below.
        if (banner.viewport != viewport) banner.setViewport(viewport);
        // A visible banner is left alone, so calling this every frame does not restart the pulse.
        if (banner.vertexCount != 0) return;
        pulse.reset();
        banner.applyTransform(0f, 1.2f, 4f, 1f);
        banner.updateGrid();
        banner.updateVertexCount();
    }

    public final void showLevel(int level) {
        showBanner(resources.getString(R.string.level_banner, level));
    }

    public final void showClear(int level) {
        showBanner(resources.getString(R.string.clear_banner, level));
    }

    public final void showFinal() {
        placeBanner(finalViewport);
    }

    /** Takes the banner down. */
    public final void hideBanner() {
        ((GridShape) shapes.get(bannerIndex)).vertexCount = 0;
    }

    /** Takes the banner and the label down. */
    public final void hide() {
        hideBanner();
        ((GridShape) shapes.get(labelIndex)).vertexCount = 0;
    }

    /**
     * Lets a shown banner swell and settle, and keeps the label beside the hint arrow while the
     * title screen waits for a tap.
     */
    public final void update(GameState state, Bounds arrow, float dt) {
        GridShape banner = (GridShape) shapes.get(bannerIndex);
        if (banner.vertexCount != 0) {
            pulse.bounce(dt);
            // Width gains 4 units per unit of pulse and height 1: a pulse value of 0.1 gives 4.4
            // by 1.1.
            banner.applyTransform(0f, 1.2f, 4f + pulse.value * 4f, 1f + pulse.value);
            banner.updateGrid();
        }
        GridShape label = (GridShape) shapes.get(labelIndex);
        // The label shows only in Ready; every other state hides it each frame.
        if (state != GameState.Ready) {
            label.vertexCount = 0;
            return;
        }
        // Placed 0.8 units left of the arrow's centre, 1 wide and 0.25 tall.
        label.applyTransform(arrow.center.x - 0.8f, arrow.center.y, 1f, 0.25f);
        label.updateGrid();
        label.updateVertexCount();
    }
}
