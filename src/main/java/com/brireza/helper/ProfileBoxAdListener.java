/*
 * Feeds the profile box ad's results back into MyApplication's shared fields. A failure clears
 * profileBoxAdLoaded and adds one to profileBoxFailCount; a load sets the flag and takes one off
 * the count, never going below zero. refreshProfileBoxAd stops requesting once the count exceeds
 * 5.
 */
package com.brireza.helper;

import android.content.Context;

import app.util.AppUtils;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.LoadAdError;

public final class ProfileBoxAdListener extends AdListener {

    public final MyApplication application;
    public final Context context;

    public ProfileBoxAdListener(Context context, MyApplication application) {
        this.application = application;
        this.context = context;
    }

    @Override
    public final void onAdFailedToLoad(LoadAdError error) {
        application.profileBoxAdLoaded = false;
        application.profileBoxFailCount++;
        AppUtils.logFirebaseEventWithParam(context, "admob_fail_profile_box", "error", error.toString());
    }

    @Override
    public final void onAdLoaded() {
        super.onAdLoaded();
        application.profileBoxFailCount = Math.max(0, application.profileBoxFailCount - 1);
        application.profileBoxAdLoaded = true;
    }
}
