/*
 * Packs the fixed version 1.8.22 into one int, so versions compare, hash and test equal by that
 * integer; CURRENT holds it ready-made.
 */
package base;

import kotlin.jvm.internal.Intrinsics;
import kotlin.ranges.IntRange;

/**
 * メジャーバージョン、マイナーバージョン、パッチを扱うクラス。
 * 内部ではこれらの情報を適切にやり取りできる整数値で持つ。
 */
public final class Version implements Comparable {
    // #region fields
    public static final Version CURRENT = new Version();
    public final int code;
    // #endregion


    // #region ctor
    public Version() {
        // Each component must fit the 0..255 range its 8 bits allow; with these constant
        // components the check always passes.
        if (   !(1 <= new IntRange(0, 255).getLast() &&
                 8 <= new IntRange(0, 255).getLast() &&
                22 <= new IntRange(0, 255).getLast())) {
            throw new IllegalArgumentException("Version components are out of range: 1.8.22");
        } else {
            // Major goes in bits 16 and up, minor in bits 8-15, patch in bits 0-7: 65536 + 2048 +
            // 22 = 67606.
            this.code = (1 << 16) + (8 << 8) + 22;
        }
    }
    // #endregion

    // #region equals etc
    @Override
    public final int compareTo(Object other) {
        Version version = (Version) other;
        Intrinsics.checkNotNullParameter(version, "other");
        // The sign of the code difference gives the order; a null argument fails the check and a
        // non-Version fails the cast above it.
        return this.code - version.code;
    }

    @Override
    public final boolean equals(Object another) {
        if (this == another) {
            return true;
        } else {
            final Version version = another instanceof Version ? (Version)another : null;
            if (version == null) {
                return false;
            } else {
                return this.code == version.code;
            }
        }
    }

    @Override
    public final int hashCode() {
        return this.code;
    }

    @Override
    public final String toString() {
        return "1.8.22";
    }
    // #endregion
}
