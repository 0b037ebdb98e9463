/*
 * Relays the ad SDK's reward callback to the activity and grants whatever placement the activity
 * stored before showing the ad, so pendingPlacement must be set first.
 */
package app.base;

import com.google.android.gms.ads.OnUserEarnedRewardListener;
import com.google.android.gms.ads.rewarded.RewardItem;

public final class RewardEarnedListener implements OnUserEarnedRewardListener {
    public final RewardedActivity activity;

    public RewardEarnedListener(RewardedActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onUserEarnedReward(RewardItem rewardItem) {
        activity.grantReward(activity.pendingPlacement);
    }
}
