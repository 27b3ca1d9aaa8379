package coroutines.context;

import kotlin.jvm.functions.Function2;

/**
 * A context holding elements that are looked up by key.
 */
public interface CoroutineContext {
    /** Returns the attribute by a specified key. Returns null if absent. */
    Element get(Key key);

    /** Computes the accumulated value. It folds it according to a function. */
    Object fold(Object initial, Function2 operation);

    /** Returns a context combining this context with the given one. */
    CoroutineContext plus(CoroutineContext context);

    /** Returns the context with attributes eliminated by a given key. */
    CoroutineContext minusKey(Key key);
}
