package com.applovin.exoplayer2.a;

import com.google.android.gms.tasks.OnFailureListener;

import util.TextDetectionCallback;

/**
 * a picks the action and b holds the target for that case; b must have the type its case casts
 * to.
 */
public final class a0_2 implements OnFailureListener {
    public final Object b;
    public final int a;

    public a0_2(Object target, int action) {
        this.b = target;
        this.a = action;
    }

    @Override
    public final void onFailure(Exception e) {
        switch (a) {
            case 2:
                // Text recognition failed: the photo's callback uploads it without text.
                ((TextDetectionCallback) b).onFailure(e);
                return;
            default:
        }
    }
}
