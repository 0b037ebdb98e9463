package listener;

import android.view.View;

import com.brireza.activities.ShareActivity;

/**
 * Cancel in the share screen's action bar: the screen closes without sending.
 */
public final class ShareCancelListener implements View.OnClickListener {
    public final ShareActivity activity;

    public ShareCancelListener(ShareActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        activity.finish();
    }
}
