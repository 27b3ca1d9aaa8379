/*
 * The context with no elements, kept as one shared instance. get gives null, fold returns the
 * initial value untouched, plus returns the other context, and minusKey returns itself.
 * AbstractElement.plus and ContextOperators.combine test for emptiness by comparing with INSTANCE
 * by reference.
 */
package coroutines.context;

import java.io.Serializable;

import kotlin.jvm.functions.Function2;

/** The empty context, containing no elements. */
public final class EmptyContext implements CoroutineContext, Serializable {
    public static final EmptyContext INSTANCE = new EmptyContext();

    @Override
    public final Element get(Key key) {
        util.Helpers.checkParameterNotNull(key, "key");
        return null;
    }

    @Override
    public final Object fold(Object initial, Function2 operation) {
        return initial;
    }

    @Override
    public final CoroutineContext plus(CoroutineContext context) {
        util.Helpers.checkParameterNotNull(context, "context");
        // Adding any context to the empty one yields that same context object, with no wrapper.
        return context;
    }

    @Override
    public final CoroutineContext minusKey(Key key) {
        util.Helpers.checkParameterNotNull(key, "key");
        return this;
    }

    @Override
    public final int hashCode() {
        // Every empty context hashes alike, which fits there being only one instance.
        return 0;
    }

    @Override
    public final String toString() {
        return "EmptyCoroutineContext";
    }

    /** A deserialized copy is the shared instance, so the identity checks hold. */
    private Object readResolve() {
        return INSTANCE;
    }
}
