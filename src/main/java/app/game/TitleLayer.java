/*
 * Draws two title strings into a 1024x256 bitmap, uploads it as a texture and shows each 128-pixel
 * half on its own tilted GridShape. The constructor sets up the shapes and paints first, then
 * clears the bitmap, draws, loads it and assigns the texture while this object is locked.
 * drawTitles shrinks the text so the longer line fits half the atlas width, places the first line
 * from the left margin in the top half and the second line against the right margin in the bottom
 * half.
 */
package app.game;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.Typeface;

import net.welmenia.eataball.R;

import core.GameContext;
import gl.Texture;
import shapes.GridShape;
import shapes.ShapeRenderer;
import shapes.Viewport;

public final class TitleLayer extends ShapeRenderer {

    /**
     * Index 0 is drawn in the top half and index 1 in the bottom half of the atlas.
     */
    public final String[] titles;
    public final Bitmap atlas;
    public final Texture renderer;
    public final Canvas canvas;
    public final Paint[] titlePaints;

    public TitleLayer(GameContext context, Resources resources) {
        super(context);

        titles = new String[] {
                resources.getString(R.string.title_a),
                resources.getString(R.string.title_b)
        };

        // 2. Атлас (256 пикселей в высоту)
        atlas = Bitmap.createBitmap(1024, 256, Bitmap.Config.ARGB_8888);
        renderer = new Texture(context, atlas);

        // Each Viewport covers one 128-pixel half, matching the baselines in drawTitles, where the
        // second is the first plus 128.
        final Viewport top = new Viewport(1024f, 256f, 0f, 0f, 1024f, 128f);
        final Viewport bot = new Viewport(1024f, 256f, 0f, 128f, 1024f, 128f);

        // 3. Шейпы (геометрия и анимация)
        GridShape topShape = new GridShape(2, top);
        // Each shape is placed, then scaled by 1.7 about a point on its own y but at x -2 or 2, so
        // the top line grows toward one side and the bottom line toward the other, then both are
        // rotated by -15.
        topShape.applyTransform(0f, 1.3f, 4f, 0.5f);
        topShape.updateGrid();
        topShape.scale(1.7f, 1.7f, -2f, 1.3f);
        topShape.rotate(-15f);
        shapes.add(topShape);

        GridShape bottomShape = new GridShape(2, bot);
        bottomShape.applyTransform(0f, 2.1f, 4f, 0.5f);
        bottomShape.updateGrid();
        bottomShape.scale(1.7f, 1.7f, 2f, 2.1f);
        bottomShape.rotate(-15f);
        shapes.add(bottomShape);

        // 4. Пейнты (CPU-рисование)
        canvas = new Canvas(atlas);
        titlePaints = new Paint[] { new Paint(), new Paint() };

        // Outline and fill paints set up as in MenuLayer.configurePaints: the fill copies the
        // outline's settings, then the outline strokes at 18 and the fill at 0.
        titlePaints[0].setTextSize(232f);
        titlePaints[0].setAntiAlias(true);
        titlePaints[0].setTypeface(Typeface.MONOSPACE);
        titlePaints[0].setStyle(Paint.Style.FILL_AND_STROKE);
        titlePaints[1].set(titlePaints[0]);
        titlePaints[0].setStrokeWidth(18f);
        titlePaints[1].setStrokeWidth(0f);

        titlePaints[0].setColor(0xff808080);
        titlePaints[1].setColor(0xff000000);

        // 5. Буферы и первичный рендер
        updateBuffers();

        // texture is assigned only after the atlas has been drawn and loaded.
        synchronized (this) {
            canvas.drawColor(0, PorterDuff.Mode.CLEAR);
            drawTitles();
            renderer.load(atlas);
            texture = renderer;
        }
    }

    public final void drawTitles() {
        final String line1 = titles[0];
        final String line2 = titles[1];
        final Paint[] paints = titlePaints;
        final Canvas c = canvas;

        final float atlasWidth = 1024f;
        // Lines are fitted to half the atlas width, not the whole 1024 pixels.
        final float maxLine = 512f;
        final float leftMargin = 32f;
        final float rightMargin = 32f;
        final float lineHeight = 128f;

        Paint outline = paints[0];
        Paint.FontMetrics metrics = outline.getFontMetrics();
        float ascent = metrics.ascent;
        float descent = metrics.descent;

        // Автоматическое масштабирование, если максимальная ширина строки превышает доступную зону
        float w1 = outline.measureText(line1);
        float w2 = outline.measureText(line2);
        float maxLineWidth = Math.max(w1, w2);
        // One factor from the longer line scales both paints, so the two lines keep equal sizes;
        // e.g. widths 600 and 400 give 512 / 600 ≈ 0.853, size 232 becomes about 198 and the
        // second width about 341.
        if (maxLineWidth > maxLine) {
            float scale = maxLine / maxLineWidth;
            outline.setTextSize(outline.getTextSize() * scale);
            paints[1].setTextSize(paints[1].getTextSize() * scale);
            metrics = outline.getFontMetrics();
            ascent = metrics.ascent;
            descent = metrics.descent;
            w1 = outline.measureText(line1);
            w2 = outline.measureText(line2);
        }

        // Centers the text vertically in the first 128-pixel row; e.g. ascent -80 and descent 20
        // give 64 + 30 = 94, and baseline2 is then 222.
        float baseline1 = lineHeight * 0.5f - (ascent + descent) * 0.5f + 0f;
        // Right-aligns the second line; e.g. a width of 400 starts it at 1024 - 400 - 32 = 592.
        float x2 = atlasWidth - w2 - rightMargin;
        float baseline2 = lineHeight + baseline1;

        float x1 = leftMargin;

        // контур (индекс 0), затем заливка поверх (индекс 1)
        c.drawText(line1, x1, baseline1, outline);
        c.drawText(line1, x1, baseline1, paints[1]);

        c.drawText(line2, x2, baseline2, outline);
        c.drawText(line2, x2, baseline2, paints[1]);
    }
}
