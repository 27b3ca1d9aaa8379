/*
 * Builds the menu graphics by drawing text into a 1024x1024 bitmap with Canvas, uploading it as
 * this renderer's texture, and mapping each text region to its own GridShape. The constructor adds
 * all shapes in a fixed atlas order and records where each group starts, then draws the labels,
 * loads the atlas and dispatches over the shapes under a lock on this. Per frame, updateRow,
 * updateCaptureLabel and showBanner reposition or reveal single shapes found through those start
 * indices, so the shape order and the drawLabels rectangles must stay in step with the Viewports.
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
import motion.Bounds;
import motion.Easing;
import motion.Point2;
import shapes.GridShape;
import shapes.Shape;
import shapes.ShapeRenderer;
import shapes.Viewport;

public final class MenuLayer extends ShapeRenderer {
  /**
   * Entries 0 to 3 are the fill colors of the four colored rows in drawLabels; entry 4 holds the
   * same value the constructor and drawLabels pass as a literal for the continue text.
   */
  public static final int[] BUTTON_COLORS = {
    -1988682, -7479599, -7363368, -1974600, -12682050
  };

  /**
   * Each start index is read from shapes.size() just before its group is added, so it stays
   * correct even if the base renderer already holds shapes.
   */
  public int buttonStart;
  public int bannerIndex;
  public int rowStart;
  public int resultLabelStart;

  /**
   * Oscillates the capture label's size in updateCaptureLabel; it is created last in the
   * constructor, so that method can only run once construction has finished.
   */
  public final Easing pulse;
  public final Texture renderer;
  public final Resources resources;
  public final Paint[] titlePaints;
  public final Paint[] labelPaints;
  public final Paint[] shareLabelPaints;
  public final Paint[] continuePaints;
  public final String[] labels;
  public final Bitmap atlas;
  public final Canvas canvas;

  public MenuLayer(GameContext context, Resources resources) {
    super(context);
    // Every Viewport below takes this atlas size followed by the x, y, width and height of a pixel
    // rectangle, and drawLabels paints into exactly those rectangles.
    atlas = Bitmap.createBitmap(1024, 1024, Bitmap.Config.ARGB_8888);
    renderer = new Texture(context, atlas);
    // Assigning the inherited texture field makes the base renderer draw its shapes with this
    // atlas.
    texture = renderer;

    // The four captions share the top 64-pixel strip, one 256-pixel cell each, matching the first
    // loop in drawLabels.
    final Viewport infoCaption = new Viewport(1024f, 1024f, 0f, 0f, 256f, 64f);
    final Viewport rankingCaption = new Viewport(1024f, 1024f, 256f, 0f, 256f, 64f);
    final Viewport enhanceCaption = new Viewport(1024f, 1024f, 512f, 0f, 256f, 64f);
    final Viewport settingsCaption = new Viewport(1024f, 1024f, 768f, 0f, 256f, 64f);

    // The banner spans the full width from y 64 to 320, where drawLabels lays a translucent
    // rectangle under the continue text.
    final Viewport continueBanner = new Viewport(1024f, 1024f, 0f, 64f, 1024f, 256f);

    // Rows are 128 pixels tall, stacked from y 320 down to 960; the continue row is half width,
    // leaving its right half for captureCell and rankCell.
    final Viewport infoRow = new Viewport(1024f, 1024f, 0f, 320f, 1024f, 128f);
    final Viewport rankingRow = new Viewport(1024f, 1024f, 0f, 448f, 1024f, 128f);
    final Viewport enhanceRow = new Viewport(1024f, 1024f, 0f, 576f, 1024f, 128f);
    final Viewport settingsRow = new Viewport(1024f, 1024f, 0f, 704f, 1024f, 128f);
    final Viewport continueRow = new Viewport(1024f, 1024f, 0f, 832f, 512f, 128f);

    // Bottom strip of four 256x64 cells at y 960; captureCell and rankCell reuse the right half of the continue
    // row.
    final Viewport resultCell = new Viewport(1024f, 1024f, 0f, 960f, 256f, 64f);
    final Viewport stageCell = new Viewport(1024f, 1024f, 256f, 960f, 256f, 64f);
    final Viewport scoreCell = new Viewport(1024f, 1024f, 512f, 960f, 256f, 64f);
    final Viewport coinsCell = new Viewport(1024f, 1024f, 768f, 960f, 256f, 64f);
    final Viewport captureCell = new Viewport(1024f, 1024f, 768f, 832f, 256f, 64f);
    final Viewport rankCell = new Viewport(1024f, 1024f, 512f, 832f, 256f, 64f);

    // Shapes are added in atlas order so buttonStart, bannerIndex, rowStart and resultLabelStart plus an
    // offset pick a slot, e.g. resultLabelStart + 4 is captureCell.
    buttonStart = shapes.size();
    shapes.add(new GridShape(2, infoCaption));
    shapes.add(new GridShape(2, rankingCaption));
    shapes.add(new GridShape(2, enhanceCaption));
    shapes.add(new GridShape(2, settingsCaption));

    bannerIndex = shapes.size();
    // The banner is added after the captions, so bannerIndex equals buttonStart + 4.
    var banner = new GridShape(2, continueBanner);
    // The banner alone gets a fixed placement here; the other shapes are placed later by the update
    // methods.
    banner.applyTransform(0f, 3f, 4f, 1f);
    banner.updateGrid();
    shapes.add(banner);

    rowStart = shapes.size();
    shapes.add(new GridShape(2, infoRow));
    shapes.add(new GridShape(2, rankingRow));
    shapes.add(new GridShape(2, enhanceRow));
    shapes.add(new GridShape(2, settingsRow));
    shapes.add(new GridShape(2, continueRow));

    resultLabelStart = shapes.size();
    shapes.add(new GridShape(2, resultCell));
    shapes.add(new GridShape(2, stageCell));
    shapes.add(new GridShape(2, scoreCell));
    shapes.add(new GridShape(2, coinsCell));
    shapes.add(new GridShape(2, captureCell));
    shapes.add(new GridShape(2, rankCell));

    this.resources = resources;
    canvas = new Canvas(atlas);
    titlePaints = new Paint[] {new Paint(), new Paint()};
    continuePaints = new Paint[] {new Paint(), new Paint(), new Paint()};
    shareLabelPaints = new Paint[] {new Paint(), new Paint()};
    labelPaints = new Paint[] {new Paint(), new Paint()};
    configurePaints(titlePaints, 30f, 6f, Typeface.DEFAULT_BOLD);
    setPaintColors(titlePaints, -3478765, -13487566);
    configurePaints(continuePaints, 232f, 18f, Typeface.MONOSPACE);
    setPaintColors(continuePaints, 0xffffffff, -12682050);
    continuePaints[2].setColor(-2143388482);
    configurePaints(shareLabelPaints, 94f, 10f, Typeface.DEFAULT_BOLD);
    setPaintColors(shareLabelPaints, 0xffffffff, 0xff000000);
    configurePaints(labelPaints, 56f, 8f, Typeface.DEFAULT_BOLD);
    setPaintColors(labelPaints, 0xffffffff, 0xff000000);
    // Runs after all sixteen adds in this constructor.
    updateBuffers();

    // Indices 0 to 3 are the captions, 4 is the continue row, 5 to 8 are the bottom strip, 9 is
    // capture and 10 is ranking; the first colored row draws share_title rather than labels[0].
    labels = new String[] {
      resources.getString(R.string.share_button),
      resources.getString(R.string.high_scores_button),
      resources.getString(R.string.enhance_button),
      resources.getString(R.string.settings_button),
      resources.getString(R.string.continue_text_que),
      resources.getString(R.string.result),
      resources.getString(R.string.stage),
      resources.getString(R.string.score),
      resources.getString(R.string.coins),
      resources.getString(R.string.capture),
      resources.getString(R.string.ranking)
    };

    // Drawing needs labels, so this block follows its assignment; clearing, drawing the atlas and
    // uploading it happen together while this object is locked.
    synchronized (this) {
      // The CLEAR mode makes every pixel fully transparent, so only the drawn text and the banner
      // rectangle are visible in the atlas.
      canvas.drawColor(0, PorterDuff.Mode.CLEAR);
      drawLabels();
      renderer.load(atlas);
      shapes.forEach(new ActionDispatcher(7));
    }

    pulse = new Easing(.25f, .2f, 0f);
  }

  /**
   * paints[1] copies size, antialiasing, typeface and style from paints[0] before the stroke
   * widths diverge, giving paints[0] a stroked outline and paints[1] a plain fill of the same
   * size.
   */
  public final void configurePaints(final Paint[] paints, float size, float strokeWidth, Typeface typeface) {
    paints[0].setTextSize(size);
    paints[0].setAntiAlias(true);
    paints[0].setTypeface(typeface);
    paints[0].setStyle(Paint.Style.FILL_AND_STROKE);
    paints[1].set(paints[0]);
    paints[0].setStrokeWidth(strokeWidth);
    paints[1].setStrokeWidth(0f);
  }

  /**
   * Index 0 is the outline paint and index 1 is the fill paint, as set up by configurePaints.
   */
  public final void setPaintColors(final Paint[] paints, int outlineColor, int fillColor) {
    paints[0].setColor(outlineColor);
    paints[1].setColor(fillColor);
  }

  /**
   * Shrinks both paints so the text fits 95 percent of the rectangle, centers it, then draws the
   * outline with the fill on top. The shrink is applied to the paints themselves and is never
   * undone, so later calls with the same paints start from the reduced size.
   */
  public final void drawFittedText(
      String text, Paint[] paints, float x, float y, float width, float height) {
    var metrics = paints[0].getFontMetrics();
    float measured = paints[0].measureText(text);

    final float ratio = 0.95f;

    // Example: width 256 and measured 300 give a factor of 243.2 / 300 ≈ 0.811, so a 30-pixel size
    // becomes about 24.3.
    if (measured > width * ratio) {
      float factor = width * ratio / measured;
      paints[0].setTextSize(paints[0].getTextSize() * factor);
      paints[1].setTextSize(paints[1].getTextSize() * factor);
      metrics = paints[0].getFontMetrics();
      measured = paints[0].measureText(text);
    }

    // Height is checked against the whole font box, bottom minus top, rather than the drawn
    // glyphs, and only after any width shrink.
    float max = height * ratio;
    float h = metrics.bottom - metrics.top;
    if (h > max) {
      float factor = max / h;
      paints[0].setTextSize(paints[0].getTextSize() * factor);
      paints[1].setTextSize(paints[1].getTextSize() * factor);
      metrics = paints[0].getFontMetrics();
      measured = paints[0].measureText(text);
    }

    // cx centers the measured width in the rectangle; cy puts the midpoint of ascent (negative)
    // and descent at the rectangle's center, e.g. ascent -20, descent 6, height 64, y 0 gives 32 +
    // 7 = 39.
    float cx = width * .5f - measured * .5f + x;
    float cy = height * .5f - (metrics.ascent + metrics.descent) * .5f + y;
    // The outline is drawn first so the fill covers its inner half.
    canvas.drawText(text, cx, cy, paints[0]);
    canvas.drawText(text, cx, cy, paints[1]);
  }

  /**
   * Places row shape index (0 to 4 from rowStart) above a ball, sized from its radius, or hides
   * it.
   */
  public final void updateRow(int index, Bounds ball) {
    final float life = ball.radius;
    // Hides the row for dead or off-screen balls.
    if (life <= 0f || ball.left <= -2f || ball.right >= 2f) {
      shapes.get(rowStart + index).vertexCount = 0;
      return;
    }
    float xx = ball.center.x;
    // Width is 1.8 times the radius and height an eighth of that, the 1024x128 aspect of a row;
    // e.g. radius 0.5 gives 0.9 by 0.1125, centered 0.05625 from ball.top.
    float size = ball.radius * 1.8f;
    float height = 0.125f * size;
    float yy = height * 0.5f + ball.top;
    var label = (GridShape) shapes.get(rowStart + index);
    label.applyTransform(xx, yy, size, height);
    label.updateGrid();
    // Called on every visible update, because the hidden branch zeroes vertexCount.
    label.updateVertexCount();
  }

  public final void updateCaptureLabel(float deltaTime, Point2 position) {
    pulse.bounceBetween(.2f, .4f, deltaTime);
    // For a pulse value of 0.2 the size is 0.59, and for 0.4 it is 0.53.
    float size = .65f - pulse.value * 0.3f;
    var label = (GridShape) shapes.get(resultLabelStart + 4); // captureCell slot
    // The label is offset 0.4 left of and 0.95 above the given position.
    float xx = position.x - 0.4f;
    float yy = position.y + 0.95f;
    // Height is a quarter of the width, matching the 256x64 captureCell.
    label.applyTransform(xx, yy, size, 0.25f * size);
    label.updateGrid();
    label.updateVertexCount();
  }

  /**
   * The banner's transform and grid were fixed in the constructor, so only its vertex count is
   * restored here.
   */
  public final void showBanner() {
    shapes.get(bannerIndex).updateVertexCount();
  }

  /**
   * Each call below draws into the same pixel rectangle as one of the constructor's Viewports;
   * changing one side without the other misplaces the text.
   */
  public final void drawLabels() {
    for (var i = 0; i < 4; i++)
      drawFittedText(labels[i], titlePaints, i * 256, 0f, 256f, 64f);

    // continuePaints[2] has only its color set, so it fills a plain rectangle behind the banner
    // text.
    canvas.drawRect(0f, 64f, 1024f, 320f, continuePaints[2]);
    // The banner shows the continue_text string, while labels[4] (continue_text_que) goes to the
    // continue row.
    drawFittedText(resources.getString(R.string.continue_text), continuePaints, 0f, 64f, 1024f, 256f);

    // The four colored rows reuse shareLabelPaints and only swap the fill color, so a size
    // reduction made for one row carries into the rows drawn after it.
    setPaintColors(shareLabelPaints, 0xffffffff, BUTTON_COLORS[0]);
    drawFittedText(resources.getString(R.string.share_title), shareLabelPaints, 0f, 320f, 1024f, 128f);

    setPaintColors(shareLabelPaints, 0xffffffff, BUTTON_COLORS[1]);
    drawFittedText(labels[1], shareLabelPaints, 0f, 448f, 1024f, 128f);

    setPaintColors(shareLabelPaints, 0xffffffff, BUTTON_COLORS[2]);
    drawFittedText(labels[2], shareLabelPaints, 0f, 576f, 1024f, 128f);

    setPaintColors(shareLabelPaints, 0xffffffff, BUTTON_COLORS[3]);
    drawFittedText(labels[3], shareLabelPaints, 0f, 704f, 1024f, 128f);

    // The continue row changes the outline color as well as the fill and is fitted into a
    // 512-pixel width.
    setPaintColors(shareLabelPaints, -13487566, -12682050);
    drawFittedText(labels[4], shareLabelPaints, 0f, 832f, 512f, 128f);

    // labels[5] to labels[8] go to x 0, 256, 512 and 768 at y 960, the resultCell to coinsCell
    // rectangles.
    for (var i = 0; i < 4; i++)
      drawFittedText(labels[i + 5], labelPaints, i * 256, 960f, 256f, 64f);

    // Capture and ranking share a fill color that differs from the white fill used for the bottom
    // strip.
    setPaintColors(labelPaints, 0xffffffff, 0xff0000ff);
    drawFittedText(labels[9], labelPaints, 768f, 832f, 256f, 64f);
    drawFittedText(labels[10], labelPaints, 512f, 832f, 256f, 64f);
  }
}
