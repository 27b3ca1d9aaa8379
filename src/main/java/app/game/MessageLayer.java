/*
 * Draws a title and a subtitle into one 1024x1024 ARGB bitmap, which is this renderer's texture,
 * and maps two grid shapes onto it: one onto the top 256 rows, one onto a 512x128 box starting at
 * row 320. showMessage loads a string resource and sets colours and a hold time for four known
 * resources. It then repaints and parks the title shape at the left. After that, slideTitle is
 * called each frame to move the title across and finally give it zero vertices. redraw repaints
 * the bitmap and hands it to the texture through load, so changes to title, subtitle or paints
 * show only after it runs.
 */
package app.game;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.Typeface;

import java.util.concurrent.CopyOnWriteArrayList;

import net.welmenia.eataball.R;
import shapes.Shape;
import shapes.ShapeRenderer;
import shapes.GridShape;
import shapes.Viewport;
import motion.Easing;
import gl.Texture;
import core.GameContext;

public final class MessageLayer extends ShapeRenderer {

    // ── title hold timing ────────────────────────────────────────────────
    public final Easing holdTimer = new Easing(1.0f, 0.5f, 0.0f);

    // ── text state ───────────────────────────────────────────────────────
    public String title = "", subtitle = "";

    // ── bitmap rendering ─────────────────────────────────────────────────
    public final Bitmap bitmap =
        Bitmap.createBitmap(1024, 1024, Bitmap.Config.ARGB_8888);
    public final Texture renderer;
    public final Canvas canvas;

    // ── paint arrays ─────────────────────────────────────────────────────
    public final Paint[] titlePaints;
    /**
     * Index 0 of each paint array draws a stroked outline and index 1 the fill on top of it.
     * titlePaints also has a third paint, used only for the band behind the title.
     */
    public final Paint[] subtitlePaints;

    /**
     * These are positions in the inherited shapes list, each taken as the list size just before
     * its shape is added.
     */
    public int titleIndex, subtitleIndex;
    public final Resources resources;
    /**
     * slideSpeed is the current slide rate and slide is the title's progress on the 0-to-8 scale
     * of slideTitle. showMessage sets both back to zero.
     */
    public float slideSpeed;
    public float slide;

    public MessageLayer(GameContext context, Resources resources) {
        super(context);
        renderer = new Texture(context, bitmap);
        // The same Texture object is also installed as the inherited texture, so reloading the
        // bitmap through renderer updates what these shapes draw.
        texture = renderer;
        // These numbers match the boxes redraw uses: the title fills the full width and top 256
        // rows, and the subtitle covers 512x128 from row 320.
        Viewport titleViewport =
            new Viewport(1024, 1024,  0, 0, 1024, 256);
        Viewport subtitleViewport = new Viewport(
            1024, 1024, 0, 320, 512, 128);
        CopyOnWriteArrayList shapes = this.shapes;

        // Reading the size before the add gives the index the new shape lands at.
        titleIndex = shapes.size();
        shapes.add(new GridShape(2, titleViewport));

        subtitleIndex = shapes.size();
        shapes.add(new GridShape(2, subtitleViewport));

        this.resources = resources;
        canvas = new Canvas(bitmap);
        titlePaints = new Paint[] {new Paint(), new Paint(), new Paint()};
        subtitlePaints = new Paint[] {new Paint(), new Paint()};
        // Title text starts at size 232 with an outline stroke of 18 in monospace, the subtitle at
        // 94 with a stroke of 16 in bold. drawFitted may shrink these sizes, and showMessage
        // restores the title's 232.
        configurePaints(titlePaints, 232, 18, Typeface.MONOSPACE);
        configurePaints(subtitlePaints, 94, 16, Typeface.DEFAULT_BOLD);
        
        // Subtitle colours are set only here; title colours change only in showMessage.
        setColors(subtitlePaints, 0xFF323232, 0xFFCDCDFF);
        updateBuffers();
        redraw();
    }

