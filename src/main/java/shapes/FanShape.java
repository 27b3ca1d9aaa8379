/*
 * Builds a triangle fan: vertex 0 is the center and segments outer vertices ring it, each triangle
 * joining the center to two neighbours. Texture coordinates are laid out from the viewport at
 * construction, while positions are laid out around transform by layoutArc and then reshaped.
 * randomizeAngles(wave) must run before buildWedges(wave), which turns each random angle into a
 * curved wedge and sets the wedges side by side around the center. resetCenter restores the plain
 * circle and fillCenter collapses a run of outer vertices onto the center.
 */
package shapes;

import android.graphics.Matrix;

import motion.Bounds;
import motion.Point2;
import geometry.FloatTriple;

import java.lang.reflect.Array;
import java.util.concurrent.CopyOnWriteArrayList;

public final class FanShape extends Shape {
    // #region references object
        public final CopyOnWriteArrayList angles;
    // #endregion

    // #region fields
        public final int segments;
        public final float startAngle;
        public final int closed;
        public final float angleStep;
    // #endregion


    // #region ctor
    public FanShape(int segments, Viewport viewport) {
        this.segments = segments;
        // Angle between neighbouring outer vertices in units of pi: segments 8 gives 0.25, i.e. 45
        // degrees, so segments steps close the circle.
        this.angleStep = 2.0F / segments;
        this.updateVertexCount();

        this.indices = new short[segments * 3];
        this.texCoords = new float[segments + 1 << 1];
        this.positions = new float[segments + 1 << 1];

        this.viewport = viewport;
        this.startAngle = 0.0F;
        this.closed = 1;

        /* 中心 (0) と外周の隣り合う二頂点で三角形を作り、最後の三角形は最初の外周頂点に戻る */
        for(int i = 0; i < this.segments; ++i) {
            this.indices[3 * i]     = 0;
            this.indices[3 * i + 1] = (short)(i + 1);
            // E.g. segments 4 gives (0,1,2), (0,2,3), (0,3,4), (0,4,1).
            this.indices[3 * i + 2] = (short)(i == this.segments - 1 ? 1 : i + 2);
        }

        this.updateVertices();
        this.transform = new Bounds();
        this.angles = new CopyOnWriteArrayList();
    }
    // #endregion


    // #region impl of virtual
    @Override
    public final void updateVertexCount() { vertexCount = segments + 1; }

    @Override
    public final void updateVertices() {
        if (closed == 1) {
            // The texture circle is centred in the viewport with radius half its height; the
            // viewport width does not affect the radius.
            float gcx = viewport.left + (viewport.right - viewport.left) * 0.5F;
            float gcy = viewport.top + (viewport.bottom - viewport.top) * 0.5F;

            layoutArc(texCoords, gcx, gcy, (viewport.bottom - viewport.top) * 0.5F);

        }
    }
    // #endregion

    // #region external
    public final void randomizeAngles(int wave) {
        angles.clear();

        float remaining = 2.0F;
        for(int i = 0; i < wave - 1; ++i) {
            // Each value is 0.5 to 1.5 times an even share of what is left; as wave - i is at
            // least 2 here, no value exceeds three quarters of remaining, which therefore stays
            // positive.
            float value = (float)((Math.random() + 0.5) * (remaining / (wave - i)));
            angles.add(value);
            remaining -= value;
        }

        // The remainder is inserted before the last element rather than appended; with one wave it
        // is the only element.
        angles.add(Math.max(angles.size() - 1, 0), remaining);
    }

