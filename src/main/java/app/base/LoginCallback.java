package app.base;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.FullScreenContentCallback;

/**
 * Ends a session screen's logout once the logout interstitial is gone (or could not be shown):
 * the start screen opens with the back stack cleared.
 */
public final class LoginCallback extends FullScreenContentCallback {
    public final SessionActivity activity;

    public LoginCallback(SessionActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAdDismissedFullScreenContent() {
        activity.goToLogin(false);
    }

    @Override
    public void onAdFailedToShowFullScreenContent(AdError adError) {
        activity.goToLogin(false);
    }
}