    /** Slides the title in, holds it, then slides it out; returns {@code true} once it is gone. */
    public final boolean slideTitle(float dt) {
        // slide runs 0 to 8: below 4 the title slides in with growing speed, at 4 it holds until
        // holdTimer expires, then it slides out, and past 8 it is hidden.
        float startSlide = this.slide;
        CopyOnWriteArrayList shapeList = this.shapes;
        if (startSlide > 8.0f) {
            Shape titleShape = (Shape)shapeList.get(this.titleIndex);
            titleShape.vertexCount = 0;
            return true;
        } else {
            if (startSlide < 4.0f) {
                // slideSpeed grows by 3.5 each frame, so the slide accelerates.
                this.slideSpeed += 3.5f;
                this.slide = startSlide + this.slideSpeed * dt;
            }
            // This branch is also reached in the same call in which the slide-in crosses 4. While
            // holdTimer has not expired, slide is pinned at exactly 4, dropping any overshoot. For
            // example, with dt 0.1 the slide goes 0.35, 1.05, 2.1, 3.5, then 5.25, which is
            // clamped to 4.
            if (this.slide >= 4.0f) {
                if (holdTimer.advance(dt)) {
                    // slideSpeed keeps the value it reached while sliding in, so the exit starts
                    // fast and keeps accelerating.
                    this.slideSpeed += 3.5f;
                    this.slide = this.slide + this.slideSpeed * dt;
                } else {
                    this.slide = 4.0f;
                }
            }

            GridShape titleShape =
                (GridShape)shapeList.get(
                    this.titleIndex);
            // Title x runs from -4 at slide 0, through 0 during the hold, to 4 at slide 8; y stays
            // at 3.
            float pos =
                this.slide + -4.0f;
            titleShape.transform.setPosition(pos, 3.0f);
            titleShape.updateGrid();
        }
        return false;
    }

    /**
     * Sets size, anti-aliasing, typeface and fill-and-stroke style on paint 0, then copies all of
     * it to paint 1. Only after that does paint 0 get the stroke width and paint 1 a zero stroke;
     * copying after setStrokeWidth would give both paints the thick stroke. Paints past index 1
     * are untouched.
     */
    public final void configurePaints(Paint[] paints,
                                 float textSize, float strokeWidth,
                                 Typeface typeface) {
        paints[0].setTextSize(textSize);
        paints[0].setAntiAlias(true);
        paints[0].setTypeface(typeface);
        paints[0].setStyle(Paint.Style.FILL_AND_STROKE);
        paints[1].set(paints[0]);
        paints[0].setStrokeWidth(strokeWidth);
        paints[1].setStrokeWidth(0);
    }

    /**
     * Any third paint in the array keeps its colour.
     */
    public final void setColors(Paint[] paints, int outlineColor, int fillColor) {
        paints[0].setColor(outlineColor);
        paints[1].setColor(fillColor);
    }

