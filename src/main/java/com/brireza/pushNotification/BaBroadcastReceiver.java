/*
 * Callback pair that getBroadcastReceiver invokes for push intents and completed registration.
 */
package com.brireza.pushNotification;

import android.content.Intent;

public interface BaBroadcastReceiver {

    public abstract void handlePushNotification(Intent intent);
    public abstract void subscribeToGlobalTopic();
}
