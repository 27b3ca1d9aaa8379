/*
 * Holds a host with a start and end time; when run it only posts a ScheduledWork wrapping itself
 * to the scheduler of the host's services, so the real work happens on that scheduler.
 */
package app.measurement.service;

public final class ServiceReadyTask implements Runnable {
   public final ServiceHost parent;
   public final long startTime;
   public final long endTime;

   public ServiceReadyTask(ServiceHost parent, long startTime, long endTime) {
      super();
      this.parent = parent;
      this.startTime = startTime;
      this.endTime = endTime;
   }

   @Override
   public final void run() {
      ((AppServices) this.parent.services).scheduler().post(new ScheduledWork(23, this));
   }
}
