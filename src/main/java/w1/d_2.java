package w1;

import androidx.activity.Reports;

import com.google.android.gms.tasks.OnSuccessListener;

/**
 * Success listener chosen by a.
 */
public final class d_2 implements OnSuccessListener {
    public final int a;

    public d_2(int action) {
        this.a = action;
    }

    @Override
    public final void onSuccess(Object obj) {
        switch (this.a) {
            case 6:
                // The typing channel was reset at sign-out.
                Reports.breadcrumb("typing channel cleared");
                break;
        }
    }
}
