/*
 * Serves two unrelated callbacks with the same five fields: ExoPlayer's listener-set event, which
 * forwards a load error to an AnalyticsListener, and the consent-information success listener,
 * which decides whether the consent form must be shown before startup continues. Each constructor
 * fills the Object fields with its own types and each callback method casts them back. An instance
 * therefore works only for the callback that matches its constructor; the other method throws
 * ClassCastException.
 */
package app.util;

import com.brireza.CustomDataHolders.Response;
import com.google.android.exoplayer2.util.ListenerSet;
import com.google.android.exoplayer2.source.LoadEventInfo;
import com.google.android.exoplayer2.source.MediaLoadData;
import com.brireza.activities.SplashActivity;
import com.google.android.exoplayer2.analytics.AnalyticsListener;
import com.google.android.ump.ConsentInformation;
import com.google.android.ump.UserMessagingPlatform;

import java.io.IOException;

import org.json.JSONObject;

/**
 * Used either as a consent info success listener or as a load error event for analytics listeners;
 * the fields hold the values of whichever constructor was used.
 */
public final class ConsentCallback implements ConsentInformation.OnConsentInfoUpdateSuccessListener, ListenerSet.Event {
    public final Object consentManager;
    public final Object activity;
    public final boolean flag;
    public final Object callback;
    public final Object json;

    @Override
    public void invoke(Object obj) {
        // Casts back the values stored by the analytics constructor and passes them unchanged to
        // the listener given in.
        AnalyticsListener.EventTime eventTime = (AnalyticsListener.EventTime) consentManager;
        LoadEventInfo loadEvent = (LoadEventInfo) activity;
        MediaLoadData mediaLoad = (MediaLoadData) callback;
        IOException error = (IOException) json;
        boolean wasCanceled = flag;
        ((AnalyticsListener) obj).onLoadError(eventTime, loadEvent, mediaLoad, error, wasCanceled);
    }

    @Override
    public final void onConsentInfoUpdateSuccess() {
        ConsentManager manager = (ConsentManager) consentManager;
        SplashActivity splashActivity = (SplashActivity) activity;
        boolean resetRequested = flag;
        Response response = (Response) callback;
        JSONObject data = (JSONObject) json;
        try {
            int status = manager.consentInfo.getConsentStatus();
            // The form is loaded only when the status is neither 3 nor 1 and a form is available;
            // otherwise the flow continues straight away.
            if (status != 3 && status != 1 && manager.consentInfo.isConsentFormAvailable()) {
                try {
                    // On dismissal, the listener continues the flow with the same response, JSON
                    // and reset flag.
                    UserMessagingPlatform.loadAndShowConsentFormIfRequired(splashActivity, new ConsentFormDismissListener(manager, splashActivity, resetRequested, response, data));
                } catch (Exception e) {
                    // If loading the form throws, the error is logged and the flow still
                    // continues, so startup does not stall here.
                    ConsentManager.logGdprError(splashActivity, "GDPR_fail_4", e);
                    manager.proceedAfterConsent(splashActivity, response, data);
                }
            } else {
                manager.proceedAfterConsent(splashActivity, response, data);
            }
        } catch (Exception e) {
            // This catch covers failures of the status query itself; it logs with the application
            // context and then continues the flow.
            ConsentManager.logGdprError(manager.application.getApplicationContext(), "GDPR_init_fail_1", e);
            manager.proceedAfterConsent(splashActivity, response, data);
        }
    }

    public ConsentCallback(AnalyticsListener.EventTime eventTime, LoadEventInfo loadEvent, MediaLoadData mediaLoad, IOException error, boolean wasCanceled) {
        consentManager = eventTime;
        activity = loadEvent;
        callback = mediaLoad;
        json = error;
        flag = wasCanceled;
    }

    public ConsentCallback(ConsentManager consentManager, SplashActivity activity, boolean flag, Response callback, JSONObject json) {
        this.consentManager = consentManager;
        this.activity = activity;
        this.flag = flag;
        this.callback = callback;
        this.json = json;
    }
}
