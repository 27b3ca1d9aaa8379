package util;

import coroutines.context.CoroutineContext;
import coroutines.context.Element;
import coroutines.context.EmptyContext;
import coroutines.context.Key;

import kotlin.jvm.internal.Intrinsics;

/**
 * The checks and default lookups of the contexts (coroutines.context): non-null parameters, and
 * a single element, which holds only its own key.
 */
public final class Helpers {

    /** Throws NullPointerException, naming the parameter, when a non-null parameter gets null. */
    public static void checkParameterNotNull(Object value, String paramName) {
        // The message names the parameter, so the failing call shows which argument was null.
        if (value == null) {
            throw new NullPointerException("Parameter specified as non-null is null: parameter " + paramName);
        }
    }

    /** The element itself when key is its key, otherwise null. */
    public static Element elementForKey(Element element, Key key) {
        // areEqual treats two nulls as equal and otherwise calls equals on the element's key.
        return Intrinsics.areEqual(element.getKey(), key) ? element : null;
    }

    /** The empty context when key is the element's key, otherwise the element unchanged. */
    public static CoroutineContext contextWithoutKey(Element element, Key key) {
        return Intrinsics.areEqual(element.getKey(), key) ? EmptyContext.INSTANCE : element;
    }
}
