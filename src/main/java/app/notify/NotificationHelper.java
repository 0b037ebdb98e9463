/*
 * Handles notification setup for an Activity: the runtime notification permission on Android 13
 * and later, notification channels, a Firebase messaging task, the stored registration token, and
 * cancelling posted notifications. showPermissionPrompt either requests the permission at once or
 * shows a dialog whose positive button runs PermissionClickListener, which calls
 * requestNotificationPermission. setupNotifications stops early without Google Play services;
 * otherwise it creates the channels and starts an asynchronous Firebase task whose listeners take
 * over. getRegistrationId and storeRegistrationId share the "registration_id" preference, and a
 * changed token clears "deviceAuthTokenSent".
 */
package app.notify;

import android.Manifest;
import android.app.Activity;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import androidx.activity.Reports;

import app.util.PrefsUtil;
import app.util.AppUtils;
import app.util.DialogUtils;
import app.navigation.NotificationPermissionChecker;

import com.brireza.activities.MainActivity;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.firebase.messaging.FirebaseMessaging;
import com.turkiye.turkiye.R;

import app.text.HtmlUtils;
import app.common.TaskResultHandler;
import app.util.DismissClickListener;


import pub.devrel.easypermissions.EasyPermissions;
import pub.devrel.easypermissions.PermissionRequest;
import pub.devrel.easypermissions.helper.PermissionHelper;

import app.listeners.TokenSuccessListener;

public final class NotificationHelper {

