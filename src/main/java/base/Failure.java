/*
 * Wraps a thrown exception as a serializable value whose equality, hash code and text all come
 * from that exception.
 */
package base;

import kotlin.jvm.internal.Intrinsics;

import java.io.Serializable;

public final class Failure implements Serializable {
    // #region fields
    public final Throwable exception;
    // #endregion


    // #region ctor
    public Failure(Throwable exception) { this.exception = exception; }
    // #endregion


    public final boolean equals(Object other) { return other instanceof Failure && Intrinsics.areEqual(this.exception, ((Failure)other).exception); }

    /**
     * Hashing the exception alone keeps hashCode consistent with equals, which compares only the
     * exception.
     */
    public final int hashCode() { return this.exception.hashCode(); }

    public final String toString() { return "Failure(" + this.exception + ')';  }
}
