// Stand-in for Google Mobile Ads' executors: one background and one serial executor.
package adexec;

import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

public class AdExecutors {
    public static final Executor background = Executors.newCachedThreadPool();
    public static final Executor serial = Executors.newSingleThreadExecutor();
}