    /**
     * Check permission for notifications
     *
     * @return true if the permission was requested or the asking dialog was shown
     */
    public static boolean showPermissionPrompt(final boolean b, final Activity mainActivity) {
        // True only on API 33 (TIRAMISU) or later with notifications off, and only when a request
        // or the dialog actually starts. Older versions, enabled notifications, a negative
        // shouldAskNotifications check and any exception all give false.
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                NotificationPermissionChecker notificationPermissionChecker = new NotificationPermissionChecker(mainActivity);
                if (!notificationPermissionChecker.areNotificationsEnabled()) {
                    // When b is true, the dialog and the shouldAskNotifications check are skipped
                    // and the system request is made directly.
                    if (b) {
                        NotificationHelper.requestNotificationPermission(mainActivity);
                        return true;
                    }


                    if (AppUtils.shouldAskNotifications(mainActivity)) {
                        // The positive button requests the permission through
                        // PermissionClickListener; the negative one uses DismissClickListener.
                        DialogUtils.showPlainDialog(
                                mainActivity,
                                HtmlUtils.fromHtml(mainActivity, mainActivity.getResources().getString(R.string.notification_asking_dialog_msg)),
                                mainActivity.getResources().getString(R.string.notify_title),
                                R.drawable.notification,
                                mainActivity.getResources().getString(R.string.notification_asking_dialog_positive_btn),
                                mainActivity.getResources().getString(R.string.notification_asking_dialog_negative_btn),
                                new PermissionClickListener(mainActivity), new DismissClickListener());
                        return true;
                    }
                }
            }
        } catch (Exception e) {
            Reports.reportException("logNotificationsException", e);
        }


        return false;
    }

    public static void setupNotifications(Activity mainActivity) {
        GoogleApiAvailability googleAPI = GoogleApiAvailability.getInstance();
        int result = googleAPI.isGooglePlayServicesAvailable(mainActivity);
        boolean hasPlayServices = true;
        // Any result other than SUCCESS ends setup. A resolvable error shows Google's dialog with
        // request code 9000, an unresolvable one shows nothing, and no channel or Firebase work
        // happens.
        if (result != ConnectionResult.SUCCESS) {
            if(googleAPI.isUserResolvableError(result)) {
                googleAPI.getErrorDialog(mainActivity, result,
                        9000).show();
            }

            hasPlayServices = false;
        }

        if(!hasPlayServices) {
            return;
        }

        // Channels exist only from API 26 (O), and creating a channel whose ID already exists adds
        // no duplicate, so this block can run on every launch. Two channels get IMPORTANCE_HIGH
        // and the third IMPORTANCE_DEFAULT.
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationManager notificationManager =
                    mainActivity.getSystemService(NotificationManager.class);

            CharSequence name = mainActivity.getString(R.string.msgs_notification_channel_name);
            int importance = NotificationManager.IMPORTANCE_HIGH;
            NotificationChannel channel = new NotificationChannel(mainActivity.getString(R.string.msgs_notification_channel_id), name, importance);

            notificationManager.createNotificationChannel(channel);

            name = mainActivity.getString(R.string.high_notification_channel_name);
            importance = NotificationManager.IMPORTANCE_HIGH;
            channel = new NotificationChannel(mainActivity.getString(R.string.high_notification_channel_id), name, importance);
            notificationManager.createNotificationChannel(channel);

            name = mainActivity.getString(R.string.other_notification_channel_name);
            importance = NotificationManager.IMPORTANCE_DEFAULT;
            channel = new NotificationChannel(mainActivity.getString(R.string.other_notification_channel_id), name, importance);
            notificationManager.createNotificationChannel(channel);
        }

            FirebaseMessaging firebaseMessaging;
            synchronized (FirebaseMessaging.class) {
                firebaseMessaging = FirebaseMessaging.getInstance(kb.e_2.getInstance());
            }
            // The task runs asynchronously, so the success and failure listeners fire after this
            // method has returned.
            firebaseMessaging.c.e().continueWith(TaskResultHandler.INSTANCE).addOnSuccessListener(new TokenSuccessListener(mainActivity, 5)).addOnFailureListener(new com.applovin.exoplayer2.e.b.c_2(mainActivity, 4));

    }
    public static String getRegistrationId(Context mainActivity) {
        String registration_id = PrefsUtil.getString2(mainActivity, "registration_id", null);
        // An empty stored string is treated like a missing one, so callers only need a null check.
        return registration_id == null || registration_id.isEmpty() ? null: registration_id;
    }

    public static void storeRegistrationId(Context mainActivity, String token) {
        // A null token leaves the stored value untouched.
        if (token == null) {
            return;
        }
        String id = NotificationHelper.getRegistrationId(mainActivity);

        boolean changed = true;
        // The comparison ignores case: stored "abc" and token "ABC" count as unchanged, yet "ABC"
        // is still written below.
        if (id != null && id.equalsIgnoreCase(token)) {
            changed = false;
        }

        PrefsUtil.setString(mainActivity, "registration_id", token);
        if (changed) {
            // fcm_changed is logged only when a previous token existed; a first token still resets
            // deviceAuthTokenSent to false.
            if (id != null)
                AppUtils.logFirebaseEvent(mainActivity, "fcm_changed");
            PrefsUtil.setBoolean(mainActivity, "deviceAuthTokenSent", false);
        }
    }

    /**
     * Rebuilds the same explicit ACTION_VIEW intent with NOTIFICATION_ID as the request code.
     * Without FLAG_NO_CREATE, getActivity returns a matching PendingIntent or creates one, and the
     * method reports whether the result is non-null.
     */
    public static boolean isPendingIntentSet(int NOTIFICATION_ID, Context activity) {
        //New Intent points to 'MainActivity.class'
        Intent notifyIntent = AppUtils.createExplicitIntent(activity, MainActivity.class);
        notifyIntent.setAction(Intent.ACTION_VIEW);
        PendingIntent pendingIntent = null;
        // FLAG_IMMUTABLE exists only from API 23 (M), so older versions pass FLAG_ONE_SHOT alone.
        if(android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            pendingIntent = PendingIntent.getActivity(activity, NOTIFICATION_ID, notifyIntent, PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_IMMUTABLE);

        } else {
            pendingIntent = PendingIntent.getActivity(activity, NOTIFICATION_ID, notifyIntent, PendingIntent.FLAG_ONE_SHOT);
        }
        if(pendingIntent != null) {
            return(true);
        }
        return(false);
    }

    public static void cancelAllNotifications(Context context) {
        // Each notification is cancelled by the pair of its numeric ID and the same number as a
        // string tag. Afterwards the message counter preference is given 0 and the shared
        // BroadcastHelper event list is cleared.
        NotificationHelper.cancelNotification(context, 10, "10");
        NotificationHelper.cancelNotification(context, 14, "14");
        NotificationHelper.cancelNotification(context, 15, "15");
        NotificationHelper.cancelNotification(context, 16, "16");

        PrefsUtil.setInt(context, 0, "msg_notif_count");
        BroadcastHelper.clearEvents();
    }

    public static void cancelNotification(Context context, int notification_num, String setting) {
        NotificationManager nm = (NotificationManager) context.getSystemService(Activity.NOTIFICATION_SERVICE);
        // NotificationManager.cancel(tag, id) removes only a notification posted with both the
        // same tag and the same ID.
        nm.cancel(setting, notification_num);

    }

    public static void requestNotificationPermission(Activity activity) {
        try {
            String[] perms = {Manifest.permission.POST_NOTIFICATIONS};
            PermissionHelper permissionRequester = PermissionHelper.newInstance(activity);

            // provide an optional rationale dialog
            String rationale = activity.getString(R.string.notification_permission_rationale);
            if (rationale == null) {
                rationale = permissionRequester.getContext().getString(R.string.rationale_ask);
            }
            String positiveText = permissionRequester.getContext().getString(android.R.string.ok);
            String negativeText = permissionRequester.getContext().getString(android.R.string.cancel);

            // Request code 6 identifies this request in the permission result callbacks; a failure
            // while building or sending it is reported, not thrown.
            final PermissionRequest request = new PermissionRequest.Builder(activity, 6, perms).setRationale(rationale).setPositiveButtonText(positiveText).setNegativeButtonText(negativeText).setTheme(~0).build();
            EasyPermissions.requestPermissions(request);
        } catch (Exception e) {
            Reports.reportException("logNotificationsException", e);
        }
    }
}
