// Stand-in for Google Mobile Ads' task that runs initialisation on an executor.
package adinit;

import android.content.Context;

public class InitTask implements Runnable {
    public final AdsInitManager manager;
    public final Context context;

    public InitTask(AdsInitManager manager, Context context, int kind) {
        this.manager = manager;
        this.context = context;
    }

    @Override
    public void run() {
        manager.initialize(context);
    }
}
