package com.sinch.android.rtc;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.sinch.android.rtc.calling.CallClient;
import com.sinch.android.rtc.video.VideoController;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Stand-in for the Sinch client: start() asks its listeners for registration credentials, then reports
 * started and makes the user reachable by the other clients started in this process. Events reach the
 * listeners on the main thread.
 */
public class SinchClient {
    static final Map<String, SinchClient> STARTED = new ConcurrentHashMap<String, SinchClient>();
    static final Handler MAIN = new Handler(Looper.getMainLooper());

    final Context context;
    final String userId;
    private final List<SinchClientListener> listeners = new ArrayList<SinchClientListener>();
    private final CallClient callClient;
    private final VideoController videoController;
    private boolean started;
    private boolean supportCalling;

    SinchClient(SinchClientBuilder builder) {
        this.context = builder.context;
        this.userId = builder.userId;
        this.callClient = new CallClient(this);
        this.videoController = new VideoController(builder.context);
    }

    /** The started client of a user in this process, or null. */
    public static SinchClient find(String userId) {
        return userId == null ? null : STARTED.get(userId);
    }

    public String getLocalUserId() { return userId; }

    public void setSupportCalling(boolean supportCalling) { this.supportCalling = supportCalling; }

    public boolean isSupportCalling() { return supportCalling; }

    public void startListeningOnActiveConnection() {}

    public void stopListeningOnActiveConnection() {}

    public void addSinchClientListener(SinchClientListener listener) { listeners.add(listener); }

    public void removeSinchClientListener(SinchClientListener listener) { listeners.remove(listener); }

    public CallClient getCallClient() { return callClient; }

    public VideoController getVideoController() { return videoController; }

    public boolean isStarted() { return started; }

    public void start() {
        MAIN.post(new Runnable() {
            @Override
            public void run() {
                for (SinchClientListener l : new ArrayList<SinchClientListener>(listeners)) {
                    l.onRegistrationCredentialsRequired(SinchClient.this, new ClientRegistration() {
                        @Override public void register(String signature, long sequence) {}
                        @Override public void registerFailed() {}
                    });
                }
                started = true;
                STARTED.put(userId, SinchClient.this);
                for (SinchClientListener l : new ArrayList<SinchClientListener>(listeners)) {
                    l.onClientStarted(SinchClient.this);
                }
            }
        });
    }

    public void terminate() {
        boolean was = started;
        started = false;
        STARTED.remove(userId, this);
        if (was) {
            for (SinchClientListener l : new ArrayList<SinchClientListener>(listeners)) {
                l.onClientStopped(this);
            }
        }
    }

    public void terminateGracefully() { terminate(); }
}
