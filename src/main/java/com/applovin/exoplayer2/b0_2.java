package com.applovin.exoplayer2;

import androidx.activity.Reports;

import com.google.android.gms.tasks.OnFailureListener;

/**
 * Failure listener of a database write, chosen by actionId.
 */
public final class b0_2 implements OnFailureListener {
    public final int actionId;

    public b0_2(int i) {
        this.actionId = i;
    }

    @Override
    public final void onFailure(Exception e) {
        switch (this.actionId) {
            case 8:
            case 9:
                // the typing status could not be written
                Reports.logTaskException(e);
                break;
            default:
                break;
        }
    }
}
