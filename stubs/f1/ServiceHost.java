// Stand-in for the Google measurement part that holds the engine's services component.
package f1;

public class ServiceHost {
   public final Object services;

   public ServiceHost(Object services) {
      this.services = services;
   }
}
