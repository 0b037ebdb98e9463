// Stands for FirebaseMessagingService: each intent it is started with is handed, on a worker thread,
// to f (onMessageReceived) as a RemoteMessage (pd.n_2) of its extras, or to g (onNewToken) when its
// action is NEW_TOKEN; one worker for the process, so messages are handled one at a time, in order.
package com.google.firebase.messaging;

import android.app.Service;
import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public abstract class FirebaseMessagingService extends Service {
    private static final String NEW_TOKEN = "com.google.firebase.messaging.NEW_TOKEN";
    private static final ExecutorService worker = Executors.newSingleThreadExecutor();

    public void f(pd.n_2 message) {
    }

    public void g(String token) {
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        worker.execute(() -> {
            if (NEW_TOKEN.equals(intent.getAction())) {
                g(intent.getStringExtra("token"));
            } else {
                f(new pd.n_2(intent.getExtras() != null ? intent.getExtras() : new Bundle()));
            }
            stopSelf(startId);
        });
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
