package com.applovin.exoplayer2.a;

import androidx.activity.Reports;

import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.ump.ConsentInformation;
import com.google.android.ump.FormError;

/**
 * Failure listener chosen by a; the failures are only logged.
 */
public final class m_2 implements OnFailureListener, ConsentInformation.OnConsentInfoUpdateFailureListener {
    public final int a;

    public m_2(int action) {
        this.a = action;
    }

    @Override // com.google.android.gms.tasks.OnFailureListener
    public final void onFailure(Exception exc) {
        // Id 6: resetting the typing channel at sign-out failed.
        Reports.logFirebaseException(exc);
    }

    @Override
    public final void onConsentInfoUpdateFailure(FormError formError) {
        // Id 7: the consent information of the about screen could not be updated.
        Reports.reportException("logGDPRException", new Exception(formError.getMessage()));
    }
}
