package app.util;

import android.content.Context;

import com.brireza.CustomDataHolders.Response;
import com.brireza.activities.SplashActivity;
import com.brireza.helper.MyApplication;
import com.google.android.ump.ConsentInformation;
import com.google.android.ump.UserMessagingPlatform;

import org.json.JSONObject;

public final class ConsentManager {
    public ConsentInformation consentInfo;
    public MyApplication application;

    public ConsentManager(com.brireza.helper.MyApplication application) {
        this.application = application;
    }

    /**
     * The message goes to Firebase only when gdpr_log_ex is set. The exception is always passed to
     * Reports.reportException.
     */
    public static void logGdprError(Context context, String eventName, Exception e) {
        String errorMsg = e.getMessage();
        boolean enabled = PrefsUtil.getBoolean(context, "gdpr_log_ex", false);
        if (enabled) {
            AppUtils.logFirebaseEventWithParam(context, eventName, "error", errorMsg);
        }
        androidx.activity.Reports.reportException("logGDPRException", e);
    }

    /**
     * Does nothing when response or activity is null; in that case startup is not continued from
     * here.
     */
    public final void proceedAfterConsent(SplashActivity activity, Response response, JSONObject json) {
        if (response == null) {
            return;
        }
        if (activity == null) {
            return;
        }
        try {
            // Consent info is refreshed before continuing. A failure is logged and does not block
            // checkLoginStatus.
            consentInfo = UserMessagingPlatform.getConsentInformation(application.getApplicationContext());
        } catch (Exception e) {
            logGdprError(activity, "GDPR_post_fail", e);
        }
        activity.checkLoginStatus(response, json);
    }
}
