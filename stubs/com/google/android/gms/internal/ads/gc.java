// Stand-in for a Google Mobile Ads success result: a kind and the result it carries.
package com.google.android.gms.internal.ads;

public class gc {
   public final int kind;
   public final Object result;

   public gc(int kind, Object result) {
      this.kind = kind;
      this.result = result;
   }
}
