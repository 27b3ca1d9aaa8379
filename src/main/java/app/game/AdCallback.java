/*
 * Reacts to ad content events for both ad kinds, with mode choosing the owner type. Clicks are
 * counted in the activity's adDecideClick and adDecideTime and saved to the AdLimit preferences.
 * Shows and dismissals clear the ad's slot so the same ad is not shown again. The rewarded branch
 * clears rewardedAds at the owner's index and reports an earned or skipped reward; the other
 * branch clears interstitialAd. Both branches share the same click-window state on the activity.
 */
package app.game;

import android.content.Context;
import android.content.SharedPreferences;

import callbacks.ContentCallback;

import adload.LoadListener;

/**
 * Ad content callback shared by both ad kinds: mode 0 expects a RewardedLoadCallback owner (rewarded
 * slot), any other mode an InterstitialCallback owner.
 */
public final class AdCallback extends ContentCallback {
    public final LoadListener owner;
    public final int mode;

    public AdCallback(LoadListener owner, int mode) {
        super();
        this.mode = mode;
        this.owner = owner;
    }

    /**
     * Counts clicks in a window that opens at the first click. A click more than 86400400 ms after
     * the window start resets the counter, and the sixth click in a window fires
     * onClickLimitReached and resets it. For example, clicks 1 to 5 leave the counter at 5; the
     * next click makes it 6, which is above 5, so the scene is told and the counter and time go
     * back to 0.
     */
    @Override
    public final void onAdClicked() {
        switch(mode) {
            case 0: {
                long currentTime = System.currentTimeMillis();
                RewardedLoadCallback rewardedCallback = (RewardedLoadCallback)(owner);
                // Reset the click counter once about a day has passed.
                if((currentTime - rewardedCallback.activity.
                    adDecideTime) > 86400400L) {

                    rewardedCallback.activity.adDecideClick = 0;    
                    rewardedCallback.activity.adDecideTime = 0L;
                }
                if((++(rewardedCallback.activity.adDecideClick)) > 5) {

                    rewardedCallback.activity.gameScene.onClickLimitReached();
                    rewardedCallback.activity.adDecideClick = 0;
                    rewardedCallback.activity.adDecideTime = 0L;
                }
                // The count is saved on every click, but the time only when it changes: cleared to
                // 0 after a limit reset, or set at the click that opens a new window.
                SharedPreferences.Editor editor = rewardedCallback.
                    activity.getSharedPreferences("AdLimit", Context.MODE_PRIVATE).edit();
                editor.putInt("decideClick", rewardedCallback.activity.adDecideClick).apply();
 
                if(rewardedCallback.activity.adDecideClick == 0) {
                    editor.putLong("decideTime", rewardedCallback.activity.adDecideTime).apply();
                }

                if(rewardedCallback.activity.adDecideClick == 1) {
                    rewardedCallback.activity.adDecideTime = System.currentTimeMillis();
                    editor.putLong("decideTime", rewardedCallback.activity.adDecideTime).apply();
                }
                break;
            }
            default: {
                long currentTime = System.currentTimeMillis();
                InterstitialCallback callback = (InterstitialCallback)(owner);
                if((currentTime - callback.activity.
                    adDecideTime) > 86400400L) {

                    callback.activity.adDecideClick = 0;
                    callback.activity.adDecideTime = 0L;
                }
                if((++(callback.activity.adDecideClick)) > 5) {

                    callback.activity.gameScene.onClickLimitReached();
                    callback.activity.adDecideClick = 0;
                    callback.activity.adDecideTime = 0L;
                }
                SharedPreferences.Editor editor = callback.
                    activity.getSharedPreferences("AdLimit", Context.MODE_PRIVATE).edit();
                editor.putInt("decideClick", callback.activity.adDecideClick).apply();
 
                if(callback.activity.adDecideClick == 0) {
                    editor.putLong("decideTime", callback.activity.adDecideTime).apply();
                }

                if(callback.activity.adDecideClick == 1) {
                    callback.activity.adDecideTime = System.currentTimeMillis();
                    editor.putLong("decideTime", callback.activity.adDecideTime).apply();
                }
            }
        }
    }

    /**
     * The rewarded branch consumes rewardEarned: if it is set, it resets the flag and reports
     * onRewardEarned, otherwise it reports onRewardSkipped; it then frees the slot at the owner's
     * index.
     */
    @Override
    public final void onAdDismissed() {
        switch(mode) {
            case 0: {
                RewardedLoadCallback rewardedCallback = (RewardedLoadCallback)(owner);
                if(rewardedCallback.activity.rewardEarned) {
                    rewardedCallback.activity.rewardEarned = false;                
                    rewardedCallback.activity.gameScene.onRewardEarned();
                } else {
                    rewardedCallback.activity.gameScene.onRewardSkipped();
                }
                rewardedCallback.activity.rewardedAds[rewardedCallback.index] = null;
                break;
            }
            default: {
                InterstitialCallback callback = (InterstitialCallback)(owner);
                // Clears interstitialAd so a shown interstitial is not shown twice.
                callback.activity.gameScene.onInterstitialDone();        
                callback.activity.interstitialAd = null;
            }
        }
    }

    /**
     * The slot is cleared as soon as the ad shows, so a later show request finds null and loads a
     * fresh ad instead.
     */
    @Override
    public final void onAdShown() {
        switch(mode) {
            case 0: {
                RewardedLoadCallback rewardedCallback = (RewardedLoadCallback)(owner);
                rewardedCallback.activity.rewardedAds[rewardedCallback.index] = null;
                break;
            }
            default: {
                InterstitialCallback callback = (InterstitialCallback)(owner);
                callback.activity.interstitialAd = null;
            }
        }
        
    }
}
