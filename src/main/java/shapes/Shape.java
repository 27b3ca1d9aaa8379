/*
 * Base for meshes kept as flat x,y arrays: positions for geometry, texCoords for texture, indices
 * for triangles. Subclasses fill these from viewport and transform in updateVertices and their own
 * layout methods, while translate, rotate and scale change positions directly without touching
 * transform.
 */
package shapes;

import android.graphics.Matrix;

import motion.Bounds;

public abstract class Shape {
    // #region fields
    public float[] positions;
    public float[] texCoords;
    public short[] indices;
    public Viewport viewport;
    public Bounds transform;
    public int vertexCount;
    // #endregion

    // #region props
    public final void setViewport(Viewport viewport) {
        // Recomputes vertex data for the new viewport; in FanShape and GridShape that rewrites
        // texCoords.
        this.viewport = viewport;
        this.updateVertices();
    }
    // #endregion

    // #region ctor
        public Shape() { }
    // #endregion

    // #region virtual
        public abstract void updateVertices();

        public abstract void updateVertexCount();
    // #endregion

    // #region methods
        public final void translate(float x, float y) {
            Matrix matrix = new Matrix();
            matrix.setTranslate(x, y);
            // mapPoints reads the array as x,y pairs and rewrites it in place; transform is not
            // moved, so later rotate calls still pivot on the old center.
            matrix.mapPoints(this.positions);
        } //@formatter:off
        public final void rotate(float degree) { this.rotateAbout(degree, this.transform.center.x, this.transform.center.y); } //@formatter:on
        public final void rotateAbout(float degree, float pivotX, float pivotY) {
            // Zero and a full turn are skipped as no-ops; other multiples of 360 still go through
            // Matrix.
            if (degree == 0.0F || degree == 360.0F) {
                return;
            }
            Matrix matrix = new Matrix();
            matrix.setRotate(degree, pivotX, pivotY);
            matrix.mapPoints(this.positions);
        }
        public final void scale(float scaleX, float scaleY, float pivotX, float pivotY) {
            Matrix matrix = new Matrix();
            matrix.setScale(scaleX, scaleY, pivotX, pivotY);
            matrix.mapPoints(this.positions);
        }

        public final void setBounds(float width, float height) {
            float halfWidth = 0.5F * width;
            transform.halfWidth = halfWidth;

            float halfHeight = 0.5F * height;
            transform.halfHeight = halfHeight;
            // Radius follows width only, so FanShape circles ignore height.
            transform.radius = halfWidth;
            transform.left = transform.center.x - halfWidth;
            transform.right = transform.center.x + halfWidth;
            // Top is center plus half height, as in Bounds: y grows downward, so top is the lower edge on screen.
            transform.top = transform.center.y + halfHeight;
            transform.bottom = transform.center.y - halfHeight;
        }
    // #endregion

    // #region setter
        public Shape setTransform(float x, float y, float width, float height) {
            // Replaces transform with a new Bounds; positions are not recomputed, so layout
            // methods must run again.
            this.transform = new Bounds(x, y, width, height);
            return this;
        }
        public void setUniformTransform(float x, float y, float scale) {
            // Scale stands for both width and height.
            this.setTransform(x, y, scale, scale);
        }
        public Shape translateTransform(float x, float y) {
            transform.setPosition(x, y);
            return this;
        }
    // #endregion
}
