/*
 * Runs one of eleven fixed effects on its argument, chosen by the kind given at construction:
 * zeroing a shape's vertex count, recomputing it, or marking an actor finished. The argument is
 * cast to the type that kind expects.
 */
package app.game;

import java.util.function.Consumer;

import shapes.FanShape;
import shapes.GridShape;
import shapes.Shape;
import app.counter.Actor;
import app.counter.NodeGroup;

// Consumer whose action is chosen by kind
public final class ActionDispatcher implements Consumer {
    public final int kind;

    public ActionDispatcher(int kind) {
        this.kind = kind;
    }

    @Override
    public final void accept(Object o) {
        switch (kind) {
            case 0: ((FanShape) o).vertexCount = 0; break;
            case 1: ((FanShape) o).updateVertexCount(); break;
            case 2: ((GridShape) o).vertexCount = 0; break;
            case 3: ((GridShape) o).vertexCount = 0; break;
            case 4: ((Shape) o).vertexCount = 0; break;
            case 5: ((Actor) o).finished = true; break;
            case 6: ((Actor) o).finished = true; break;
            case 7: ((Shape) o).vertexCount = 0; break;
            case 8: ((GridShape) o).vertexCount = 0; break;
            case 9: ((GridShape) ((NodeGroup) o).shapes.get(0)).updateVertexCount(); break;
            // Any kind outside 0 to 9, negatives included, lands here and needs a NodeGroup whose
            // first shape is a GridShape. An argument of another type throws ClassCastException.
            default: ((GridShape) ((NodeGroup) o).shapes.get(0)).vertexCount = 0; break;
        }
    }
}
