package com.applovin.exoplayer2;

import androidx.activity.r;

import com.google.android.gms.tasks.OnFailureListener;

/**
 * Failure listener chosen by a.
 */
public final class b0_2 implements OnFailureListener {
    public final int a;

    public b0_2(int action) {
        this.a = action;
    }

    @Override
    public final void onFailure(Exception exc) {
        switch (this.a) {
            case 8:
                // Clearing the remote typing status failed.
                r.k0(exc);
                break;
        }
    }
}
