package reward;

import adload.UserRewardListener;

import net.welmenia.eataball2.StartActivity;

/**
 * Records that the user earned a rewarded ad's reward; AdCallback grants it when the ad is dismissed.
 */
public final class RewardListener implements UserRewardListener {

    public final StartActivity activity;

    public RewardListener(StartActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onUserEarnedReward() {
        // The flag stays set until something else clears it; this listener never resets it.
        activity.rewardEarned = true;
    }
}
