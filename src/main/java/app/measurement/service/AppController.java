/*
 * Runs queued tasks on one lazily created worker thread. post wraps each runnable in a
 * PrioritizedTask that does not keep priority and adds it to the shared queue. It then either
 * starts a SchedulerThread named "Measurement Worker" with an exception logger, or wakes the
 * existing one through its monitor. assertThread lets worker-only code confirm where it runs.
 */
package app.measurement.service;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.Semaphore;

/**
 * The in-process task scheduler: posted tasks run one after another, in order, on the worker
 * thread, which is started when work arrives and stops after staying idle.
 */
public final class AppController {
   public final Object lock = new Object();
   public final Semaphore permits = new Semaphore(2);
   public final BlockingQueue<PrioritizedTask> queue = new LinkedBlockingQueue<>();
   public final AppLogger log = new AppLogger();
   public SchedulerThread workerThread;
   public SchedulerThread networkThread;

   public final AppLogger logger() {
      return log;
   }

   public final void assertThread() {
      if (Thread.currentThread() != workerThread) {
         throw new IllegalStateException("Call expected from worker thread");
      }
   }

   public final void post(Runnable task) {
      // Holding lock makes the null check and the assignment of workerThread one step, so
      // concurrent posts start at most one worker.
      synchronized (lock) {
         queue.add(new PrioritizedTask(task, false));
         SchedulerThread worker = workerThread;
         if (worker == null) {
            worker = new SchedulerThread(this, "Measurement Worker", queue);
            worker.setUncaughtExceptionHandler(new ExceptionLogger(this, "Thread death: Uncaught exception on worker thread"));
            workerThread = worker;
            worker.start();
         } else {
            synchronized (worker.monitor) {
               worker.monitor.notifyAll();
            }
         }
      }
   }
}
