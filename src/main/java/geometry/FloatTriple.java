package geometry;

/**
 * Three floats: the x or y values of a curve's three control points.
 */
public final class FloatTriple {
    /**
     * first and third are the curve's end values; second pulls the curve but is generally not
     * reached.
     */
    public final float first;
    public final float second;
    public final float third;

    public FloatTriple(float first, float second, float third) {
        this.first = first;
        this.second = second;
        this.third = third;
    }
}
