package app.measurement.service;

import com.google.android.gms.internal.measurement.z5_2;

/**
 * Adds a kind and settings to the base config; the owner argument is not kept.
 */
public final class ServiceConfig extends BaseConfig {
   public final int kind;
   public final z5_2 settings;

   public ServiceConfig(ServiceOwner owner, String name, int index, z5_2 settings, int kind) {
      super(name, index);
      this.kind = kind;
      this.settings = settings;
   }
}
