// Stand-in for a Google Play services task: successful, failed with an exception, or canceled.
package app.task;

public class TaskResult {
   public boolean canceled;
   public Exception exception;

   public boolean isSuccessful() {
      // Unlike a Play services task, a new one counts as successful before it completes.
      return !canceled && exception == null;
   }

   public Exception getException() {
      return exception;
   }
}
