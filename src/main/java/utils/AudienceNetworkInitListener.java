package utils;

import com.facebook.ads.AudienceNetworkAds;

/**
 * Logs how Audience Network's initialisation ended.
 */
public final class AudienceNetworkInitListener implements AudienceNetworkAds.InitListener {
    @Override
    public final void onInitialized(AudienceNetworkAds.InitResult result) {
        androidx.activity.Reports.breadcrumb("AudienceNetwork init: " + result.getMessage());
    }
}
