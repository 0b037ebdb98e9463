package com.applovin.exoplayer2.a;

import android.graphics.Bitmap;

import androidx.activity.r;

import com.brireza.activities.ValidationActivity;
import com.google.android.gms.tasks.OnFailureListener;

/**
 * a picks the action; b and c hold the target and the image for that case.
 */
public final class g0_2 implements OnFailureListener {
    public final int a;
    public final Object b;
    public final Object c;

    public g0_2(int action, Object target, Object image) {
        this.a = action;
        this.b = target;
        this.c = image;
    }

    @Override
    public final void onFailure(Exception e) {
        switch (a) {
            case 3:
                // A failed face check still uploads the selfie, with NO_RESULT.
                r.z0(e);
                ((ValidationActivity) b).uploadSelfie((Bitmap) c);
                return;
            default:
        }
    }
}
