// Stand-in for a Google Mobile Ads listener registration: something that takes an h9 listener.
package com.google.android.gms.internal.ads;

public interface g9 {
   void n(h9 listener);
}
