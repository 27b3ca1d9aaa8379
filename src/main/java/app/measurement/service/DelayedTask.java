/*
 * Runs one of two deferred jobs chosen by kind, against a target whose type must match that kind:
 * an EngagementTracker for 0, an UploadScheduler otherwise, with a mismatch failing as
 * ClassCastException.
 */
package app.measurement.service;

import android.os.SystemClock;

/**
 * Kind 0 refreshes timing on the tracker's services; any other kind starts an upload.
 */
public final class DelayedTask extends BaseDelayedTask {
   public final int kind;
   public final Object target;

   public DelayedTask(Object target, AppContext context, int kind) {
      super(context);
      this.kind = kind;
      this.target = target;
   }

   @Override
   public final void execute() {
      switch (kind) {
         case 0: {
            EngagementTracker tracker = (EngagementTracker) target;
            ((AppServices) tracker.services).checkThread();
            // elapsedRealtime is read separately for the tracker and the store, so the two values
            // can differ slightly.
            tracker.recordTime(SystemClock.elapsedRealtime(), false, false);
            SessionStore store = ((AppContext) ((AppServices) tracker.services).context).sessionStore();
            store.updateTime(SystemClock.elapsedRealtime());
            return;
         }
         default: {
            UploadScheduler scheduler = (UploadScheduler) target;
            // ensureReady runs before logging and before manager.startUpload is called.
            scheduler.ensureReady();
            scheduler.logger().verbose.log("Starting upload from DelayedRunnable");
            scheduler.manager.startUpload();
         }
      }
   }
}
