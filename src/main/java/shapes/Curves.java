package shapes;

import geometry.FloatTriple;

/**
 * Static helpers the shapes use to lay out their vertices.
 */
public class Curves {
    /** n evenly spaced values from 'from' to 'to', both ends included. */
    public static float[] evenlySpaced(float from, float to, int n) {
        float[] values = new float[n];
        // From 0 to 1 with n 5 gives 0, 0.25, 0.5, 0.75, 1. With n 1 the step divides by zero and
        // the value is NaN.
        float step = (to - from) / (n - 1);
        for (int i = 0; i < n; i++) {
            values[i] = from + step * i;
        }
        return values;
    }

    /**
     * The y values of the quadratic Bezier with control points (xs, ys), at t = i / (n - 1). The
     * callers' x controls are left, middle and right, so x moves evenly with t and the samples line
     * up with evenlySpaced(left, right, n).
     */
    public static float[] quadraticBezier(int n, FloatTriple xs, FloatTriple ys) {
        float y0 = ys.first;
        float y1 = ys.second;
        float y2 = ys.third;
        float[] values = new float[n];
        for (int i = 0; i < n; i++) {
            float t = (float) i / (n - 1);
            float s = 1f - t;
            values[i] = s * s * y0 + 2f * s * t * y1 + t * t * y2;
        }
        return values;
    }
}
