// Stand-in for Google Play services' task failure listener.
package app.task;

public interface TaskFailureListener {
   void onFailed(Exception exception);
}
