package com.applovin.exoplayer2.a;

import android.graphics.Bitmap;

import com.brireza.activities.PhotosEditActivity;
import com.google.android.gms.tasks.OnFailureListener;

/**
 * Face-check failure: a picks the action, b, c and d are the values it needs.
 */
public final class f0_2 implements OnFailureListener {
    public final int a;
    public final Object b;
    public final Object c;
    public final Object d;

    public f0_2(int action, Object target, Object arg, Object extra) {
        this.a = action;
        this.b = target;
        this.c = arg;
        this.d = extra;
    }

    @Override
    public final void onFailure(Exception exc) {
        switch (this.a) {
            case 1:
                // The check could not run: upload with forced=true, as when detection cannot
                // start.
                ((PhotosEditActivity) this.b).confirmAndUpload((byte[]) this.c, (Bitmap) this.d, "", true);
                break;
        }
    }
}
