// Stand-in for the Google measurement component whose log messages the log bridge writes.
package app.measurement.service;

public class MeasurementService extends MeasurementComponent {
   public MeasurementService(AppContext context) {
      this.context = context;
   }
}
