package app.util;

import android.content.Context;
import android.content.Intent;
import android.provider.Settings;
import android.view.View;

/**
 * Positive button of the notification prompt: opens the app's notification settings, then runs
 * the caller's listener when one was given.
 */
public final class NotificationSettingsListener implements View.OnClickListener {
    public final Context context;
    public final View.OnClickListener navListener;

    public NotificationSettingsListener(Context context, View.OnClickListener navListener) {
        this.context = context;
        this.navListener = navListener;
    }

    @Override
    public final void onClick(View view) {
        try {
            Intent intent = new Intent(Settings.ACTION_APP_NOTIFICATION_SETTINGS);
            intent.putExtra(Settings.EXTRA_APP_PACKAGE, context.getPackageName());
            context.startActivity(intent);
        } catch (Exception e) {
            androidx.activity.Reports.reportException("openNotificationSettings", e);
        }
        if (navListener != null) {
            navListener.onClick(view);
        }
    }
}
