// Stand-in for Google Mobile Ads' rewarded ad (a = load, b = show). No network: a load answers
// loaded on the main thread; showing reports shown, then the user's reward, then dismissed.
package com.google.android.gms.internal.ads;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import adload.LoadListener;
import adload.UserRewardListener;
import adrequest.LoadRequest;
import callbacks.ContentCallback;

public class au {
    public ContentCallback contentCallback;

    public static void a(Context context, String unitId, LoadRequest request, LoadListener callback) {
        new Handler(Looper.getMainLooper()).post(() -> callback.onLoaded(new au()));
    }

    public void setFullScreenContentCallback(ContentCallback callback) {
        contentCallback = callback;
    }

    public void b(Activity activity, UserRewardListener listener) {
        if (contentCallback != null) {
            contentCallback.onAdShown();
        }
        listener.onUserEarnedReward();
        if (contentCallback != null) {
            contentCallback.onAdDismissed();
        }
    }
}
