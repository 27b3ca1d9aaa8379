package app.util;

import android.text.TextUtils;

public final class Checks {
   public static String validate(String value) {
      if (TextUtils.isEmpty(value)) {
         throw new IllegalArgumentException("Given String is empty or null");
      }
      return value;
   }
}
