package app.picker;

import androidx.activity.Reports;

import com.google.android.ump.ConsentForm;
import com.google.android.ump.FormError;

/**
 * Closes the privacy options form of the about screen; an error it reports is logged.
 */
public final class PrivacyFormListener implements ConsentForm.OnConsentFormDismissedListener {
    @Override
    public final void onConsentFormDismissed(FormError formError) {
        if (formError != null) {
            Reports.reportException("logGDPRException", new Exception(formError.getMessage()));
        }
    }
}
