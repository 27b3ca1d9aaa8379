/*
 * Holds one named flag with a default and an optional supplier, plus a per-flag cached value.
 * getValue returns an explicit override first, the default when no FlagRegistry source is set, and
 * the cached value on the main thread. Off the main thread it refreshes every registered flag's
 * cache from its supplier, then returns this flag's freshly supplied value.
 */
package app.measurement.service;

import java.util.List;

public final class FlagCache {
   /**
    * Shared by all instances to guard cache writes and main-thread reads of cachedValue.
    */
   public static final Object LOCK;
   public final Object lock = new Object();
   public final String name;
   public final Object defaultValue;
   public final ValueSupplier supplier;
   public volatile Object cachedValue = null;

   static {
      LOCK = new Object();
   }

   public FlagCache(String name, Object defaultValue, ValueSupplier supplier) {
      this.name = name;
      this.defaultValue = defaultValue;
      this.supplier = supplier;
   }

   public final Object getValue(Object override) {
      synchronized(lock) {}
      if (override != null) {
         return override;
      } else if (FlagRegistry.source == null) {
         return this.defaultValue;
      } else {
         synchronized(LOCK) {
            if (ThreadUtils.isMainThread()) {
               // On the main thread no supplier is called; a flag with default false and no
               // refresh yet returns false.
               return cachedValue == null ? defaultValue : cachedValue;
            }
         }

         try {
            for (FlagCache flag : FlagRegistry.flags) {
               if (ThreadUtils.isMainThread()) {
                  throw new IllegalStateException(
                     "Refreshing flag cache must be done on a worker thread.");
               }
               Object value = null;
               try {
                  ValueSupplier supplier = flag.supplier;
                  if (supplier != null) {
                     value = supplier.get();
                  }
               } catch (IllegalStateException | SecurityException e) {
                  // A failing supplier stores null, so that flag falls back to its default on
                  // later main-thread reads.
                  value = null;
               }
               synchronized (LOCK) {
                  flag.cachedValue = value;
               }
            }
         } catch (SecurityException e) {
            // ignore
         }

         // The result comes from calling the supplier again rather than from cachedValue;
         // IllegalStateException or SecurityException yields the default.
         ValueSupplier vp = supplier;
         if (vp == null) {
            return defaultValue;
         }
         try {
            return vp.get();
         } catch (IllegalStateException | SecurityException e) {
            return defaultValue;
         }
      }
   }
}
