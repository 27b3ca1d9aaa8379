package coroutines.context;

/**
* Element of a context, identified by its key.
* An element is itself a context.
*/

public interface Element extends CoroutineContext {
    /** Returns the key identifying this element. */
    Key getKey();
}
