/*
 * Keeps a box's center, half extents and four edge coordinates in step. setCenterAndSize derives
 * all of them from a center and a full size. setPosition moves the center and recomputes the edges
 * from the current half extents. The copying constructor and copyFrom rebuild through
 * setCenterAndSize by doubling the source's half extents.
 */
package motion;

/** Box described by its center and half extents, with cached edge positions. */
public final class Bounds {
    public final Point2 center = new Point2();

    public float radius;
    public float halfWidth;
    public float halfHeight;

    public float left;
    public float top;
    public float right;
    public float bottom;

    public Bounds() {}

    public Bounds(float centerX, float centerY, float width, float height) {
        setCenterAndSize(centerX, centerY, width, height);
    }

    public Bounds(Bounds ball) {
        this(ball.center.x, ball.center.y, 2f * ball.halfWidth, 2f * ball.halfHeight);
    }


    public final void setCenterAndSize(float newCenterX, float newCenterY, float width, float height) {
            center.x = newCenterX;
            center.y = newCenterY;

            halfWidth = width * 0.5f;
            halfHeight = height * 0.5f;
            // Only this method and Shape.setBounds set radius.
            radius = halfWidth;

            left = center.x - halfWidth;
            right = center.x + halfWidth;
            // top is above the center in y, so y grows upward here. A box at (10, 20) sized 4 by 6
            // gets left 8, right 12, top 23 and bottom 17.
            top = center.y + halfHeight;
            bottom = center.y - halfHeight;
    }

    public final void copyFrom(Bounds ball) {
    this.setCenterAndSize(
            ball.center.x,
            ball.center.y,
            2f * ball.halfWidth,
            2f * ball.halfHeight
    );
}

    /**
     * The edges are cached, so they must be recomputed on every move. Half extents and radius stay
     * as they were.
     */
    public final void setPosition(float x, float y) {
        center.x = x;
        center.y = y;

        left = center.x - halfWidth;
        right = center.x + halfWidth;
        top = center.y + halfHeight;
        bottom = center.y - halfHeight;
    }
}