    /** Draws the text centred in the box, shrinking the paints until it fits. */
    public final void drawFitted(String text, Paint[] paints,
                                      float left, float top,
                                      float maxWidth, float maxHeight) {
        Paint.FontMetrics metrics = paints[0].getFontMetrics();
        float textWidth = paints[0].measureText(text);
        // A 5% margin is kept. Text wider than 95% of maxWidth scales both paints by the ratio;
        // for example, 1200 px in a 1024 box scales sizes by 972.8/1200, about 0.81. The reduced
        // sizes remain on the paints after the call.
        float availWidth = maxWidth * 0.95F;
        if (textWidth > availWidth) {
            paints[0].setTextSize(
                paints[0].getTextSize() *
                                           (availWidth / textWidth));
            paints[1].setTextSize(
                paints[1].getTextSize() *
                (availWidth / textWidth));
            metrics = paints[0].getFontMetrics();
            textWidth = paints[0].measureText(text);
        }
        float availHeight = maxHeight * 0.95F;
        // Height is the full top-to-bottom extent measured after any width shrink, so this check
        // can only shrink the text further.
        float textHeight = metrics.bottom - metrics.top;
        if (textHeight > availHeight) {
            float heightScale = availHeight / textHeight;
            paints[0].setTextSize(
                paints[0].getTextSize() *
                                           heightScale);
            paints[1].setTextSize(
                paints[1].getTextSize() *
                heightScale);
            metrics = paints[0].getFontMetrics();
            textWidth = paints[0].measureText(text);
        }
        // x centres the text within 0 to maxWidth without adding left, and every call here passes
        // left as 0. y puts the middle of ascent-to-descent at the box centre; for example, ascent
        // -180 and descent 50 in the 256 title band give a baseline of 128 + 65 = 193.
        float x =
            maxWidth * 0.5F - textWidth * 0.5F + 0.0F;
        float y = maxHeight * 0.5F -
                      (metrics.ascent + metrics.descent) * 0.5F + top;
        // The outline is drawn first and the fill over it at the same point, so the wide stroke
        // shows only as a border around the filled glyphs.
        canvas.drawText(text, x, y, paints[0]);
        canvas.drawText(text, x, y, paints[1]);
    }

    // ── public API ───────────────────────────────────────────────────────
    public final void showMessage(int resId) {
        // Zeroing slide and slideSpeed and resetting holdTimer restarts the slideTitle sequence
        // from the left.
        slideSpeed = 0.0F;
        slide = 0.0F;
        holdTimer.reset();
        title = this.resources.getString(resId);
        Paint[] paints = titlePaints;
        // Restores the full title size, which an earlier drawFitted may have shrunk.
        titlePaints[0].setTextSize(232F);
        paints[1].setTextSize(232F);
        CopyOnWriteArrayList shapeList = shapes;

        GridShape titleShape = (GridShape)shapeList.get(titleIndex);
        // x -4 is the slide-0 position of slideTitle.
        titleShape.transform.setPosition(-4F, 3F);
        titleShape.updateGrid();
        // Each of the four known resources sets a white outline, a fill colour, a translucent band
        // colour and holdTimer.upperBound: 0.5 for start and 1.5 for the others. Any other
        // resource keeps the colours and bound left by the previous call.
        if (resId == R.string.start) {
            setColors(paints, 0xffffffff, 0xff000000);
            paints[2].setColor(0x80000000);
            holdTimer.upperBound = 0.5F;
        } else if (resId == R.string.fail) {
            setColors(paints, 0xffffffff, 0xffdb3a81);
            paints[2].setColor(0x80db3a81);
            holdTimer.upperBound = 1.5F;
        } else if (resId == R.string.time_is_up) {
            setColors(paints, 0xffffffff, 0xffdfdf00);
            paints[2].setColor(0x80dfdf00);
            holdTimer.upperBound = 1.5F;
        } else if (resId == R.string.clear) {
            setColors(paints, 0xffffffff, 0xffffffff);
            paints[2].setColor(0x80ffffff);
            holdTimer.upperBound = 1.5F;
        }
        
        redraw();
        titleShape = (GridShape)shapeList.get(titleIndex);
        titleShape.applyTransform(0, 3, 4, 1);
        titleShape.updateVertexCount();
    }

    // ── rendering ────────────────────────────────────────────────────────
    public final synchronized void redraw() {
        canvas.drawColor(0, PorterDuff.Mode.CLEAR);
        canvas.drawRect(0, 0, 1024.0F, 256, titlePaints[2]);
        drawFitted(title, titlePaints, 0, 0, 1024.0F, 256);
        drawFitted(subtitle, subtitlePaints, 0, 320, 512.0F, 128);
        renderer.load(bitmap);
        shapes.forEach(new ActionDispatcher(4));
    }
}
