package config;

import motion.Bounds;
import motion.Point2;

/**
 * Screen metrics, set by new Config(width, height) when the GL surface changes. The world is 4
 * units wide and y grows downward; a world point is drawn at pixel origin() + point * scale.
 */
public final class Config {
    /** Pixels per world unit; unit, unitSize and cellSize are the same value. */
    public static float scale, unit, unitSize, cellSize;
    public static int screenWidth, screenHeight, halfScreenWidth;
    public static float offsetX, offsetY;
    /**
     * True when the screen is shorter than the 4 by 8 unit play area: the area then fits the
     * height, centred, with side tiles beside it. isLandscape and wideLayout are the same value.
     */
    public static boolean adjustLayout, isLandscape, wideLayout;

    /**
     * Each new Config overwrites all of the statics; the instance itself holds nothing.
     */
    public Config(int width, int height) {
        screenWidth = width;
        screenHeight = height;
        halfScreenWidth = width / 2;
        // True when the screen is less than twice as tall as it is wide. For example, 1080 by 1920
        // gives true, while 1080 by 2400 gives false.
        adjustLayout = isLandscape = wideLayout = height < 2 * width;
        // Fits the height when true, otherwise the width. 1080 by 1920 gives 240 pixels per unit;
        // 1080 by 2400 gives 270.
        scale = unit = unitSize = cellSize = adjustLayout ? height / 8f : width / 4f;
        // World x 0 sits at the screen's horizontal middle, and world y 0 at the top edge.
        offsetX = width * 0.5f;
        offsetY = 0f;
    }

    public static Point2 origin() {
        return new Point2(offsetX, offsetY);
    }

    /** The 4 by 8 unit play area in pixels; its bottom (the smaller y) is the top of the area. */
    public static Bounds getLayout() {
        return new Bounds(offsetX, offsetY + 4f * unit, 4f * unit, 8f * unit);
    }
}
