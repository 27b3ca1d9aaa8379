// Stand-in for Google Mobile Ads' interstitial ad. No network: a load answers loaded (a wn) on the
// main thread.
package adload;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import adrequest.LoadRequest;
import com.google.android.gms.internal.ads.wn;

public abstract class Interstitial {

    public static void load(Context context, String unitId, LoadRequest request, LoadListener callback) {
        new Handler(Looper.getMainLooper()).post(() -> callback.onLoaded(new wn()));
    }

    public abstract void show(Activity activity);
}
