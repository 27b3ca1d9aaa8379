/*
 * Draws a fixed arrangement of background and label pieces from the shared background texture,
 * plus a counter of misses left. The constructor places the five static shapes once, then adds the
 * two digit shapes, which get their position and grid only when shown. updateDigits is called per
 * frame with the game state, hiding the digits in some states and, in others, choosing for each
 * digit a region from one of two digit sheets according to the motion easing's advance result;
 * reset restarts that easing.
 */
package app.game;

import assets.GameAssets;

import java.util.EnumSet;

import core.GameContext;
import motion.Easing;
import shapes.GridShape;
import shapes.ShapeRenderer;
import shapes.Viewport;

/**
 * Fixed logo shapes followed by two digit shapes from digitStart, left digit then right, showing the
 * misses left, up to 99.
 */
public final class MissMeter extends ShapeRenderer {

  /**
   * Each advance result in updateDigits picks between the normal and the alternate digit sheet, so
   * both digits switch sheets on the same frame.
   */
  public final Easing motion = new Easing(5f, 4f, 0f);
  public final int digitStart;

  public MissMeter(GameContext context) {
    super(context, GameAssets.backgroundTexture);

    final var logo = GameAssets.backgroundTileRegion;
    // Both logo shapes share this size and differ only in height, at y 2 and 4.
    final var logoSize = 4f;
    GridShape s0 = new GridShape(2, logo);
    s0.applyTransform(0f, 2f, logoSize, logoSize);
    s0.updateGrid();
    shapes.add(s0);

    GridShape s1 = new GridShape(2, logo);
    s1.applyTransform(0f, 4f, logoSize, logoSize);
    s1.updateGrid();
    shapes.add(s1);

    // The two label pieces share a top of 4.1 and a height of 0.8 but have different widths and x
    // positions.
    final float dw = .544f;
    final float dh = .8f;
    final float top = 4.1f;
    GridShape s2 = new GridShape(2, GameAssets.leftLabelRegion);
    s2.applyTransform(-1.35f, top, dw, dh);
    s2.updateGrid();
    shapes.add(s2);

    GridShape s3 = new GridShape(2, GameAssets.rightLabelRegion);
    s3.applyTransform(1.17f, top, 1.28f, dh);
    s3.updateGrid();
    shapes.add(s3);

    final float lw = 4f;
    GridShape s4 = new GridShape(2, GameAssets.backgroundTopRegion);
    s4.applyTransform(0f, 6.85f, lw, lw);
    s4.updateGrid();
    shapes.add(s4);

    // Recorded before the digits are added, so digitStart is the left digit and digitStart + 1 the
    // right one.
    digitStart = shapes.size();
    final Viewport[] sheet = GameAssets.missDigitRegions;
    final var zeroView = sheet[0];
    final float digitSize = .5f;
    // Only the size is set here; updateDigits sets the position and builds the grid each time the
    // digit is shown.
    GridShape leftDigit = new GridShape(2, zeroView);
    leftDigit.applyTransform(0f, 0f, digitSize, digitSize);
    shapes.add(leftDigit);

    GridShape rightDigit = new GridShape(2, zeroView);
    rightDigit.applyTransform(0f, 0f, digitSize, digitSize);
    shapes.add(rightDigit);

    updateBuffers();
  }

  public final void updateDigits(GameState state, int missesLeft, float deltaTime) {

    // A state that is in neither this group nor the EnumSet below leaves the digits as they were.
    boolean hideDigits =
        state == GameState.Ready
            || state == GameState.Idle
            || state == GameState.Clear;

    if (hideDigits) {
      // скрыть оба разряда счёта
      ((GridShape) shapes.get(digitStart)).vertexCount = 0;
      ((GridShape) shapes.get(digitStart + 1)).vertexCount = 0;
    }

    boolean runningOrResult =
        EnumSet.of(GameState.Running, GameState.Continue, GameState.Result).contains(state);

    if (runningOrResult) {

      // Advanced only in these states, so the sheet alternation pauses while the digits are
      // hidden.
      boolean first = motion.advance(deltaTime);

      Viewport[] sheet = GameAssets.missDigitRegions;
      Viewport[] reversedSheet = GameAssets.missDigitAltRegions;

      // num < 1 holds exactly for missesLeft below 10, which selects the single-digit layout.
      final float num = missesLeft * 0.1f;
      final boolean oneDigit = num < 1f;

      if (oneDigit) {
        var digit = (GridShape) shapes.get(digitStart + 1);
        final int digitIndex = missesLeft;
        digit.setViewport(first ? sheet[digitIndex] : reversedSheet[digitIndex]);

        // A lone digit sits at x 1.43, midway between the two-digit positions 1.23 and 1.63, so it
        // appears centered.
        final float x = 1.4300001f;
        final float y = 2.7f;
        digit.transform.setPosition(x, y);
        digit.updateGrid();
        digit.updateVertexCount();

        var hiddenDigit = (GridShape) shapes.get(digitStart);
        hiddenDigit.vertexCount = 0;

      } else {
        var rightDigit = (GridShape) shapes.get(digitStart + 1);
        // Example: 37 shows 7 in the right slot at x 1.63 and 3 in the left slot at x 1.23.
        final int onesIndex = missesLeft % 10;
        rightDigit.setViewport(first ? sheet[onesIndex] : reversedSheet[onesIndex]);

        final float rx = 1.63f;
        final float ry = 2.7f;
        rightDigit.transform.setPosition(rx, ry);
        rightDigit.updateGrid();
        rightDigit.updateVertexCount();

        // Only tens are shown; tensIndex %= 10 drops hundreds, so 123 shows 23.
        int tensIndex = missesLeft /= 10;
        var leftDigit = (GridShape) shapes.get(digitStart);
        tensIndex %= 10;
        leftDigit.setViewport(first ? sheet[tensIndex] : reversedSheet[tensIndex]);

        final float lx = 1.23f;
        final float ly = 2.7f;
        leftDigit.transform.setPosition(lx, ly);
        leftDigit.updateGrid();
        leftDigit.updateVertexCount();
      }
    }
  }

  /**
   * Only the easing is reset; the digit shapes keep their last regions and visibility until the
   * next updateDigits.
   */
  public final void reset() {
    motion.reset();
  }
}
