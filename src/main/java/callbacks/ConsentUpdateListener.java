package callbacks;

import androidx.activity.Reports;

import com.brireza.activities.AboutUsActivity;
import com.google.android.ump.ConsentInformation;
import com.google.android.ump.UserMessagingPlatform;

/**
 * a picks the action and b holds the target for that case; b must have the type its case casts
 * to.
 */
public final class ConsentUpdateListener implements ConsentInformation.OnConsentInfoUpdateSuccessListener {
    public final Object b;
    public final int a;

    public ConsentUpdateListener(Object target, int action) {
        this.b = target;
        this.a = action;
    }

    @Override
    public final void onConsentInfoUpdateSuccess() {
        switch (a) {
            case 0:
                // With fresh consent info the About screen shows the consent form when one is
                // still required; a form error is only logged.
                UserMessagingPlatform.loadAndShowConsentFormIfRequired((AboutUsActivity) b, error -> {
                    if (error != null) {
                        Reports.reportProblem(error.getMessage(), "logGDPRException");
                    }
                });
                return;
            default:
        }
    }
}
