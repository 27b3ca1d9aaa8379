// Stand-in for Google measurement's engagement-time tracker; it keeps the last time it was given.
package com.google.android.gms.internal.ads;

public class p4_2 {
   public Object z;
   public long time;

   public p4_2(Object services) {
      this.z = services;
   }

   public void a(long time, boolean force, boolean background) {
      this.time = time;
   }
}
