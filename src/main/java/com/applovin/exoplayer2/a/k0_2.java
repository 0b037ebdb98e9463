package com.applovin.exoplayer2.a;

import android.graphics.Bitmap;

import app.selfie.SelfieResult;

import com.brireza.activities.ValidationActivity;
import com.google.android.gms.tasks.OnSuccessListener;

import facedetection.FaceRect;

import java.util.List;

/**
 * a picks the action; b and c hold the target and the image for that case.
 */
public final class k0_2 implements OnSuccessListener<List<FaceRect>> {
    public final int a;
    public final Object b;
    public final Object c;

    public k0_2(int action, Object target, Object image) {
        this.a = action;
        this.b = target;
        this.c = image;
    }

    @Override
    public final void onSuccess(List<FaceRect> faces) {
        switch (a) {
            case 3: {
                // The selfie counts as accepted when a face was found; it is uploaded either way.
                ValidationActivity activity = (ValidationActivity) b;
                activity.faceCount = faces.size();
                if (!faces.isEmpty()) {
                    activity.selfieResult = SelfieResult.ACCEPTED;
                }
                activity.uploadSelfie((Bitmap) c);
                return;
            }
            default:
        }
    }
}
