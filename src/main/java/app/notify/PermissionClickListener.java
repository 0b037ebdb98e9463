/*
 * Click handler that asks for the notification permission on behalf of the Activity it was built
 * with, via NotificationHelper.requestNotificationPermission.
 */
package app.notify;

import android.app.Activity;
import android.view.View;

public final class PermissionClickListener implements View.OnClickListener {
    public final Activity activity;

    public PermissionClickListener(Activity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        NotificationHelper.requestNotificationPermission(activity);
    }
}
