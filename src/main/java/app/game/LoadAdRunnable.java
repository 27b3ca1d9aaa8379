/*
 * Starts a rewarded ad load or show for the slot at index. Mode 0 only loads into that slot. Any
 * other mode shows the slot's cached ad with a RewardListener. When that slot is empty, it instead
 * starts a load and reports the reward as skipped.
 */
package app.game;

import adrequest.LoadRequest;
import adrequest.LoadRequestBuilder;

import com.google.android.gms.internal.ads.au;

import net.welmenia.eataball2.StartActivity;

import reward.RewardListener;

public final class LoadAdRunnable implements Runnable {

    public final int mode, index;
    public final StartActivity activity;

    public LoadAdRunnable(StartActivity activity, int index, int mode) {
        this.mode = mode;
        this.activity = activity;
        this.index = index;
    }

    @Override
    public final void run() {
        final int index = this.index;
        final StartActivity activity = this.activity;
        switch(mode) {
            case 0: {
                LoadRequestBuilder builder = new LoadRequestBuilder();
                LoadRequest request = new LoadRequest(builder);
                // RewardedLoadCallback stores the result in rewardedAds[index], so index must be
                // valid for both arrays.
                au.a(activity, activity.adUnitIds[index], request, new RewardedLoadCallback(activity, index));
                break;
            }
            default: {
                final au ad = activity.rewardedAds[index];
                if(ad != null) {
                    ad.b(activity, new RewardListener(activity));
                } else {
                    LoadRequestBuilder builder = new LoadRequestBuilder();
                    LoadRequest request = new LoadRequest(builder);
                    au.a(activity, activity.adUnitIds[index], request, new RewardedLoadCallback(activity, index));
                    // An empty slot means no reward this time: the scene hears onRewardSkipped
                    // now, while the load fills the slot for a later request.
                    activity.gameScene.onRewardSkipped();
                }
                break;
            }
        }
    }
}
