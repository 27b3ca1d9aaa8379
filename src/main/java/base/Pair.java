/*
 * Holds two arbitrary objects as one serializable value, compared, hashed and printed by both
 * parts in order, so (a, b) and (b, a) differ.
 */
package base;

import kotlin.jvm.internal.Intrinsics;

import java.io.Serializable;

/**
 * 二つのものを一つにまとめた状態にする
 */
public final class Pair implements Serializable {
    // #region fields
    /** 対象 A */
    public final Object first;
    /** 対象 B */
    public final Object second;
    // #endregion


    // #region ctor
    /** @param first 対象 A @param second 対象 B */
    public Pair(Object first, Object second) {
        this.first = first;
        this.second = second;
    }
    // #endregion


    public final boolean equals(Object that) {
        if (this == that) {
            return true;
        } else if (!(that instanceof Pair)) {
            return false;
        } else {
            Pair pair = (Pair)that;
            // Intrinsics.areEqual is null-safe, so two pairs with null in the same places are
            // equal.
            if (!Intrinsics.areEqual(this.first, pair.first)) {
                return false;
            } else {
                return Intrinsics.areEqual(this.second, pair.second);
            }
        }
    }

    public final int hashCode() {
        // A null part counts as 0; e.g. parts hashing to 1 and 2 give 1*31+2 = 33, while the
        // swapped pair gives 2*31+1 = 63.
        int result = this.first != null ? this.first.hashCode() : 0;
        result = result * 31 + (this.second != null ? this.second.hashCode() : 0);
        return result;
    }

    public final String toString() {
        return "(" + this.first + ", " + this.second + ')';
    }
}
