/*
 * Handles incoming push messages in f. It turns the raw bundle into a string map once, parses its
 * "type" field, drops a repeat of the last stored message, and then branches on the type. Chat
 * types 10, 14, 15 and 16 are first offered to the running app as a synchronous local broadcast.
 * If the app does not mark them handled, they are recorded in the shared BroadcastHelper.events
 * list and grouped per sender by showMessageNotification, which keeps its counter and sender in
 * preferences. Every type except 11 reaches showNotification, which picks the channel,
 * pending-intent flags, style and large icon from the type.
 */
package com.brireza.pushNotification;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.BaseBundle;
import android.os.Build;

import androidx.activity.Reports;

import app.collections.MapUtils;
import app.network.NetworkUtils;
import app.notify.BroadcastHelper;
import app.notify.NotificationHelper;
import app.text.HtmlUtils;
import app.util.AppUtils;
import app.util.PrefsUtil;

import com.brireza.activities.LoginWarningActivity;
import com.brireza.activities.MainActivity;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.turkiye.turkiye.R;


import com.bumptech.glide.request.RequestOptions;

import java.io.FileNotFoundException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.concurrent.TimeoutException;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import pd.n_2;

import androidx.collection.ArrayMap;
import androidx.collection.SimpleArrayMap;
import androidx.core.app.NotificationCompat;

public class BaGcmListenerService extends FirebaseMessagingService {

    /**
     * Shows a message notification, grouping the messages of the same sender.
     */
    public static void showMessageNotification(Context context, String message, String title, String fid, int notificationType, Object image) {
        // Every chat type, including 14, 15 and 16, opens MainActivity on fragment 10, since the
        // extras here do not depend on notificationType.
        Intent i = AppUtils.createExplicitIntent(context, MainActivity.class);
        i.putExtra("isPostLogin", false);
        i.putExtra("selected_fragment", 10);
        // Number of chat messages folded into the notification currently shown; 0 when none is
        // stored.
        int count = PrefsUtil.getInt2(context, 0, "msg_notif_count");
        boolean resumeConversation = true;
        ArrayList<String> msgs = null;

        // check if we already have message notification(s) and user is already part of the group of messages
        if (count > 0 && NotificationHelper.isPendingIntentSet(10, context)) {
            count++;
            String prevFid = PrefsUtil.getString2(context, "msg_from_id", null);
            // Same sender as the stored one: the inbox lines are gathered from the in-memory
            // events.
            if (prevFid != null && prevFid.equals(fid)) { // user is part of the group of messages
                i.putExtra("fromID", fid);
                ArrayList<HashMap<String, String>> messages = BroadcastHelper.events;
                msgs = new ArrayList<>();
                // f records the current message in events before calling here, so the gathered
                // list already contains it. An event without a fromID throws inside the loop,
                // which is caught and reported, keeping the lines collected so far.
                try {
                    if (BroadcastHelper.events != null) {
                        for (HashMap<String, String> hm : BroadcastHelper.events) {
                            if (hm.get("fromID").equals(fid)) {
                                msgs.add(hm.get("msg"));
                            }
                        }
                    }
                } catch (Exception ex) {
                    Reports.reportException("logMsgResumeException", ex);
                }
            } else { // user is not part of the group of messages
                // A different sender switches to a generic summary. The title becomes the app
                // name, the stored sender is cleared, and msgs stays null. Example: a stored count
                // of 2 becomes 3, so "#num" is replaced by "3".
                resumeConversation = false;
                i.removeExtra("fromID");
                title = null;
                fid = null;
                message = context.getString(R.string.multiple_msg_notification).replace("#num", "" + count);
            }
        } else {
            i.putExtra("fromID", fid);
            count = 1;
        }
        // pass the sender image on, it is also used as the large icon
        if (resumeConversation && image != null) {
            i.putExtra("user_image", (String) image);
        }
        PrefsUtil.setInt(context, count, "msg_notif_count");
        // A null fid is stored in the mixed-sender case. The next message then never matches
        // prevFid, so the summary mode lasts as long as the grouped notification does.
        PrefsUtil.setString(context, "msg_from_id", fid);
        showNotification(context, message, title, i, notificationType, msgs);
    }

