package utils;

import android.app.Activity;

import app.util.AppUtils;

import com.brireza.helper.MyApplication;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.LoadAdError;

/**
 * Listens to the exit dialog's banner. A banner that failed to load is dropped, so the exit dialog
 * shows no empty ad space.
 */
public final class ExitAdListener extends AdListener {
    public final Activity activity;
    public final MyApplication application;

    public ExitAdListener(Activity activity, MyApplication application) {
        this.activity = activity;
        this.application = application;
    }

    @Override
    public final void onAdFailedToLoad(LoadAdError error) {
        application.exitAdView = null;
        AppUtils.logFirebaseEventWithParam(activity, "admob_fail_exit_dialog", "error", error.toString());
    }
}
