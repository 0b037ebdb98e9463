/*
 * Keeps a shared static list of event maps and routes local broadcasts. sendLogBroadcast pushes an
 * "rtdbEvent" intent synchronously, and registerReceiver subscribes a PushReceiver to
 * "pushNotification" and "rtdbEvent". The event list is trimmed by sender or cleared, including by
 * NotificationHelper.cancelAllNotifications.
 */
package app.notify;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import androidx.activity.Reports;

import app.appcore.WebRtcCallManager;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import java.util.ArrayList;
import java.util.HashMap;

public final class BroadcastHelper {
    public static ArrayList<HashMap<String,String>> events = new ArrayList<HashMap<String, String>>();

    public static void sendLogBroadcast(WebRtcCallManager context, int msgType, String log){
        try{
            Intent intent = new Intent("rtdbEvent");
            intent.putExtra("userid", log);
            intent.putExtra("type", msgType);
            LocalBroadcastManager broadcastManager = LocalBroadcastManager.getInstance(context);
            // Matching receivers run before this call returns; any exception is reported rather
            // than thrown.
            broadcastManager.sendBroadcastSync(intent);
        }catch(Exception e){
            Reports.reportException("logBroadcastException", e);
        }
    }

    public static void clearEvents() {
        events.clear();
    }
    public static ArrayList removeEventsByFromId(long id) {
        // Above 40 entries the list is emptied, and that same list, now empty, is returned.
        if(events.size() > 40) {
            clearEvents();
            return events;
        }

        // The clone is the return value, so callers get the events as they were before removal.
        // With fromIDs 5, 7, 5 and id 5, events keeps [7] and [5, 7, 5] is returned.
        ArrayList<HashMap<String,String>> evts = (ArrayList<HashMap<String,String>>)events.clone();
        for(int i = 0; i < events.size(); i++) {
            HashMap<String,String> msg = events.get(i);
            if(Long.parseLong(msg.get("fromID")) == id) {
                events.remove(msg);
                // Step back because remove shifts the next entry into slot i.
                i--;
            }
        }
        return(evts);
    }

    public static void registerReceiver(Context context, PushReceiver pushReceiver) {
        LocalBroadcastManager.getInstance(context).registerReceiver(pushReceiver, new IntentFilter("pushNotification"));
        LocalBroadcastManager.getInstance(context).registerReceiver(pushReceiver, new IntentFilter("rtdbEvent"));
    }

}
