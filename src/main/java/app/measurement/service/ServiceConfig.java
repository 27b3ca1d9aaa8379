/*
 * Adds a kind code and a ServiceSettings object to the name and index kept by BaseConfig.
 */
package app.measurement.service;

public final class ServiceConfig extends BaseConfig {
   public final int kind;
   public final ServiceSettings settings;

   public ServiceConfig(ServiceOwner owner, String name, int index, ServiceSettings settings, int kind) {
      super(name, index);
      this.kind = kind;
      this.settings = settings;
   }
}
