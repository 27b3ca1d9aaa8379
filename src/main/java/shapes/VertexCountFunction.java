/*
 * Reads a Shape's vertexCount, letting ShapeRenderer.draw sum counts over its shape stream.
 */
package shapes;

import java.util.function.ToIntFunction;

public final class VertexCountFunction implements ToIntFunction {
    @Override
    public final int applyAsInt(Object value) {
        return ((Shape)value).vertexCount;
    }
}
