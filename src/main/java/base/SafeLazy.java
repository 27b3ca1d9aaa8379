/*
 * Runs the initializer on the first getValue call and caches its result for later calls from any
 * thread; toString reports without forcing it.
 */
package base;

import kotlin.jvm.functions.Function0;

import java.io.Serializable;

public final class SafeLazy implements Serializable {
    // #region fields
    public volatile Object value;
    public Function0 initializer;
    public final Object lock;
    /**
     * A private sentinel rather than null marks a value not yet computed, so an initializer
     * returning null still counts as done.
     */
    private static final Object UNINITIALIZED = new Object();
    // #endregion

    // #region ctor
    public SafeLazy(Function0 initializer) {
        this.initializer = initializer;
        this.value = UNINITIALIZED;
        this.lock = this;
    }
    // #endregion

    // #region props
    public final Object getValue() {
        // Double-checked locking: the volatile read returns fast once set, and the second read
        // under the lock stops two racing threads from both running the initializer.
        Object result = this.value;
        if (result != UNINITIALIZED) {
            return result;
        } else {
            synchronized (this.lock) {
                result = this.value;
                if (result == UNINITIALIZED) {
                    this.value = this.initializer.invoke();
                    result = this.value;
                    this.initializer = null;
                }
            }

            return result;
        }
    }
    // #endregion

    // #region to string
    public final String toString() {
        return value != UNINITIALIZED ? String.valueOf(getValue()) : "Lazy value not initialized yet.";
    }
    // #endregion
}
