package coroutines.context;

/**
 * Element that is kept at the head of a combined context.
 */

public interface ContinuationInterceptor extends Element {
    /** Key of the interceptor, which combine keeps at the head. */
    Key KEY = new Key() {};

    /** Constant field, always zero. */
    int index = initIndex();

    /**
     * Interface fields are implicitly static and final, so this runs once.
     */
    static int initIndex() {
        // Changing this value changes index for every implementation, since it is an interface
        // constant.
        return 0;
    }
}
