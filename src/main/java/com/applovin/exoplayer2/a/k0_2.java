package com.applovin.exoplayer2.a;

import android.graphics.Bitmap;

import app.selfie.SelfieResult;

import com.brireza.activities.ValidationActivity;
import com.google.android.gms.tasks.OnSuccessListener;

import java.util.List;

/**
 * Selfie face-check result: a picks the action, b and c are the values it needs.
 */
public final class k0_2 implements OnSuccessListener {
    public final int a;
    public final Object b;
    public final Object c;

    public k0_2(int action, Object target, Object arg) {
        this.a = action;
        this.b = target;
        this.c = arg;
    }

    @Override
    public final void onSuccess(Object obj) {
        switch (this.a) {
            case 3:
                {
                    ValidationActivity activity = (ValidationActivity) this.b;
                    List faces = (List) obj;
                    // One face is accepted; none or several are the verdicts the server has texts
                    // for. The selfie is uploaded either way.
                    activity.faceCount = faces.size();
                    if (faces.size() == 1) {
                        activity.selfieResult = SelfieResult.ACCEPTED;
                    } else if (faces.isEmpty()) {
                        activity.selfieResult = SelfieResult.NO_FACE;
                    } else {
                        activity.selfieResult = SelfieResult.MANY_FACES;
                    }
                    activity.uploadSelfie((Bitmap) this.c);
                    break;
                }
        }
    }
}
