/*
 * Keeps a small in-memory buffer of incoming chat messages and sends in-process broadcasts on the
 * "pushNotification" action for new messages, read receipts and typing state. Senders use
 * LocalBroadcastManager.sendBroadcastSync, so every registered receiver runs before the send
 * returns, and the "handled" extra can then be read back from the same intent.
 * getBroadcastReceiver wraps a BaBroadcastReceiver listener. handleResume and handlePause register
 * and unregister that receiver, and both do nothing when Utilities.hasChat() is false. The message
 * buffer is static and shared by every caller in the process.
 */
package com.brireza.pushNotification;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.brireza.helper.Log;
import com.brireza.helper.Utilities;

import java.util.ArrayList;
import java.util.HashMap;

public class BaBroadcast {

    /**
     * Each entry maps "msg" to the text and "fromID" to the sender; being static, it outlives any
     * activity and is emptied only by clearMessages or getMessages.
     */
    private static ArrayList<HashMap<String, String>> messages = new ArrayList<>();

    public static void saveMessage(String message, String fromID) {
        // The size check runs before adding, so the buffer can reach 41 entries; after that, new
        // messages are dropped without notice.
        if (messages.size() > 40) return;
        HashMap<String, String> map = new HashMap<>();
        map.put("msg", message);
        map.put("fromID", fromID);
        messages.add(map);
    }

    public static void clearMessages() {
        messages.clear();
    }

    public static ArrayList getMessages() {
        // With 41 entries the buffer is cleared, and that same list, now empty, is what gets
        // returned.
        if (messages.size() > 40) {
            clearMessages();
            return messages;
        }
        // Otherwise a shallow copy is taken before clearing, so the caller keeps the messages
        // while the shared buffer starts empty again.
        ArrayList<HashMap<String, String>> msgs = (ArrayList<HashMap<String, String>>) messages.clone();
        clearMessages();
        return msgs;
    }

    public static ArrayList<String> getMessagesForUser(String userID) {
        ArrayList<String> msgs = new ArrayList<>();
        try {
            if (messages != null) {
                for (HashMap<String, String> map : messages) {
                    // Matches are not removed from the buffer; a stored null sender makes equals
                    // throw, which is logged, and the matches collected so far are returned.
                    if (map.get("fromID").equals(userID)) {
                        msgs.add(map.get("msg"));
                    }
                }
            }
        } catch (Exception e) {
            com.brireza.helper.Log.logMsgResumeException(e);
        }
        return msgs;
    }

    //broadcast msgs
    public static boolean broadcastMessage(Context context, String jsonArray, String fromID, String fromNickname, String msg) {
        try {
            Intent broadcastIntent = new Intent("pushNotification");
            broadcastIntent.putExtra("type", 2);
            broadcastIntent.putExtra("message", jsonArray);
            broadcastIntent.putExtra("fid", fromID);
            broadcastIntent.putExtra("fn", fromNickname);
            // Null or empty text leaves the "m" extra out rather than sending an empty one.
            if (msg != null && msg.length() > 0) broadcastIntent.putExtra("m", msg);
            LocalBroadcastManager.getInstance(context).sendBroadcastSync(broadcastIntent);
            // Reads "handled" from the intent object the receivers were given; false when no
            // receiver set it.
            return broadcastIntent.getBooleanExtra("handled", false);
        } catch (Exception e) {
            com.brireza.helper.Log.logBroadcastException(e);
        }
        return false;
    }

    /**
     * Shared by the read and typing broadcasts: it sends type 3, 4 or 5 plus the sender id with no
     * message body, and returns false on any exception.
     */
    private static boolean sendTypedBroadcast(Context context, String fromID, int notificationType) {
        try {
            Intent broadcastIntent = new Intent("pushNotification");
            broadcastIntent.putExtra("type", notificationType);
            broadcastIntent.putExtra("fid", fromID);
            LocalBroadcastManager.getInstance(context).sendBroadcastSync(broadcastIntent);
            return broadcastIntent.getBooleanExtra("handled", false);
        } catch (Exception e) {
            com.brireza.helper.Log.logBroadcastException(e);
            return false;
        }
    }

    public static boolean broadcastMessageRead(Context context, String fromID) {
        return sendTypedBroadcast(context, fromID, 3);
    }

    public static boolean broadcastTypingStart(Context context, String fromID) {
        return sendTypedBroadcast(context, fromID, 4);
    }

    public static boolean broadcastTypingEnd(Context context, String fromID) {
        return sendTypedBroadcast(context, fromID, 5);
    }

    public static BroadcastReceiver getBroadcastReceiver(BaBroadcastReceiver listener) {
        return new BroadcastReceiver() {

            @Override
            public void onReceive(Context context, Intent intent) {

                // "registrationComplete" triggers the topic subscription, "sentTokenToServer" is
                // accepted and ignored, and any other action does nothing.
                if (intent.getAction().equals("registrationComplete")) {
                    listener.subscribeToGlobalTopic();
                } else if (intent.getAction().equals("sentTokenToServer")) {
                } else if (intent.getAction().equals("pushNotification")) {
                    listener.handlePushNotification(intent);
                }

            }
        };
    }

    public static void handleResume(Context context, BroadcastReceiver receiver) {

        if (!Utilities.hasChat()) {
            return;
        }

        // Pair with handlePause on the same receiver instance; the filter admits only
        // "pushNotification", so this registration never reaches the other two branches.
        LocalBroadcastManager.getInstance(context).registerReceiver(receiver,
                new IntentFilter("pushNotification"));
    }

    public static void handlePause(Context context, BroadcastReceiver receiver) {

        if (!Utilities.hasChat()) {
            return;
        }

        LocalBroadcastManager.getInstance(context).unregisterReceiver(receiver);
    }
}
