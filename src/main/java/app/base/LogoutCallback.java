package app.base;

import app.database.RunnableTask;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.FullScreenContentCallback;

/**
 * Ends a screen's logout once the logout interstitial is gone (or could not be shown): clears the
 * session and opens the start screen (RunnableTask case 10).
 */
public final class LogoutCallback extends FullScreenContentCallback {
    public final AdAwareActivity activity;

    public LogoutCallback(AdAwareActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAdDismissedFullScreenContent() {
        new RunnableTask(activity, 10).run();
    }

    @Override
    public void onAdFailedToShowFullScreenContent(AdError adError) {
        new RunnableTask(activity, 10).run();
    }
}
