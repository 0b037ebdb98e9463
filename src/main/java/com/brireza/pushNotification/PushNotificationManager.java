/*
 * Manages the app's system notifications and its Firebase registration token.
 * checkPushNotification verifies Google Play services and creates three notification channels on
 * Android O and later. When no token is stored, it fetches one asynchronously. saveRegistration
 * writes the token to shared preferences under FCM_TOKEN, and getRegistrationId reads it back. The
 * remove methods cancel shown notifications by tag and id and reset their stored counters; the
 * message and remove-all variants also empty the BaBroadcast message buffer.
 */
package com.brireza.pushNotification;

import android.app.Activity;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import androidx.annotation.NonNull;

import com.brireza.R;
import com.brireza.activities.MainActivity;
import com.brireza.helper.Prefs;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.InstanceIdResult;

public class PushNotificationManager {

    /**
     * Shared-preferences key for the stored token.
     */
    public static final String FCM_TOKEN = "registration_id";

    public static void removeAllPushNotifications(Context context) {
        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // Also drops BaBroadcast's buffered message texts along with the shown notifications.
        notificationManager.cancelAll();
        BaBroadcast.clearMessages();
    }

    private static void cancelNotification(Context ctx, String notifyTag, int notifyId) {
        NotificationManager notificationManager =
                (NotificationManager) ctx.getSystemService(Context.NOTIFICATION_SERVICE);
        // Cancels only a notification posted with both this tag and this id.
        notificationManager.cancel(notifyTag, notifyId);
    }

    public static void removeFavNotifications(Context context) {
        // Favourites use tag "30" with id 30, and their "fav_notif_count" counter is reset to 0.
        cancelNotification(context, "30", 30);
        Prefs.addIntToSharedPref(context, "fav_notif_count", 0);
    }

    public static void removeMsgNotifications(Context context) {
        // Messages use tag "10" with id 10; the counter is reset and the buffered message texts
        // are cleared.
        cancelNotification(context, "10", 10);
        Prefs.addIntToSharedPref(context, "msg_notif_count", 0);
        BaBroadcast.clearMessages();
    }

    public static boolean isNotificationVisable(Context context, int requestCode) {
        Intent notificationIntent = new Intent(context, MainActivity.class);
        notificationIntent.setAction(Intent.ACTION_VIEW);
        // Builds a VIEW intent to MainActivity under requestCode and reports whether
        // PendingIntent.getActivity hands back a non-null PendingIntent.
        PendingIntent notif = PendingIntent.getActivity(context, requestCode,
                notificationIntent, 0);
        if (notif != null) {
            return true;
        } else {
            return false;
        }
    }

    public static void saveRegistration(String token, Context context) {

        // A null token leaves any previously stored token unchanged.
        if (token == null) {
            return;
        }

        Prefs.addParamToSharedPref(context, PushNotificationManager.FCM_TOKEN, token);
    }

    public static void checkPushNotification(Activity activity) {
        int resultCode;
        boolean isSucessful = false;

        GoogleApiAvailability googleApiAvailability = GoogleApiAvailability.getInstance();
        resultCode = googleApiAvailability.isGooglePlayServicesAvailable(activity);

        // For a resolvable error the Play services dialog is shown with request code 9000, and the
        // method still returns without setting up channels or fetching a token; an unresolvable
        // error returns without any message.
        if (resultCode != ConnectionResult.SUCCESS) {
            if (googleApiAvailability.isUserResolvableError(resultCode)) {
                googleApiAvailability.getErrorDialog(activity, resultCode, 9000).show();
            } else {
                //could not find a proper googleservice version;
                isSucessful = false;
            }
        } else {
            //google service up to date
            isSucessful = true;
        }

        if (!isSucessful) {
            return;
        }

        // Notification channels exist only from API 26; creating a channel whose id already exists
        // does not change its importance, so repeating this on each call keeps whatever the user
        // set.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {

            NotificationManager notificationManager =
                    activity.getSystemService(NotificationManager.class);

            NotificationChannel channel = new NotificationChannel(activity.getString(R.string.msgs_notification_channel_id),
                    activity.getString(R.string.msgs_notification_channel_name), NotificationManager.IMPORTANCE_HIGH);
            notificationManager.createNotificationChannel(channel);

            channel = new NotificationChannel(activity.getString(R.string.high_notification_channel_id),
                    activity.getString(R.string.high_notification_channel_name), NotificationManager.IMPORTANCE_HIGH);
            notificationManager.createNotificationChannel(channel);

            // This third channel uses default importance, while the message and high channels use
            // high importance.
            channel = new NotificationChannel(activity.getString(R.string.other_notification_channel_id),
                    activity.getString(R.string.other_notification_channel_name), NotificationManager.IMPORTANCE_DEFAULT);
            notificationManager.createNotificationChannel(channel);
        }


        String senderRegistrationId = getRegistrationId(activity);
        // A token is requested only when none is stored, and the listener runs later, after this
        // method has returned.
        if (senderRegistrationId == null) {
            FirebaseInstanceId.getInstance().getInstanceId()
                    .addOnCompleteListener(new OnCompleteListener<InstanceIdResult>() {
                        @Override
                        public void onComplete(@NonNull Task<InstanceIdResult> task) {
                            // A failed fetch saves nothing, so the next call to this method tries
                            // again.
                            if (!task.isSuccessful()) {
                                return;
                            }

                            // Get new Instance ID token
                            String token = task.getResult().getToken();
                            saveRegistration(token, activity);
                        }
                    });
        }


    }

    public static String getRegistrationId(Context context) {
        String registrationId = Prefs.getSharedPrefParam(context, FCM_TOKEN, null);
        // A missing value and a zero-length value are both reported as null, so callers only need
        // to check one case.
        if (registrationId == null || registrationId.isEmpty()) {
            return null;
        }
        return registrationId;
    }
}
