package app.inspect;

/**
 * Reads the style of a font entry: its weight and whether it is italic.
 */
public interface FontStyleReader {
    /**
     * The font is untyped; each implementation decides which entry types it accepts.
     */
    int getWeight(Object font);

    boolean isItalic(Object font);
}
