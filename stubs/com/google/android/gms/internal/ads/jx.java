// Stand-in for a Google Mobile Ads failure result: a message and a code.
package com.google.android.gms.internal.ads;

public class jx {
   public final String message;
   public final int code;

   public jx(String message, int code) {
      this.message = message;
      this.code = code;
   }
}
