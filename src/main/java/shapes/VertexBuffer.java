package shapes;

import android.opengl.GLES20;

import core.GameContext;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;
import java.nio.ShortBuffer;

/**
 * Client-side vertex (x, y, u, v) and index arrays for one ShapeRenderer. No GL object is made, so
 * building one per updateBuffers call is cheap and nothing is lost with the context.
 */
public final class VertexBuffer {
    public final FloatBuffer vertexBuffer;
    public final ShortBuffer indexBuffer;

    /** The last argument is 0 at every caller; it is not used. */
    public VertexBuffer(GameContext gc, int vertices, int indices, int unused) {
        // 16 bytes per vertex for x, y, u and v, and 2 per short index; direct and in native
        // order, so GL can read them in place.
        vertexBuffer = ByteBuffer.allocateDirect(vertices * 16).order(ByteOrder.nativeOrder()).asFloatBuffer();
        indexBuffer = ByteBuffer.allocateDirect(indices * 2).order(ByteOrder.nativeOrder()).asShortBuffer();
    }

    public final void setVertexData(float[] data) {
        ((Buffer) vertexBuffer).clear();
        // The limit ends at data.length after the flip; an array longer than the buffer throws
        // BufferOverflowException.
        vertexBuffer.put(data);
        ((Buffer) vertexBuffer).flip();
    }

    public final void bind() {
        // Stride 16 bytes: x and y at float 0, u and v at float 2.
        ((Buffer) vertexBuffer).position(0);
        GLES20.glVertexAttribPointer(0, 2, GLES20.GL_FLOAT, false, 16, vertexBuffer);
        ((Buffer) vertexBuffer).position(2);
        GLES20.glVertexAttribPointer(1, 2, GLES20.GL_FLOAT, false, 16, vertexBuffer);
        ((Buffer) vertexBuffer).position(0);
        GLES20.glEnableVertexAttribArray(0);
        GLES20.glEnableVertexAttribArray(1);
    }

    public final void drawElements(int mode, int count) {
        ((Buffer) indexBuffer).position(0);
        // count is the number of indices; unsigned shorts cannot address a vertex above 65535.
        GLES20.glDrawElements(mode, count, GLES20.GL_UNSIGNED_SHORT, indexBuffer);
    }

    public final void unbind() {
        GLES20.glDisableVertexAttribArray(0);
        GLES20.glDisableVertexAttribArray(1);
    }
}
