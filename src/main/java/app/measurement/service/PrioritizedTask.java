package app.measurement.service;

/**
 * A task queued on the scheduler; unless it keeps the worker's priority, it runs at background
 * priority.
 */
public final class PrioritizedTask implements Runnable {
   public final Runnable task;
   public final boolean keepsPriority;

   public PrioritizedTask(Runnable task, boolean keepsPriority) {
      this.task = task;
      this.keepsPriority = keepsPriority;
   }

   @Override
   public final void run() {
      // Does not change thread priority; keepsPriority is only carried for the scheduler.
      task.run();
   }
}
