// Stand-in for Google Mobile Ads' interstitial implementation. Showing reports shown, then dismissed,
// to the content callback set on its controller c.
package com.google.android.gms.internal.ads;

import android.app.Activity;

import adload.Interstitial;
import remote.RemoteAdController;

public class wn extends Interstitial {
    public final RemoteAdController c = new RemoteAdController();

    @Override
    public void show(Activity activity) {
        if (c.contentCallback != null) {
            c.contentCallback.callback.onAdShown();
            c.contentCallback.callback.onAdDismissed();
        }
    }
}
