// Stand-in for Google Play services' task continuation: turns one task's result into another.
package app.task;

public interface TaskContinuation {
   Object translateTaskResult(TaskResult task);
}
