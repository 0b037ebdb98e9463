package com.applovin.exoplayer2.a;

import androidx.activity.r;

import com.google.android.ump.ConsentInformation;
import com.google.android.ump.FormError;

/**
 * a picks the action; every case only logs the failure it receives.
 */
public final class m_2 implements ConsentInformation.OnConsentInfoUpdateFailureListener {
    public final int a;

    public m_2(int action) {
        this.a = action;
    }

    @Override
    public final void onConsentInfoUpdateFailure(FormError error) {
        switch (a) {
            case 7:
                // The about screen keeps working without updated consent info.
                r.i0(error.getMessage(), "logGDPRException");
                return;
            default:
        }
    }
}
