// Stand-in for a Google Mobile Ads listener (type only).
package com.google.android.gms.internal.ads;

public interface h9 {
}
