// Stand-in for Google measurement's bundle receiver callback (a type only here).
package com.google.android.gms.internal.measurement;

public interface w0_2 {
}
