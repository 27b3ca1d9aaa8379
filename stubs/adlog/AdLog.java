// Stand-in for Google Mobile Ads' logger; writes to android.util.Log under the tag "Ads".
package adlog;

import android.util.Log;

public class AdLog {
    public static void info(String message) {
        Log.i("Ads", message);
    }

    public static void warn(String message, Throwable e) {
        Log.w("Ads", message, e);
    }

    public static void error(String message, Throwable e) {
        Log.e("Ads", message, e);
    }
}
