// Stand-in for a Google Mobile Ads worker thread; it has nothing to run here.
package app.worker;

public class WorkerThread extends Thread {
   public final int kind;

   public WorkerThread(int kind, String name) {
      super(name);
      this.kind = kind;
   }
}
