// Stand-in for a Google measurement task posted by ServiceReadyTask (kind 23); its work is not known, so it does nothing.
package androidx.activity;

public final class j_2 implements Runnable {
   public final int kind;
   public final Object target;

   public j_2(int kind, Object target) {
      this.kind = kind;
      this.target = target;
   }

   @Override
   public void run() {
   }
}
