package com.applovin.exoplayer2.e.b;

import androidx.activity.r;

import com.google.android.gms.tasks.OnFailureListener;

/**
 * Listener chosen by actionId on target, which must be of the type its case casts to.
 */
public final class c_2 implements OnFailureListener {
    public final Object target;
    public final int actionId;

    public c_2(Object obj, int i) {
        this.target = obj;
        this.actionId = i;
    }

    @Override
    public final void onFailure(Exception e) {
        switch (this.actionId) {
            case 4:
                // no push token could be had
                r.j0(e);
                break;
            default:
                break;
        }
    }
}
