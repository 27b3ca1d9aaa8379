package app.measurement.service;

// UNCAUGHT EXCEPTION HANDLER
public final class ExceptionLogger implements Thread.UncaughtExceptionHandler {
   public final AppController owner;
   public final String message;

   public ExceptionLogger(AppController owner, String message) {
      super();
      this.owner = owner;
      this.message = message;
   }

   /**
    * Synchronized so that crashes on several threads are logged one at a time under this
    * message.
    */
   @Override
   public final synchronized void uncaughtException(Thread thread, Throwable e) {
      this.owner.logger().error.logValue(e, this.message);
   }
}
