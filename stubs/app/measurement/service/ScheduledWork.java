// Stand-in for a Google measurement task posted by ServiceReadyTask (kind 23); its work is not known, so it does nothing.
package app.measurement.service;

public final class ScheduledWork implements Runnable {
   public final int kind;
   public final Object target;

   public ScheduledWork(int kind, Object target) {
      this.kind = kind;
      this.target = target;
   }

   @Override
   public void run() {
   }
}
