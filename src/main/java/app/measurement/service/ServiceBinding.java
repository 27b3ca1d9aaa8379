package app.measurement.service;

import com.google.android.gms.measurement.internal.AppMeasurementDynamiteService;

/**
 * Pairs a service with the callback that its result goes to.
 */
public final class ServiceBinding {
   public final AppMeasurementDynamiteService service;
   public final com.google.android.gms.internal.measurement.w0_2 callback;

   public ServiceBinding(AppMeasurementDynamiteService service, com.google.android.gms.internal.measurement.w0_2 callback) {
      super();
      this.service = service;
      this.callback = callback;
   }
}
