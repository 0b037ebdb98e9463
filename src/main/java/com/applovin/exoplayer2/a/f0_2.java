package com.applovin.exoplayer2.a;

import android.graphics.Bitmap;

import androidx.activity.r;

import com.brireza.activities.PhotosEditActivity;
import com.google.android.gms.tasks.OnFailureListener;

/**
 * a picks the action; b, c and d hold the target, the image bytes and the image for that case.
 */
public final class f0_2 implements OnFailureListener {
    public final int a;
    public final Object b;
    public final Object c;
    public final Object d;

    public f0_2(int action, Object target, Object bytes, Object image) {
        this.a = action;
        this.b = target;
        this.c = bytes;
        this.d = image;
    }

    @Override
    public final void onFailure(Exception e) {
        switch (a) {
            case 1:
                // A failed face check uploads the photo without face data and without the
                // no-face prompt.
                r.d("detectFacesException", e);
                ((PhotosEditActivity) b).confirmAndUpload((byte[]) c, (Bitmap) d, "", true);
                return;
            default:
        }
    }
}
