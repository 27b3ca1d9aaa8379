// Stand-in for Google measurement's server-side flag accessor; there are no server flags here.
package com.google.android.gms.internal.measurement;

public final class v7 {
   public static void a() {
   }
}
