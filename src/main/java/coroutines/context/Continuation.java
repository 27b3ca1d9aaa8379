package coroutines.context;

/** A callback resumed with a result, carrying a context. */
public interface Continuation {
    /**
     * The result's type is not fixed by this interface.
     */
    void resumeWith(Object result);
    CoroutineContext getContext();
}
