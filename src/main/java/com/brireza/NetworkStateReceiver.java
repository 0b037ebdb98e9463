package com.brireza;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.brireza.activities.NoConnectionActivity;

/**
 * Tracks whether the device has a network (MyApplication registers it for connectivity and
 * airplane-mode changes) and shows the no-connection screen while there is none.
 */
public class NetworkStateReceiver extends BroadcastReceiver {
    /** The last known state, updated by the receiver and by the screens that check it. */
    public static boolean connected = true;

    /** The no-connection screen while it is shown, else null. */
    public Activity listener;
    /** The no-connection screen was started and is not closed yet. */
    private boolean opened;

    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    public static boolean isConnected(Context context) {
        return isNetworkAvailable(context);
    }

    public static boolean checkConnection(Context context) {
        return isNetworkAvailable(context);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        connected = isNetworkAvailable(context);
        opened &= !connected;
        if (connected && listener != null) {
            listener.finish();
        }
    }

    /**
     * Applies the last known state to activity: offline opens the no-connection screen (once),
     * online closes it.
     */
    public void handleConnectivity(Activity activity) {
        if (!connected) {
            // Opened once: the screen sets itself as listener only when it is created, after
            // the next activity (the start screen after the splash) may have asked too.
            if (listener == null && !opened) {
                opened = true;
                activity.startActivity(new Intent(activity, NoConnectionActivity.class));
            }
        } else {
            opened = false;
            if (listener != null) {
                listener.finish();
            }
        }
    }

    public void notifyState(Activity activity) {
        handleConnectivity(activity);
    }

    public void onConnectionChecked(Activity activity) {
        handleConnectivity(activity);
    }
}
