package com.applovin.exoplayer2;

import androidx.activity.r;

import com.google.android.gms.tasks.OnSuccessListener;

/**
 * Success listener of a database write, chosen by actionId.
 */
public final class a0_2 implements OnSuccessListener<Object> {
    public final int actionId;

    public a0_2(int i) {
        this.actionId = i;
    }

    @Override
    public final void onSuccess(Object result) {
        switch (this.actionId) {
            case 7:
                // the typing status was written
                r.h0("typing_status_sent");
                break;
            default:
                break;
        }
    }
}
