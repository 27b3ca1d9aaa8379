package app.measurement.service;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Every flag whose cached value a refresh reloads.
 */
public final class FlagRegistry {
   /**
    * The flag source in use; while it is unset, flags give their defaults.
    */
   public static volatile Object source;
   public static final List<FlagCache> flags = new CopyOnWriteArrayList<>();
   /**
    * Gives false while no source is set.
    */
   public static final FlagCache resetFlag = new FlagCache("measurement.consent.skip_reset", Boolean.FALSE, null);

   static {
      // Registered when the class loads, so every refresh also reloads this flag.
      flags.add(resetFlag);
   }
}
