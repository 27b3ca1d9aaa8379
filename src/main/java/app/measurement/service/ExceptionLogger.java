package app.measurement.service;

// UNCAUGHT EXCEPTION HANDLER
public final class ExceptionLogger implements Thread.UncaughtExceptionHandler {
   public final AppController owner;
   public final String threadName;

   public ExceptionLogger(AppController owner, String threadName) {
      super();
      this.owner = owner;
      this.threadName = threadName;
   }

   /**
    * Synchronized so that crashes on several threads are logged one at a time under this thread
    * name.
    */
   @Override
   public final synchronized void uncaughtException(Thread thread, Throwable e) {
      this.owner.logger().error.logValue(e, this.threadName);
   }
}
