package com.applovin.exoplayer2.a;

import app.appcore.CallSession;

import com.google.android.gms.tasks.OnFailureListener;

/**
 * Failure listener: a picks the action and b is the target it casts to.
 */
public final class a0_2 implements OnFailureListener {
    public final int a;
    public final Object b;

    public a0_2(Object target, int action) {
        this.a = action;
        this.b = target;
    }

    @Override
    public final void onFailure(Exception exc) {
        switch (this.a) {
            case 2:
                // Text recognition failed: the detection callback's failure path.
                ((OnFailureListener) this.b).onFailure(exc);
                break;
            case 3:
                // Recording the outgoing peer failed; the description itself was written.
                ((CallSession) this.b).reportError("sendSdp", exc);
                break;
        }
    }
}
