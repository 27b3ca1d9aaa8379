// Stand-in for Google measurement's component base (the part that knows its engine context).
package app.measurement.service;

public abstract class MeasurementComponent {
   public Object context;

   public void checkThread() {
   }

   public AppLogger getLogger() {
      return ((AppContext) context).controller.logger();
   }
}
