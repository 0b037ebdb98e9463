/*
 * Forwards local broadcasts to a PushListener by matching the intent's action string.
 */
package app.notify;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public final class PushReceiver extends BroadcastReceiver {
    public final PushListener listener;

    public PushReceiver(PushListener listener) {
        this.listener = listener;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {

        intent.getAction();
        // Action "sentTokenToServer" and unknown actions are ignored, and a null action throws
        // NullPointerException here. BroadcastHelper.registerReceiver subscribes only to
        // "pushNotification" and "rtdbEvent".
        if (intent.getAction().equals("registrationComplete")) {
            listener.onRegistrationComplete();
        } else if (intent.getAction().equals("sentTokenToServer")) {
        } else if (intent.getAction().equals("pushNotification")) {
            listener.onPushNotification(intent);
        } else if (intent.getAction().equals("rtdbEvent")) {
            listener.onRtdbEvent(intent);
        }
    }
}
