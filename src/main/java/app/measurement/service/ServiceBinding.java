/*
 * Immutable pair holding a measurement service instance and a BundleReceiver callback, so both
 * travel as one value.
 */
package app.measurement.service;

import com.google.android.gms.measurement.internal.AppMeasurementDynamiteService;

public final class ServiceBinding {
   public final AppMeasurementDynamiteService service;
   public final BundleReceiver callback;

   public ServiceBinding(AppMeasurementDynamiteService service, BundleReceiver callback) {
      super();
      this.service = service;
      this.callback = callback;
   }
}
