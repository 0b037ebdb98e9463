/*
 * Callbacks that PushReceiver invokes for the broadcast actions it recognises.
 */
package app.notify;

import android.content.Intent;

public interface PushListener {
    public void onRtdbEvent(Intent intent);
    public void onPushNotification(Intent intent);
    public void onRegistrationComplete();
}
