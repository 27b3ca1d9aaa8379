// The game's own string helpers, outlined by the build into this class: a prefix joined with a value.
package com.google.android.gms.internal.measurement;

public final class u6 {
    public static String c(String prefix, int value) {
        return prefix + value;
    }

    public static String f(String prefix, String value) {
        return prefix + value;
    }
}
