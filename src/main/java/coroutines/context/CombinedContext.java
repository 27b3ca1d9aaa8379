/*
 * An immutable chain of context elements, where each node holds its newest element and the context
 * that element was added to. get walks the chain from newest to oldest and fold visits it from
 * oldest to newest. plus folds the other context into this one through ContextOperators.combineOp,
 * and minusKey rebuilds only the nodes in front of a removed element.
 */
package coroutines.context;

import java.io.Serializable;

import kotlin.jvm.functions.Function2;

/** A context of an element added to a left context; the left side holds the elements added earlier. */
public final class CombinedContext implements CoroutineContext, Serializable {
    public final Element element;
    public final CoroutineContext left;

    public CombinedContext(Element element, CoroutineContext left) {
        this.element = element;
        this.left = left;
    }

    @Override
    public Element get(Key key) {
        // A loop rather than recursion over the combined nodes, so the newest element with the key
        // wins.
        CombinedContext cur = this;
        while (true) {
            Element found = cur.element.get(key);
            if (found != null) {
                return found;
            }
            // A non-combined left is the chain's end, an element or the empty context, and it
            // answers the lookup itself.
            if (!(cur.left instanceof CombinedContext)) {
                return cur.left.get(key);
            }
            cur = (CombinedContext)cur.left;
        }
    }

    @Override
    public Object fold(Object initial, Function2 operation) {
        // Left side first, so elements are visited in the order they were added.
        return operation.invoke(left.fold(initial, operation), element);
    }

    @Override
    public CoroutineContext plus(CoroutineContext context) {
        // Adding the empty context returns this chain unchanged.
        return context == EmptyContext.INSTANCE ? this : (CoroutineContext)context.fold(this, ContextOperators.combineOp);
    }

    @Override
    public CoroutineContext minusKey(Key key) {
        if (element.get(key) != null) {
            return left;
        }
        CoroutineContext newLeft = left.minusKey(key);
        // Returning this when nothing was removed keeps identity, so every node further up returns
        // itself too.
        if (newLeft == left) {
            return this;
        }
        // When only the element remains, it stands alone as a context instead of as a one-element
        // chain.
        return newLeft == EmptyContext.INSTANCE ? element : new CombinedContext(element, newLeft);
    }

    @Override
    public String toString() {
        return "[" + fold("", ContextOperators.toStringOp) + "]";
    }
}
