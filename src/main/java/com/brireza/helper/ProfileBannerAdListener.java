/*
 * Records an AdMob banner's load state on the view itself: after a load the AdView's tag is
 * Boolean.TRUE, and after a failure the tag is cleared and the error is logged to Firebase as
 * admob_fail_profile_banner, so code holding the view can test the tag.
 */
package com.brireza.helper;

import android.app.Activity;

import app.util.AppUtils;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.LoadAdError;

public final class ProfileBannerAdListener extends AdListener {
    public final AdView adView;
    public final Activity activity;

    public ProfileBannerAdListener(AdView view, Activity activity) {
        this.adView = view;
        this.activity = activity;
    }

    @Override
    public final void onAdFailedToLoad(LoadAdError error) {
        adView.setTag(null);
        AppUtils.logFirebaseEventWithParam(activity, "admob_fail_profile_banner", "error", error.toString());
    }

    @Override
    public final void onAdLoaded() {
        adView.setTag(Boolean.TRUE);
        super.onAdLoaded();
    }
}
