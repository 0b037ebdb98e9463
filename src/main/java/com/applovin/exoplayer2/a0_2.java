package com.applovin.exoplayer2;

import androidx.activity.Reports;

import com.google.android.gms.tasks.OnSuccessListener;

/**
 * Success listener chosen by a.
 */
public final class a0_2 implements OnSuccessListener {
    public final int a;

    public a0_2(int action) {
        this.a = action;
    }

    @Override
    public final void onSuccess(Object obj) {
        switch (this.a) {
            case 7:
                // The remote typing status was cleared.
                Reports.breadcrumb("typing status cleared");
                break;
        }
    }
}
