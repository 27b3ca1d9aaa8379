package app.inspect;

/**
 * Reads the style of a font entry: its weight and whether it is italic.
 */
public interface JobInspector {
    int getWeight(Object font);

    boolean isItalic(Object font);
}
