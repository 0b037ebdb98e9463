package app.base;

import com.brireza.helper.MyApplication;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.FullScreenContentCallback;

/**
 * Watches the photos interstitial shown in place of a missing rewarded ad. Watched to the end, it
 * earns the pending reward; failing to show, the reward flow ends without it. Either way the shown
 * ad is used up, so the application drops it and a new one loads.
 */
public final class InterstitialFallbackCallback extends FullScreenContentCallback {
    public final RewardedActivity activity;

    public InterstitialFallbackCallback(RewardedActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAdDismissedFullScreenContent() {
        MyApplication application = (MyApplication) activity.getApplication();
        application.photosInterstitialAd = null;
        application.loadPhotosInterstitial(activity);
        activity.grantReward(activity.pendingPlacement);
    }

    @Override
    public void onAdFailedToShowFullScreenContent(AdError adError) {
        ((MyApplication) activity.getApplication()).photosInterstitialAd = null;
        activity.failAdWith("admob_fail_rewarded_interstitial", false);
    }
}
