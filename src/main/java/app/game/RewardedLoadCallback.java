/*
 * Takes the outcome of loading a rewarded ad into one slot of the activity's rewardedAds: a
 * failure empties that slot, a success stores the ad and attaches a full-screen content callback.
 */
package app.game;

import adrequest.LoadError;

import com.google.android.gms.internal.ads.au;
import adload.LoadListener;

import net.welmenia.eataball2.StartActivity;

public final class RewardedLoadCallback extends LoadListener {

    public final StartActivity activity;
    public final int index;

    public RewardedLoadCallback(StartActivity activity, int index) {
       super();
       this.activity = activity;
       this.index = index;
    }

    @Override
    public final void onFailed(LoadError error) {
        // Clearing the slot also drops any earlier ad held there.
        activity.rewardedAds[index] = null;
    }

    @Override
    public final void onLoaded(Object ad) {
        au rewardedAd = (au)ad;
        activity.rewardedAds[index] = rewardedAd;
        AdCallback callback = new AdCallback(this, 0);
        rewardedAd.setFullScreenContentCallback(callback);        
    }
}
