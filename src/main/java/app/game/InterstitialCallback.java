/*
 * Receives the interstitial load result. A failure clears interstitialAd. A success stores the ad
 * and attaches an interstitial-mode AdCallback through the ad's remote controller, so that later
 * show and dismiss events clear the slot again.
 */
package app.game;

import android.os.RemoteException;

import adload.Interstitial;

import adrequest.LoadError;

import adload.LoadListener;
import com.google.android.gms.internal.ads.wn;

import adlog.AdLog;

import net.welmenia.eataball2.StartActivity;

import remote.ContentCallbackAdapter;
import remote.RemoteAdController;

/**
 * Load result for the single interstitial: stores it in interstitialAd, or clears it on failure.
 */
public final class InterstitialCallback extends LoadListener {

    public final StartActivity activity;

    public InterstitialCallback(StartActivity activity) {
       super();
       this.activity = activity;
    }

    @Override
    public final void onFailed(LoadError error) {
        activity.interstitialAd =  null;
    }

    @Override
    public final void onLoaded(Object ad) {
        Interstitial loaded = (Interstitial)ad;
        activity.interstitialAd = loaded;
        AdCallback callback = new AdCallback(this, 1);
        wn remoteAd = (wn)loaded;
        try {
            RemoteAdController controller = remoteAd.c;
            // With no controller the ad stays stored without a content callback, so its events
            // will not clear interstitialAd or notify the scene.
            if(controller != null) {
                controller.setContentCallback(new ContentCallbackAdapter(callback));
            }
        } catch(RemoteException e) {
            AdLog.warn("#007 Could not call remote method.", e);
        }
    }
}
