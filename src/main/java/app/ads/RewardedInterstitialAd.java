/*
 * Mediation rewarded ad that takes all its loading and showing behaviour from RewardedAdBase and
 * differs only in the ad experience type it reports.
 */
package app.ads;

import app.optionalmodule.OptionalModuleUtils;

import com.facebook.ads.AdExperienceType;
import com.google.android.gms.ads.mediation.MediationAdLoadCallback;
import com.google.android.gms.ads.mediation.MediationRewardedAd;
import com.google.android.gms.ads.mediation.MediationRewardedAdCallback;
import com.google.android.gms.ads.mediation.MediationRewardedAdConfiguration;

public final class RewardedInterstitialAd extends RewardedAdBase {
    /**
     * Passes the configuration, load callback and module utilities unchanged to the base class.
     */
    public RewardedInterstitialAd(MediationRewardedAdConfiguration configuration,
                                  MediationAdLoadCallback<MediationRewardedAd, MediationRewardedAdCallback> callback, OptionalModuleUtils moduleUtils) {
        super(configuration, callback, moduleUtils);
    }

    /**
     * The only override here; it returns the Facebook ads SDK's rewarded-interstitial experience
     * constant.
     */
    @Override
    public final AdExperienceType getAdExperienceType() {
        return AdExperienceType.AD_EXPERIENCE_TYPE_REWARDED_INTERSTITIAL;
    }
}
