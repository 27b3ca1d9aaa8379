// Stand-in for Google Mobile Ads' future callback: C gets the failure, c the result.
package com.google.android.gms.internal.ads;

public interface t31 {
   void C(Throwable error);

   void c(Object result);
}