    /**
     * Show the notification.
     */
    public static void showNotification(Context context, String message, String title, Intent intent, int notificationType, ArrayList<String> msgs) {
        String channelId = context.getString(R.string.msgs_notification_channel_id);
        // Among chat types only 10 counts as needing sound. All chat types stay on the messages
        // channel.
        boolean audioNeeded = notificationType == 10;
        PendingIntent contentIntent;
        // Chat types use FLAG_UPDATE_CURRENT so the pending intent with request code equal to the
        // type is refreshed with the new extras. Other types use FLAG_ONE_SHOT. FLAG_IMMUTABLE is
        // added only from API 23, the level where it exists.
        if (notificationType == 10 || notificationType == 14 || notificationType == 15 || notificationType == 16) {
            if (Build.VERSION.SDK_INT >= 23) {
                contentIntent = PendingIntent.getActivity(context, notificationType, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
            } else {
                contentIntent = PendingIntent.getActivity(context, notificationType, intent, PendingIntent.FLAG_UPDATE_CURRENT);
            }
        } else {
            if (Build.VERSION.SDK_INT >= 23) {
                contentIntent = PendingIntent.getActivity(context, notificationType, intent, PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_IMMUTABLE);
            } else {
                contentIntent = PendingIntent.getActivity(context, notificationType, intent, PendingIntent.FLAG_ONE_SHOT);
            }
            // Types 60, 65 and 50 always count as audible. Type 30 counts only when the high
            // channel is enabled. Audible types go to the high channel and the rest to the other
            // channel.
            audioNeeded = (notificationType == 60 || notificationType == 65 || notificationType == 50);
            if (AppUtils.isNotificationEnabled(context, context.getString(R.string.high_notification_channel_id))) {
                audioNeeded = audioNeeded || notificationType == 30;
            }
            if (audioNeeded) {
                channelId = context.getString(R.string.high_notification_channel_id);
            } else {
                channelId = context.getString(R.string.other_notification_channel_id);
            }
        }
        if (title == null) {
            title = context.getString(R.string.app_name);
        }
        NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(context, channelId);
        // The small icon is looked up by resource name at runtime; getIdentifier returns 0 when no
        // drawable of that name exists.
        int smallIcon = context.getResources().getIdentifier("push_icon", "drawable", context.getApplicationContext().getPackageName());
        notificationBuilder.setSmallIcon(smallIcon);
        notificationBuilder.setContentTitle(title);
        notificationBuilder.setAutoCancel(true);
        notificationBuilder.setContentIntent(contentIntent);
        Notification notification;
        // The lights blink 300 ms on and 700 ms off.
        notificationBuilder.setLights(-10587508, 300, 700);
        // several messages of the same sender
        if (msgs != null && msgs.size() > 1) {
            notificationBuilder.setContentText(context.getString(R.string.multiple_msg_notification).replace("#num", String.valueOf(msgs.size())));
            NotificationCompat.InboxStyle style = new NotificationCompat.InboxStyle();
            for (String msg : msgs) {
                // Messages containing "\"id\":" get no inbox line.
                if (!msg.contains("\"id\":")) {
                    try {
                        // Long lines are cut to 97 characters plus "...", so a 150-character
                        // message becomes exactly 100 characters.
                        if (msg.length() > 100)
                            msg = msg.substring(0, 97) + "...";
                    } catch (Exception ignore) {
                    }
                    if (msg != null) {
                        style.addLine(msg);
                    }
                }
            }
            notificationBuilder.setStyle(style);
        } else { // single notification
            // Photo, recording and video types ignore the message and show fixed text from
            // getNotificationText.
            if (notificationType == 14 || notificationType == 16 || notificationType == 15) {
                notificationBuilder.setContentText(getNotificationText(context, notificationType, null));
            } else {
                notificationBuilder.setContentText(message);
                if (notificationType == 10) {
                    NotificationCompat.BigTextStyle textStyle = new NotificationCompat.BigTextStyle();
                    textStyle.bigText(message);
                    notificationBuilder.setStyle(textStyle);
                }
            }
            try {
                // With a user_image extra, Glide loads a circle-cropped bitmap at its original
                // size, and get() blocks this thread until it arrives. If the extra is present but
                // null, no large icon is set at all.
                if (intent.hasExtra("user_image")) {
                    String mUrl = intent.getExtras().getString("user_image");
                    if (mUrl != null) {
                        try {
                            RequestBuilder request = Glide.with(context).asBitmap();
                            request.load(mUrl);
                            request.apply(RequestOptions.circleCropTransform());
                            notificationBuilder.setLargeIcon((Bitmap) request.submit(Integer.MIN_VALUE, Integer.MIN_VALUE).get());
                        } catch (Exception e) {
                            // Failures are unwrapped to the root cause. Timeouts, unknown hosts
                            // and missing files are not reported, while anything else is logged
                            // with a breadcrumb. Every failure falls back to the default icon.
                            Throwable cause = e;
                            // find the root cause
                            while (cause.getCause() != null) {
                                cause = cause.getCause();
                            }
                            if (!(cause instanceof SocketTimeoutException) && !(cause instanceof TimeoutException) && !(cause instanceof UnknownHostException) && !(cause instanceof FileNotFoundException)) {
                                Reports.breadcrumb(cause.toString());
                                Reports.logImageException(e);
                            }
                            notificationBuilder.setLargeIcon(HtmlUtils.getDefaultLargeIcon(context));
                        }
                    }
                } else {
                    try {
                        notificationBuilder.setLargeIcon(HtmlUtils.getDefaultLargeIcon(context));
                    } catch (Exception e) {
                        Reports.reportException("logMsgPushException", e);
                    }
                }
            } catch (Exception ex) {
                Reports.logImageException(ex);
            }
        }

        if (audioNeeded) {
            // Before Android O priority is set on the notification; from O onward importance comes
            // from the channel chosen above.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
                notificationBuilder.setPriority(1);
            }
        }
        notification = notificationBuilder.build();
        notification.defaults = Notification.DEFAULT_ALL;

        NotificationManager notificationManager =
                (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // Both the tag and the id are the type, so each type has a single slot and a new
        // notification replaces the previous one of that type. The grouping counters rely on this.
        notificationManager.notify(notificationType + "", notificationType, notification);
    }

    @Override
    public final void f(n_2 remoteMessage) {
        // The data map is built once and cached on remoteMessage.b. Only String values are kept,
        // and keys starting with google. or gcm., as well as from, message_type and collapse_key,
        // are dropped.
        if (remoteMessage.b == null) {
            BaseBundle data = remoteMessage.a;
            ArrayMap arrayMap = new ArrayMap();
            for (String key : data.keySet()) {
                Object value = data.get(key);
                if (value instanceof String) {
                    String strValue = (String) value;
                    if (!key.startsWith("google.") && !key.startsWith("gcm.")
                            && !key.equals("from")
                            && !key.equals("message_type")
                            && !key.equals("collapse_key")) {
                        arrayMap.put(key, strValue);
                    }
                }
            }
            remoteMessage.b = arrayMap;
        }
        SimpleArrayMap<String, String> msgData = remoteMessage.b;
        // The type stays -1 when the key is missing (toString on null) or is not an integer. Such
        // a message, or any message received while offline, is ignored.
        int notificationType = -1;
        try {
            notificationType = Integer.parseInt(msgData.getOrDefault("type", null).toString());
        } catch (NumberFormatException | NullPointerException ignore) {
        }
        if (notificationType != -1 && NetworkUtils.isConnected(this)) {
            boolean handled = false;
            String msg = "";
            if (msgData.getOrDefault("message", null) != null) {
                msg = msgData.getOrDefault("message", null).toString();
            }
            long sentTime = remoteMessage.getSentTime();
            // A message counts as a repeat when the stored type matches and the stored string
            // equals the sent time followed by the map text, for example "1000{type=10, ...}". A
            // missing stored string throws inside the try and is treated as new.
            try { // skip a message that was already handled
                if (PrefsUtil.getInt2(this, -1, "fcm_last_msg_type") == notificationType &&
                        PrefsUtil.getString2(this, "fcm_last_message_data", null).equals(String.valueOf(sentTime) + msgData.toString())) {
                    handled = true;
                }
            } catch (Exception ignore) {
            }
            // The record is written before the repeat check returns, so it always describes the
            // most recently received message.
            long timeSent = remoteMessage.getSentTime();
            PrefsUtil.setInt(this, notificationType, "fcm_last_msg_type");
            PrefsUtil.setString(this, "fcm_last_message_data", String.valueOf(timeSent) + msgData.toString());
            if (handled) {
                return;
            }
            if (notificationType == 10 || notificationType == 14 || notificationType == 15 || notificationType == 16) { // message notification
                // Chat messages must carry fid, fn and mid, and m below. A missing key throws from
                // toString, and that is not caught in this method.
                String fid = msgData.getOrDefault("fid", null).toString();
                String fn = msgData.getOrDefault("fn", null).toString();
                String mid = msgData.getOrDefault("mid", null).toString();
                // First, if application is open, we send data to the application
                if (!AppUtils.isAppInBackground(getApplicationContext())) {
                    String link = msgData.getOrDefault("m", null).toString();
                    ArrayList<HashMap<String, String>> messages = BroadcastHelper.events;
                    int type = 2;
                    if (notificationType == 14) {
                        type = 6;
                    } else if (notificationType == 15) {
                        type = 7;
                    } else if (notificationType == 16) {
                        type = 8;
                    }
                    try {
                        Intent intent = new Intent("pushNotification");
                        intent.putExtra("type", type);
                        intent.putExtra("message", msg);
                        intent.putExtra("fid", fid);
                        intent.putExtra("fn", fn);
                        intent.putExtra("mid", mid);
                        if (link != null && link.length() > 0) {
                            intent.putExtra("m", link);
                        }
                        LocalBroadcastManager localBroadcastManager = LocalBroadcastManager.getInstance(this);
                        localBroadcastManager.sendBroadcastSync(intent);
                        handled = intent.getBooleanExtra("handled", false);
                    } catch (Exception ex) {
                        Reports.reportException("logBroadcastException", ex);
                    }
                    if (handled) {
                        return;
                    }
                }
                // The notification text comes from m rather than message: getNotificationText
                // returns m unchanged for type 10 and fixed text for 14 to 16.
                msg = getNotificationText(this, notificationType, msgData.getOrDefault("m", null).toString());
                String messageText = msgData.getOrDefault("m", null).toString();
                // keep recent messages in memory
                if (BroadcastHelper.events.size() <= 40) {
                    HashMap<String, String> ll = MapUtils.mapOf("msg", messageText, "fromID", fid);
                    ll.put("type", notificationType + "");
                    ll.put("mid", mid);
                    BroadcastHelper.events.add(ll);
                }
                // The image value is passed uncast; showMessageNotification casts it to String.
                showMessageNotification(this, msg, fn, fid, notificationType, msgData.getOrDefault("image", null));
            } else if (notificationType == 11) {
                String fid = msgData.getOrDefault("fid", null).toString();
                if (!AppUtils.isAppInBackground(getApplicationContext())) {
                    ArrayList<HashMap<String, String>> messages = BroadcastHelper.events;
                    try {
                        Intent intent = new Intent("pushNotification");
                        intent.putExtra("type", 3);
                        intent.putExtra("fid", fid);
                        LocalBroadcastManager localBroadcastManager =
                                LocalBroadcastManager.getInstance(this);
                        localBroadcastManager.sendBroadcastSync(intent);
                        handled = intent.getBooleanExtra("handled", false);
                    } catch (Exception ex) {
                        Reports.reportException("logBroadcastException", ex);
                    }
                }
                return;
            } else if (notificationType == 30) { // favorite notification
                Intent i = AppUtils.createExplicitIntent(this, MainActivity.class);
                i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                i.putExtra("isPostLogin", false);
                i.putExtra("selected_fragment", 30);
                // Favorites keep their own counter in the same way as chat messages. Example: a
                // stored count of 1 with the notification still pending becomes 2, and the text
                // turns into the multiple-favorites summary.
                int count = PrefsUtil.getInt2(this, 0, "fav_notif_count");
                if (count > 0 && NotificationHelper.isPendingIntentSet(notificationType, this)) {
                    count++;
                    msg = getString(R.string.multiple_fav_notification).replace("#num", "" + count);
                } else {
                    count = 1;
                }
                PrefsUtil.setInt(this, count, "fav_notif_count");
                try {
                    if (msgData.getOrDefault("image", null) != null) {
                        i.putExtra("user_image", msgData.getOrDefault("image", null).toString());
                    }
                } catch (Exception ex) {
                    Reports.reportException("logMsgPushException", ex);
                }
                // A null title makes showNotification use the app name.
                showNotification(this, msg, null, i, notificationType, null);
            } else if (notificationType == 53 || notificationType == 26) {
                if (notificationType == 26) {
                    AppUtils.logFirebaseEvent(this, "match");
                }
                Intent i = AppUtils.createExplicitIntent(this, MainActivity.class);
                i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                i.putExtra("isPostLogin", false);
                i.putExtra("selected_fragment", 53);
                i.putExtra("user_id", msgData.getOrDefault("user_id", null).toString());
                try {
                    if (msgData.getOrDefault("image", null) != null) {
                        i.putExtra("user_image", msgData.getOrDefault("image", null).toString());
                    }
                } catch (Exception ex) {
                    Reports.reportException("logMsgPushException", ex);
                }
                showNotification(this, msg, null, i, notificationType, null);
            } else if (notificationType == 333 || notificationType == 60 ||
                    notificationType == 51 || notificationType == 52 ||
                    notificationType == 40 || notificationType == 50 ||
                    notificationType == 25 || (notificationType == 110 && PrefsUtil.getBoolean2(this, "has_members_near_me", false))) {
                if (notificationType == 60) { // not shown while the app is in the foreground
                    if (!AppUtils.isAppInBackground(getApplicationContext())) {
                        return;
                    }
                }
                if (notificationType == 25) {
                    AppUtils.logFirebaseEvent(this, "promo_viewed");
                } else if (notificationType == 333) {
                    AppUtils.logFirebaseEvent(this, "promo_online");
                } else if (notificationType == 40) {
                    AppUtils.logFirebaseEvent(this, "approve_snap");
                }
                // These types use createLaunchIntent with the type itself as the selected
                // fragment.
                Intent i = createLaunchIntent(notificationType, Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                try {
                    if (msgData.getOrDefault("image", null) != null) {
                        i.putExtra("user_image", msgData.getOrDefault("image", null).toString());
                    }
                } catch (Exception ex) {
                    Reports.reportException("logMsgPushException", ex);
                }
                showNotification(this, msg, null, i, notificationType, null);
            } else { // all other notifications
                if (notificationType == 75) {
                    AppUtils.logFirebaseEvent(this, "MAIL_DEACTIVATE");
                }
                // Passing zeros adds no flags and no selected_fragment.
                Intent i = createLaunchIntent(0, 0);
                try {
                    if (msgData.getOrDefault("image", null) != null) {
                        i.putExtra("user_image", msgData.getOrDefault("image", null).toString());
                    }
                } catch (Exception ex) {
                    Reports.reportException("logMsgPushException", ex);
                }
                showNotification(this, msg, null, i, notificationType, null);
            }
        }
    }

    /**
     * Get custom text for MultiItem(photos, video, audio), otherwise the given text.
     */
    public static String getNotificationText(Context context, int notificationType, String text) {
        if (notificationType == 14) {
            text = context.getString(R.string.photos_received);
        } else if (notificationType == 15) {
            text = context.getString(R.string.recording_received);
        } else if (notificationType == 16) {
            text = context.getString(R.string.video_received);
        }
        // Types other than 14, 15 and 16 return the given text unchanged, which may be null.
        return text;
    }

    @Override
    public final void g(String token) {
        // A new token is stored and deviceAuthTokenSent is reset to false.
        NotificationHelper.storeRegistrationId(this, token);
        PrefsUtil.setBoolean(this, "deviceAuthTokenSent", false);
    }

    /**
     * Builds the intent a tapped notification opens. When the stored status equals "unfilled"
     * (ignoring case), it opens LoginWarningActivity with no extras or flags. Otherwise it opens
     * MainActivity, adding the flags only if positive and the fragment only if the type is
     * positive.
     */
    public final Intent createLaunchIntent(int notificationType, int flags) {
        String status = PrefsUtil.getString2(this, "status", "session_Prefs");
        boolean unfilled = status != null && status.equalsIgnoreCase("unfilled");
        Intent i;
        if (unfilled) {
            i = AppUtils.createExplicitIntent(this, LoginWarningActivity.class);
        } else {
            i = AppUtils.createExplicitIntent(this, MainActivity.class);
            i.putExtra("isPostLogin", false);
            if (flags > 0) {
                i.addFlags(flags);
            }
            if (notificationType > 0) {
                i.putExtra("selected_fragment", notificationType);
            }
        }
        return i;
    }
}
