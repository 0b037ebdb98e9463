/*
 * Runs when the consent form closes, with or without an error. It logs the outcome when
 * preferences allow and resets the stored consent when asked. In every case it then hands control
 * to ConsentManager.proceedAfterConsent with the response and JSON captured at construction.
 */
package app.util;

import com.brireza.CustomDataHolders.Response;
import com.brireza.Data.Session;
import com.brireza.activities.SplashActivity;
import com.google.android.ump.ConsentForm;
import com.google.android.ump.FormError;

import org.json.JSONObject;

public final class ConsentFormDismissListener implements ConsentForm.OnConsentFormDismissedListener {
    public final ConsentManager manager;
    public final SplashActivity activity;
    public final boolean resetRequested;
    public final Response callback;
    public final JSONObject json;

    @Override
    public final void onConsentFormDismissed(FormError error) {
        ConsentManager consentManager = manager;
        SplashActivity splashActivity = activity;
        boolean reset = resetRequested;
        Response response = callback;
        JSONObject data = json;
        // Logging needs gdpr_log; an error message is sent only when gdpr_log_ex is also set,
        // while a clean dismissal logs GDPR_dismissed with gdpr_log alone.
        if(PrefsUtil.getBoolean(splashActivity, "gdpr_log", false)) {
            if(error != null) {
                String message = error.getMessage();
                if(PrefsUtil.getBoolean(splashActivity, "gdpr_log_ex", false)) {
                    AppUtils.logFirebaseEventWithParam(splashActivity, "GDPR_dismissed_error", "error", message);
                }
            } else {
                AppUtils.logFirebaseEvent(splashActivity, "GDPR_dismissed");
            }
        }

        // The reset runs before proceedAfterConsent fetches fresh consent information, and a
        // persisted marker records that the clear took place.
        if(reset) {
            consentManager.consentInfo.reset();
            Session.setPersistPref(consentManager.application.getApplicationContext(), "gdpr_ask_clear_submitted", "1");
        }

        consentManager.proceedAfterConsent(splashActivity, response, data);
    }

    public ConsentFormDismissListener(ConsentManager consentManager, SplashActivity splashActivity, boolean reset, Response response, JSONObject data) {
        manager = consentManager;
        activity = splashActivity;
        resetRequested = reset;
        callback = response;
        json = data;
    }
}
