package coroutines.context;

/**
* Element of a context, identified by its key.
* An element is itself a context.
*/

public interface Element extends Context2 {
    /** Returns the key identifying this element. */
    Key getKey();
}
