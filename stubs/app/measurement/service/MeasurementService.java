// Stand-in for the Google measurement component whose log messages the log bridge writes.
package app.measurement.service;

import e0.Host;

public class MeasurementService extends Host {
   public MeasurementService(AppContext context) {
      this.context = context;
   }
}
