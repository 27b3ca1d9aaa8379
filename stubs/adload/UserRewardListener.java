// Stand-in for Google Mobile Ads' listener told that the user earned a rewarded ad's reward.
package adload;

public interface UserRewardListener {
    void onUserEarnedReward();
}
