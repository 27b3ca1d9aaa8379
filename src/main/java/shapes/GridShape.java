/*
 * Builds a two-row strip of segments vertices per row, joined into one band of triangle pairs.
 * Texture coordinates come from the viewport; positions come from transform through updateGrid, a
 * flat rectangle, or updateCurve, which bends the top row along a quadratic curve. Row 0 fills the
 * first 2 * segments floats of each array and row 1 the rest.
 */
package shapes;

import motion.Bounds;
import motion.Point2;
import geometry.FloatTriple;

public final class GridShape extends Shape {
    // #region fields
    public final int segments;
    public float[] xCoords;
    public float[] yCoords;
    // #endregion

    // #region props
    public final Bounds copyTransform() { return new Bounds(transform); }

    public final Point2 getCenter() { return new Point2(transform.center.x, transform.center.y); }
    // #endregion

    // #region ctor
    public GridShape(int segments, Viewport viewport) {
        this.segments = segments;
        this.updateVertexCount();

        // Two triangles per gap between neighbouring columns: segments 4 gives 3 gaps and 18
        // indices.
        this.indices = new short[6 * 1 * (this.segments - 1)];
        // Two floats for each of the 2 * segments vertices, i.e. 4 * segments.
        this.texCoords = new float[2 * this.segments << 1];
        this.positions = new float[2 * this.segments << 1];

        this.viewport = viewport;

        {
            int k = 0;

            while (k < 1) {
                for(int i = 0; i < this.segments - 1; ++i) {
                    // ⚪️ ➕ ⚪️
                    // ⚪️    ⚪️
                    this.indices[              6 * i + 6 * k * (segments - 1)] = (short)((0 * this.segments) + i + 0);
                    // Triangles (i, i+1, segments+i+1) and (segments+i+1, segments+i, i) cover the
                    // quad between columns i and i+1; e.g. segments 4, i 0 gives (0,1,5) and
                    // (5,4,0).
                    this.indices[        1 + 6 * i + 6 * k * (segments - 1)] = (short)((0 * this.segments) + i + 1);
                    this.indices[        2 + 6 * i + 6 * k * (segments - 1)] = (short)((1 * this.segments) + i + 1);
                    this.indices[        3 + 6 * i + 6 * k * (segments - 1)] =                  this.indices[2 + 6 * i + 6 * k * (segments - 1)];
                    this.indices[        4 + 6 * i + 6 * k * (segments - 1)] = (short)((1 * this.segments) + i + 0);
                    this.indices[5 + 6 * i + 6 * k * (segments - 1)] =                  this.indices[    6 * i + 6 * k * (segments - 1)];
                }

                ++k;
            }
        }

        this.updateVertices();
        // Created after updateVertices, which reads only viewport; updateGrid and updateCurve need
        // transform.
        this.transform = new Bounds();
    }
    // #endregion

    // #region impl of virtual
    @Override
    public final void updateVertexCount() { this.vertexCount = 2 * this.segments; }

    @Override
    public final void updateVertices() {
        float[] uCoords = Curves.evenlySpaced(viewport.left, viewport.right, segments);

        // Bottom is passed before top, the reverse of the top-then-bottom order updateGrid uses
        // for positions.
        float[] vCoords = Curves.evenlySpaced(viewport.bottom, viewport.top, 2);

        for(int k = 0; k < 2; ++k) {
            for(int u = 0; u < segments; ++u) {
                // Row k starts at k * 2 * segments: with segments 3, column 1 of row 1 lands at
                // indices 8 and 9.
                this.texCoords[                  2 * u + k * 2 * this.segments] = uCoords[u];
                this.texCoords[((2 * u) + 1) + k * 2 * this.segments] = vCoords[k]; /* Y must be turned. */
            }
        }
    }
    // #endregion

    // #region external
    public final void updateCurve(float heightFactor) {
        float leftX = transform.left;
        float midX = transform.center.x;
        float rightX = transform.right;
        // The curve's middle control point moves from the top (row 0) by radius * heightFactor, so heightFactor 0
        // leaves that edge flat.
        float controlY = transform.top + transform.radius * heightFactor;

        FloatTriple xControls = new FloatTriple(leftX, midX, rightX);
        FloatTriple yControls = new FloatTriple(transform.top, controlY, transform.top);

        float[] curveY = Curves.quadraticBezier(this.segments, xControls, yControls);

        // Resets positions to a flat grid first; the loop below then overwrites only y values, so
        // the top row's y is replaced too because only the first segments vertices are read from
        // curveY.
        this.updateGrid();

        // Walks row 0's x,y pairs only; its x values stay evenly spaced and row 1 keeps the flat
        // bottom y.
        for(int i = 0; i < 2 * this.segments; i += 2)
            this.positions[i + 1] = curveY[i / 2];
    }

    public final void updateGrid() {
        // Kept in fields as well as written into positions, so callers can read the last column x
        // values.
        xCoords = Curves.evenlySpaced(transform.left, transform.right, this.segments);

        yCoords = Curves.evenlySpaced(this.transform.top, this.transform.bottom, 2);

        for(int k = 0; k < 2; ++k) {
            for(int i = 0; i < this.segments; ++i) {
                this.positions[                   2 * i * 1 + segments * k * 2] = this.xCoords[i];
                this.positions[((2 * i * 1) + 1 + segments * k * 2)]            = this.yCoords[k];
            }
        }
    }
    // #endregion


    @Override
    public final Shape setTransform(float x, float y, float width, float height) {
        super.setTransform(x, y, width, height);
        return this;
    }

    @Override
    public final Shape translateTransform(float deltaX, float deltaY) {
        // Moves transform only; positions stay as they are until updateGrid or updateCurve runs
        // again.
        transform.setPosition(deltaX, deltaY);
        return this;
    }


    public final void applyTransform(float x, float y, float width, float height) {
        super.setTransform(x, y, width, height);
    }
}
