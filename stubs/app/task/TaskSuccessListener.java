// Stand-in for Google Play services' task success listener.
package app.task;

public interface TaskSuccessListener {
   void onReady(Object result);
}
