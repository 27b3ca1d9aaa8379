// Stand-in for the Google measurement engine's delayed-runnable base (its scheduling is not called here).
package app.measurement.service;

public abstract class BaseDelayedTask {
   public final AppContext context;

   public BaseDelayedTask(AppContext context) {
      this.context = context;
   }

   public abstract void execute();
}
