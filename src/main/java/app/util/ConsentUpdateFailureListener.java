/*
 * Handles a failed consent-information update by logging it and then continuing startup through
 * ConsentManager.proceedAfterConsent, so a consent failure does not stop the splash flow.
 */
package app.util;

import android.content.Context;

import com.brireza.CustomDataHolders.Response;
import com.brireza.activities.SplashActivity;
import com.google.android.ump.ConsentInformation;
import com.google.android.ump.FormError;

import org.json.JSONObject;

public final class ConsentUpdateFailureListener implements ConsentInformation.OnConsentInfoUpdateFailureListener {
    public final ConsentManager manager;
    public final SplashActivity activity;
    public final Response callback;
    public final JSONObject json;

    @Override
    public final void onConsentInfoUpdateFailure(FormError error) {
        ConsentManager consentManager = manager;
        SplashActivity splashActivity = activity;
        Response response = callback;
        JSONObject data = json;

        try {
            // A non-null error's message is sent only when gdpr_log_ex is set, while a null error
            // always logs GDPR_init_fail_null with no preference check.
            if (error != null) {
                String message = error.getMessage();
                Context applicationContext = consentManager.application.getApplicationContext();
                if (PrefsUtil.getBoolean(applicationContext, "gdpr_log_ex", false)) {
                    AppUtils.logFirebaseEventWithParam(applicationContext, "GDPR_init_fail_2", "error", message);
                }
            } else {
                AppUtils.logFirebaseEvent(consentManager.application.getApplicationContext(), "GDPR_init_fail_null");
            }

            consentManager.proceedAfterConsent(splashActivity, response, data);
        } catch (Exception e) {
            // If logging or continuing throws, the exception is recorded as GDPR_init_update_fail
            // and the flow is continued from this catch block.
            ConsentManager.logGdprError(splashActivity, "GDPR_init_update_fail", e);
            consentManager.proceedAfterConsent(splashActivity, response, data);
        }
    }

    public ConsentUpdateFailureListener(ConsentManager manager, SplashActivity activity, Response callback, JSONObject json) {
        this.manager = manager;
        this.activity = activity;
        this.callback = callback;
        this.json = json;
    }
}
