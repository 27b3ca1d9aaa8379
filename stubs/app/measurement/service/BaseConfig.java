// Stand-in for Google measurement's service configuration base.
package app.measurement.service;

public class BaseConfig {
   public final String name;
   public final int index;

   public BaseConfig(String name, int index) {
      this.name = name;
      this.index = index;
   }
}
