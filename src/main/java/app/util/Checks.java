/*
 * Argument guards that return their input, so they can wrap an assignment; checkNotEmpty rejects
 * both null and zero-length strings.
 */
package app.util;

import android.text.TextUtils;

public final class Checks {
   public static String checkNotEmpty(String value) {
      if (TextUtils.isEmpty(value)) {
         throw new IllegalArgumentException("Given String is empty or null");
      }
      return value;
   }

   public static <T> T checkNotNull(T reference) {
      if (reference == null) {
         throw new NullPointerException("null reference");
      }
      return reference;
   }
}
