// Stand-in for Google Play services' task factory: makes finished tasks.
package app.taskutil;

import app.task.TaskResult;

public final class TaskFactory {
   public static TaskResult forException(Exception exception) {
      TaskResult task = new TaskResult();
      task.exception = exception;
      return task;
   }
}
