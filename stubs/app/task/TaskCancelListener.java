// Stand-in for Google Play services' task cancel listener.
package app.task;

public interface TaskCancelListener {
   void onCanceled();
}
