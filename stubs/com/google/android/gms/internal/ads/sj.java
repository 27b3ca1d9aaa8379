// Stand-in for two Google Mobile Ads switches (initialise on a background or on the serial executor); both off.
package com.google.android.gms.internal.ads;

public class sj {
    public static final sj a = new sj(false);
    public static final sj b = new sj(false);

    public final Boolean value;

    public sj(Boolean value) {
        this.value = value;
    }

    public Object j() {
        return value;
    }
}
