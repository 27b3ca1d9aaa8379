package motion;

/** Point class. Includes x,y coordinates. */
public final class Point2 {
    public float x;
    public float y;
    public Point2() {}

    public Point2(float x, float y) {
        this.x = x;
        this.y = y;
    }

    /**
     * Returns a new point and leaves this one unchanged.
     */
    public final Point2 offset(float dx, float dy) {
        return new Point2(x + dx, y + dy);
    }


/** Rotates this point about the given center by an angle in radians. */
    public final void rotate(float angle, Point2 rotationalCenter) {
        if (angle == 0f || angle == (float) (2 * Math.PI)) return;

        // Translate point so that rotation center is at origin
        x -= rotationalCenter.x;
        y -= rotationalCenter.y;

        // Precompute cos and sin
        float cos = (float) Math.cos(angle);
        float sin = (float) Math.sin(angle);

        // Apply the rotation matrix
        float xNew = x * cos - y * sin;
        // Both lines read the translated x and y, so neither coordinate is assigned until both are
        // computed. For example, (1,0) about the origin by π/2 becomes roughly (0,1).
        float yNew = x * sin + y * cos;

        // Update point coordinates
        x = xNew;
        y = yNew;

        // Translate back
        x += rotationalCenter.x;
        y += rotationalCenter.y;
    }

    @Override
    public boolean equals(Object other) {
        if (other == this) return true;
        if (!(other instanceof Point2)) {
            return false;
        }
        Point2 o = (Point2)other;

        // Coordinates compare exactly, with no tolerance.
        return
                o.x != x ? false :
                o.y != y ? false :
                        true;
    }

    @Override
    public int hashCode() {
        // The hash is 31 * Float.hashCode(x) + Float.hashCode(y).
        int result = 0;
        result = (31 * result) + Float.hashCode(x);
        result = (31 * result) + Float.hashCode(y);
        return result;
    }
    @Override
    public String toString() {
        return "[x : " + x + ", y : " + y + "]";
    }
}
