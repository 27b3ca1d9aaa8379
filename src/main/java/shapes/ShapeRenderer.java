/*
 * Draws every shape in its list through one shared vertex buffer. updateBuffers must run after the
 * list changes: it sizes the buffer from each shape's positions and merges all index arrays into
 * one, shifting each shape's indices by the vertices before it. draw then rebuilds the interleaved
 * x, y, u, v data on each call, converting positions to screen-relative device coordinates, and
 * draws all indices at once.
 */
package shapes;

import android.opengl.GLES20;

import config.Config;
import motion.Point2;
import core.GameContext;
import gl.Texture;

import java.nio.Buffer;
import java.nio.ShortBuffer;
import java.util.concurrent.CopyOnWriteArrayList;

public abstract class ShapeRenderer {
    // #region refernced objects
    /** データのテクスチャ */
    public Texture texture;
    public final GameContext gc;
    public final CopyOnWriteArrayList<Shape> shapes;
    // #endregion


    // #region fields
        public VertexBuffer buffer;
        public int totalVertices;
        public int totalIndices;
    // #endregion


    // #region ctor
    public ShapeRenderer(GameContext gc) {
        this.gc = gc;
        this.shapes = new CopyOnWriteArrayList();
        this.totalVertices = 0;
        this.totalIndices = 0;
    }

    public ShapeRenderer(GameContext gc, Texture texture) {
        this(gc);
        this.texture = texture;
    }
    // #endregion


    public void draw(Point2 offset) {
        // totalVertices stays 0 until updateBuffers finds vertices, which also keeps buffer, null
        // before then, from being used.
        if (totalVertices == 0) {
            return;
        }

        // Also skips drawing when every shape currently reports zero vertices.
        if (this.shapes.stream().mapToInt(new VertexCountFunction()).sum() == 0) {
            return;
        }

        GLES20.glUseProgram(this.gc.program);
        GLES20.glBindTexture('\u0de1', this.texture.ids[0]);

        float[] data = new float[this.totalVertices << 2];

        int dataIndex = 0;

        /* シェイプごとに */
        for (Object element : this.shapes) {
            // Shapes past the slots updateBuffers laid out wait for its next call.
            if (dataIndex + (((Shape)element).positions.length << 1) > data.length) break;
            int vertexCount = ((Shape)element).vertexCount;

            /* 頂点ごとに */
            for (int vertexIndex = 0; vertexIndex < vertexCount; ++vertexIndex) {
                // vertexIndex + vertexIndex below is the vertex's x offset. With halfScreenWidth
                // 540, screenHeight 1920, scale 1 and offset 0: x 0 maps to -1 and x 1080 to 1; y
                // 0 maps to 1 and y 1920 to -1, so screen y down becomes device y up.
                int newIndex = vertexIndex * 4;

                /* 各頂点はx, y, u, vの4つの要素により成立しているためそのひとかたまりごとに処理 */
                data[newIndex + 0 + dataIndex] = (offset.x + ((Shape)element).positions[vertexIndex + vertexIndex] * Config.scale - Config.halfScreenWidth) / (float)Config.halfScreenWidth; //x
                data[newIndex + 1 + dataIndex] = (0.5F * (float)Config.screenHeight - (offset.y + ((Shape)element).positions[vertexIndex + vertexIndex + 1] * Config.scale)) / ((float)Config.screenHeight * 0.5F); //y
                data[newIndex + 2 + dataIndex] = ((Shape)element).texCoords[vertexIndex + vertexIndex]; //u
                data[newIndex + 3 + dataIndex] = ((Shape)element).texCoords[vertexIndex + vertexIndex + 1]; //v
            }

            // Advances by the shape's whole slot, as updateBuffers laid it out: a hidden shape
            // (vertexCount 0) leaves its slot zeroed, so its triangles are degenerate.
            dataIndex += ((Shape)element).positions.length << 1;
        }

        // Vertex data is uploaded on every draw, while index data changes only in updateBuffers.
        this.buffer.setVertexData(data);
        this.buffer.bind();
        this.buffer.drawElements(4, totalIndices);
        this.buffer.unbind();
    }

    public final void updateBuffers() {
        totalVertices = 0;
        totalIndices = 0;

        {
            for (Object element : this.shapes) {
                // Slots are counted from positions length rather than vertexCount, so a shape's
                // slot stays fixed even when its vertexCount changes.
                totalVertices += ((Shape)element).positions.length >> 1;
                totalIndices += ((Shape)element).indices.length;
            }

        }

        int totalVertices = this.totalVertices;
        int totalIndices = this.totalIndices;
        GameContext gc = this.gc;
        buffer = new VertexBuffer(gc, totalVertices, totalIndices, 0);

        short[] indexData = new short[this.totalIndices];
        int startVertex = 0;
        int startIndex = 0;

        for (Object shape : this.shapes) {
            for (int k = 0; k < ((Shape)shape).indices.length; k++) {
                // Rebases indices into the merged buffer: with a first shape of 9 vertices, the
                // second shape's index 0 becomes 9.
                indexData[k + startIndex] = (short)(((Shape)shape).indices[k] + startVertex);
            }

            startVertex += ((Shape)shape).positions.length >> 1;
            startIndex += ((Shape)shape).indices.length;
        }

        // Clear, put, then flip leaves position 0 and limit totalIndices, so the buffer reads
        // exactly the merged indices.
        ShortBuffer indexBuffer = this.buffer.indexBuffer;
        ((Buffer) indexBuffer).clear();
        indexBuffer.put(indexData, 0, this.totalIndices);
        ((Buffer) indexBuffer).flip();
    }

}