    public final void buildWedges(int wave, float heightFactor) {
        if (wave != angles.size()) {
            throw new RuntimeException("乱数角度の数が同じじゃない。波が " + wave + " に対し、乱数角度の数が " + angles.size() + " 個");
        } else {
            //-> this.positions is subject to change here.
            this.layoutArc(this.positions, this.transform.center.x, this.transform.center.y, this.transform.radius);

            // Integer division: segments 10 with wave 3 gives section 3, so 9 outer vertices are
            // reshaped and vertex 10 stays on the arc.
            int section = segments / wave;

            float[][] wavePoints = (float[][]) Array.newInstance(float.class, wave, section << 1);

            for(int w = 0; w < wave; ++w) {
                /* We'll use half of final CosineAngle here as we define the initial rotation of each wave */
                float cos = (float)(Math.cos((float)angles.get(w) * 0.5F * Math.PI) * this.transform.radius);
                float sin = (float)(Math.sin((float)angles.get(w) * 0.5F * Math.PI) * this.transform.radius);

                // The chord ends lie half the wedge angle either side of straight up from the
                // center; the control point's y is shifted from them by radius * heightFactor.
                float leftX = transform.center.x - sin;
                float rightX = transform.center.x + sin;
                float endY = transform.center.y - cos;
                float controlY = transform.center.y - cos + transform.radius * heightFactor;

                FloatTriple xControls = new FloatTriple(leftX, transform.center.x, rightX);
                FloatTriple yControls = new FloatTriple(endY, controlY, endY);

                // x samples are evenly spaced along the chord, while y comes from the quadratic
                // curve built on the three control points, one sample per vertex of the section.
                float[] curveX = Curves.evenlySpaced(transform.center.x - sin, transform.center.x + sin, section);
                float[] curveY = Curves.quadraticBezier(section, xControls, yControls);

                for(int i = 0; i < section; ++i) {
                    wavePoints[w][2 * i]     = curveX[i];
                    wavePoints[w][2 * i + 1] = curveY[i];
                }
            }

            float[] waveRotations = new float[wave];

            // Wedge i is centred at the sum of earlier angles plus half its own, in degrees:
            // angles 0.5 and 1.5 give 45 and 225, wedges spanning 0-90 and 90-360.
            for(int i = 0; i < wave; ++i) {
                if (i == 0) {
                    waveRotations[i] = 90.0F * (float) this.angles.get(0);
                } else {
                    waveRotations[i] = waveRotations[i - 1] + 90.0F * ((float)this.angles.get(i - 1) + (float)this.angles.get(i));
                }
            }

            int sectionLength = section << 1;

            for(int i = 0; i < wave; ++i) {
                Matrix matrix = new Matrix();
                matrix.setRotate(waveRotations[i], this.transform.center.x, this.transform.center.y);
                matrix.mapPoints(wavePoints[i]);
                // Offset 2 skips the center vertex; wedge i fills outer vertices i*section+1
                // through (i+1)*section.
                for(int k = 0; k < sectionLength; ++k)
                    this.positions[k + i * sectionLength + 2] = wavePoints[i][k];
            }
        }
    }

    public final void resetCenter() { layoutArc(this.positions, this.transform.center.x, this.transform.center.y, this.transform.radius); }

    public final void fillCenter(float share) {
        // share is a share of the full circle in pi units: share 1 collapses half the outer
        // vertices onto the center.
        int until = (int)(segments * (share / 2F));

        // Starts at vertex 2, so vertex 1 is never moved: segments 12, share 1 gives until 6 and
        // collapses vertices 2 to 6, leaving each triangle that touches them with zero area.
        for(int i = 2; i < until + 1; ++i) {
            this.positions[i * 2]     = this.transform.center.x;
            this.positions[i * 2 + 1] = this.transform.center.y;
        }
    }
    // #endregion


    /* 原点 x = 0 を中心に、外周の頂点を一定角度ずつ回しながら並べる */
    public static void layoutArcAtOrigin(float[] buffer, float centerY, float radius) {
        int count = buffer.length - 4 >> 1;
        float step = 2.0F / count;

        buffer[0] = 0.0F;
        buffer[1] = centerY;

        float y = centerY - radius;
        buffer[2] = 0.0F;
        buffer[3] = y;

        float x = 0.0F;
        // With a 12-float buffer, count is 4 and each step turns pi/2 about (0, centerY): from (0,
        // centerY - radius) the first lands on (radius, centerY), and the last returns to the
        // first point.
        for(int i = 0; i < count; ++i) {
            float angle = (float)(step * Math.PI);
            if (angle != 0.0F && angle != 2.0F) {
                float dx = x - 0.0F;
                float dy = y - centerY;
                double radians = angle;
                float cos = (float)Math.cos(radians);
                float sin = (float)Math.sin(radians);
                x = dx * cos - dy * sin + 0.0F;
                y = dy * cos + dx * sin + centerY;
            }
            int index = i * 2 + 4;
            buffer[index]     = x;
            buffer[index + 1] = y;
        }
    }

    /**
     * Writes the center, then the first outer vertex radius above it (turned by startAngle when
     * positive), then segments - 1 more, each a further angleStep turn, filling exactly 2 *
     * (segments + 1) floats.
     */
    public final void layoutArc(float[] buffer, float centerX, float centerY, float radius) {
        buffer[0] = centerX;
        buffer[1] = centerY;

        Point2 center   = new Point2(centerX, centerY);
        Point2 position = new Point2(centerX, centerY - radius);

        if (startAngle > 0.0F) {
            position.rotate((float)(startAngle * Math.PI), center);
        }

        buffer[2] = position.x;
        buffer[3] = position.y;

        for(int i = 0; i < segments - 1; ++i) {
            position.rotate((float)(angleStep * Math.PI), center);
            buffer[i * 2 + 4] = position.x;
            buffer[i * 2 + 5] = position.y;
        }
    }


    @Override
    public final void setUniformTransform(float x, float y, float scale) {
        setTransform(x, y, scale, scale);
    }
}
