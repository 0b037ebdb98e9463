package com.applovin.exoplayer2.a;

import android.graphics.Bitmap;

import androidx.activity.Reports;

import com.brireza.activities.ValidationActivity;
import com.google.android.gms.tasks.OnFailureListener;

/**
 * Selfie face-check failure: a picks the action, b and c are the values it needs.
 */
public final class g0_2 implements OnFailureListener {
    public final int a;
    public final Object b;
    public final Object c;

    public g0_2(int action, Object target, Object arg) {
        this.a = action;
        this.b = target;
        this.c = arg;
    }

    @Override
    public final void onFailure(Exception exc) {
        switch (this.a) {
            case 3:
                // Without a verdict the selfie is still uploaded, with NO_RESULT.
                Reports.logValidationException(exc);
                ((ValidationActivity) this.b).uploadSelfie((Bitmap) this.c);
                break;
        }
    }
}
