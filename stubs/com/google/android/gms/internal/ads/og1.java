// Stand-in for a Google Mobile Ads result dispatcher; it keeps the last result handed to it.
package com.google.android.gms.internal.ads;

public class og1 {
   public Object last;

   public void n1(Object result) {
      last = result;
   }
}
