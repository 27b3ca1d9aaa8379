/*
 * Holds a window sub-rectangle as fractions of the window size, used by shapes as their
 * texture-coordinate range; the no-argument form spans 0 to 1.
 */
package shapes;

public final class Viewport {
    public final float left;
    public final float top;
    public final float right;
    public final float bottom;

    public Viewport(float windowWidth, float windowHeight, float x, float y, float width, float height) {
        this.left = x           / windowWidth;
        this.top = y            / windowHeight;
        // Edges, not sizes: x 100, width 200 in a 400-wide window gives 0.25 to 0.75.
        this.right = width  / windowWidth + left;
        this.bottom = height / windowHeight + top;
    }

    public Viewport() {
        this.left = 0.0F;
        this.top = 0.0F;
        this.right = 1.0F;
        this.bottom = 1.0F;
    }
}
