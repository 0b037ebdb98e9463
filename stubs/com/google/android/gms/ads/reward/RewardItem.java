// Stand-in for Google Mobile Ads legacy reward.RewardItem: the reward a rewarded video grants.
package com.google.android.gms.ads.reward;

public final class RewardItem {
    public final String type;
    public final int amount;

    public RewardItem(String type, int amount) {
        this.type = type;
        this.amount = amount;
    }
}
