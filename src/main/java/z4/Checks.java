package z4;

public final class Checks {
   /**
    * The flag source in use; while it is unset, flags give their defaults.
    */
   public static volatile Object current;

   public static <T> T checkNotNull(T reference) {
      if (reference == null) {
         throw new NullPointerException("null reference");
      }
      return reference;
   }
}
