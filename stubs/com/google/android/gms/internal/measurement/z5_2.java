// Stand-in for Google measurement's service settings (a type only here).
package com.google.android.gms.internal.measurement;

public class z5_2 {
}
