// Stand-in for the Google measurement part that holds the engine's services component.
package app.measurement.service;

public class ServiceHost {
   public final Object services;

   public ServiceHost(Object services) {
      this.services = services;
   }
}
