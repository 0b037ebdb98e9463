package app.ads;

import android.app.Activity;

import app.util.AppUtils;

import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback;
import com.turkiye.turkiye.R;

/**
 * Holds the one loaded AdMob rewarded ad of the process; null while none is loaded.
 */
public final class RewardedAdManager {
    public static RewardedAdManager instance;
    public static RewardedAd rewardedAd;

    public static synchronized RewardedAdManager getInstance() {
        if (instance == null) {
            instance = new RewardedAdManager();
        }
        return instance;
    }

    /**
     * Loads a new ad into rewardedAd; a shown ad is used up, so the old one is dropped first.
     */
    public static void loadAd(final Activity activity) {
        rewardedAd = null;
        RewardedAd.load(activity, activity.getString(R.string.rewarded_ad_unit_id), AppUtils.buildAdRequest(), new RewardedAdLoadCallback() {
            @Override
            public void onAdLoaded(RewardedAd ad) {
                rewardedAd = ad;
            }

            @Override
            public void onAdFailedToLoad(LoadAdError error) {
                rewardedAd = null;
                AppUtils.logFirebaseEventWithParam(activity, "admob_fail_rewarded", "error", error.toString());
            }
        });
    }
}
