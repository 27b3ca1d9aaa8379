/*
 * Runs as the controller's worker or network thread, draining a shared queue of PrioritizedTask
 * items. It first takes a permit from controller.permits, then runs tasks until the queue stays
 * empty across a wait of up to 30 seconds. On exit stopWorker returns the permit, clears the
 * controller's reference to this thread and wakes waiters on controller.lock.
 */
package app.measurement.service;

import java.util.concurrent.BlockingQueue;

import app.util.Checks;

// TASK RUNNER LOOP
public final class SchedulerThread extends Thread {
   public final AppController controller;
   public final Object monitor;
   public final BlockingQueue queue;
   /**
    * Guarded by controller.lock; lets stopWorker act once although both the idle exit and the
    * finally block call it.
    */
   public boolean stopped;

   public SchedulerThread(AppController controller, String name, BlockingQueue queue) {
      super();
      stopped = false;
      this.controller = controller;
      Checks.checkNotNull(queue);
      monitor = new Object();
      this.queue = queue;
      setName(name);
   }

   public final void logInterrupt(InterruptedException e) {
      AppLogger logger = controller.logger();
      String message = getName() + " was interrupted";
      logger.warning.logValue(e, message);
   }

   public final void stopWorker() {
      synchronized(controller.lock) {
         // The second call finds stopped set and does nothing; without this check the permit would
         // be released twice.
         if (!stopped) {
            controller.permits.release();
            controller.lock.notifyAll();
            SchedulerThread current = controller.workerThread;
            if (this == current) {
               controller.workerThread = null;
            } else if (this == controller.networkThread) {
               controller.networkThread = null;
            } else {
               controller.logger().error.log("Current scheduler thread is neither worker nor network");
            }

            stopped = true;
         }
      }
   }

   @Override
   public final void run() {
      boolean acquired = false;
      // Interrupts are logged and the acquire retried, so no task runs before a permit is held.
      while (!acquired) {
         try {
            controller.permits.acquire();
            acquired = true;
         } catch (InterruptedException e) {
            logInterrupt(e);
         }
      }
      try {
         // The starting priority is kept so tasks that keep priority run at it even after an
         // earlier task lowered the thread.
         int basePriority = android.os.Process.getThreadPriority(android.os.Process.myTid());
         while(true) {
            PrioritizedTask task = (PrioritizedTask) queue.poll();
            if (task != null) {
               // tasks that do not keep the current priority run at background priority
               int priority;
               if (task.keepsPriority) {
                  priority = basePriority;
               } else {
                  priority = 10;
               }

               android.os.Process.setThreadPriority(priority);
               task.run();
            } else {
               Object lockObject = monitor;
               synchronized(lockObject) {
                  // Rechecked under monitor so the thread waits only while the queue is still
                  // empty; the wait ends on notify or after 30 seconds.
                  if (queue.peek() == null) {
                     controller.getClass();

                     try {
                        lockObject.wait(30000L);
                     } catch (InterruptedException e) {
                        logInterrupt(e);
                     }
                  }
               }

               lockObject = controller.lock;
               synchronized(lockObject) {
                  // The final check holds controller.lock, the lock stopWorker also takes, so the
                  // thread exits only if nothing arrived during the wait.
                  if (queue.peek() == null) {
                     stopWorker();
                     return;
                  }
               }
            }
         }
      } finally {
         stopWorker();
      }
   }
}
