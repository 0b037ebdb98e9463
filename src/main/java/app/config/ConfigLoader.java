package app.config;

import app.database.RunnableTask;

import com.brireza.activities.MainActivity;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.FullScreenContentCallback;

/**
 * Ends the main screen's logout once the logout interstitial is gone (or could not be shown):
 * clears the session and opens the start screen (RunnableTask case 13).
 */
public final class ConfigLoader extends FullScreenContentCallback {
    public final MainActivity activity;

    public ConfigLoader(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAdDismissedFullScreenContent() {
        new RunnableTask(activity, 13).run();
    }

    @Override
    public void onAdFailedToShowFullScreenContent(AdError adError) {
        new RunnableTask(activity, 13).run();
    }
}
