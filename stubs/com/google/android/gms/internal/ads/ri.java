// Stand-in for Google Mobile Ads' flag registry: a(Context) loads the flags, ja names the initialise-off-thread flag.
package com.google.android.gms.internal.ads;

import android.content.Context;

public class ri {
    public static final String ja = "initOnBackgroundThread";

    public static void a(Context context) {
    }
}
