// Stands for FirebaseMessaging: getInstance(app) and the registration token task (c.e(), obfuscated
// getToken). There is no push service here, so the token is made once per process; send(token, data)
// plays FCM's delivery: the data reaches the app that holds the token as the system hands a message
// to it, an intent of action MESSAGING_EVENT started on its main thread (its FirebaseMessagingService).
package com.google.firebase.messaging;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.Map;
import java.util.UUID;

public final class FirebaseMessaging {
    public static final class Tokens {
        private final String token = UUID.randomUUID().toString().replace("-", "");

        public Task<String> e() {
            return Tasks.forResult(token);
        }
    }

    private static FirebaseMessaging instance;
    public final Tokens c = new Tokens();
    private Context device;

    public static synchronized FirebaseMessaging getInstance(kb.e_2 app) {
        if (instance == null) {
            instance = new FirebaseMessaging();
        }
        instance.device = app.context;
        return instance;
    }

    /** Hands the data to the app holding this token; false when no app here holds it. */
    public static synchronized boolean send(String token, Map<String, String> data) {
        if (instance == null || instance.device == null || !instance.c.token.equals(token)) {
            return false;
        }
        Context device = instance.device;
        Intent intent = new Intent("com.google.firebase.MESSAGING_EVENT").setPackage(device.getPackageName());
        for (Map.Entry<String, String> e : data.entrySet()) {
            intent.putExtra(e.getKey(), e.getValue());
        }
        intent.putExtra("google.sent_time", System.currentTimeMillis());
        new Handler(Looper.getMainLooper()).post(() -> device.startService(intent));
        return true;
    }
}
