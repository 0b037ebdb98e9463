package com.sinch.android.rtc.calling;

import android.os.Handler;
import android.os.Looper;

import com.sinch.android.rtc.SinchClient;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * Stand-in for Sinch's call client: a call to a user whose client is started in this process rings
 * that client (its CallClientListeners get the incoming end, on the main thread); a call to anyone else
 * progresses and then ends with NO_ANSWER.
 */
public class CallClient {
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private final SinchClient client;
    private final List<CallClientListener> listeners = new ArrayList<CallClientListener>();
    private final Map<String, Call> calls = new HashMap<String, Call>();

    public CallClient(SinchClient client) {
        this.client = client;
    }

    public void setRespectNativeCalls(boolean respect) {}

    public void addCallClientListener(CallClientListener listener) { listeners.add(listener); }

    public void removeCallClientListener(CallClientListener listener) { listeners.remove(listener); }

    public Call getCall(String callId) { return calls.get(callId); }

    public Call callUser(String userId, Map<String, String> headers) { return place(userId, headers, false); }

    public Call callUserVideo(String userId, Map<String, String> headers) { return place(userId, headers, true); }

    private Call place(final String userId, Map<String, String> headers, boolean video) {
        final String id = UUID.randomUUID().toString();
        final Map<String, String> h = new HashMap<String, String>(headers == null ? new HashMap<String, String>() : headers);
        final Call out = new Call(id, userId, h, video, false);
        calls.put(id, out);
        final SinchClient remote = SinchClient.find(userId);
        final CallClient remoteCalls = remote == null ? null : remote.getCallClient();
        final Call in = remoteCalls == null ? null : new Call(id, client.getLocalUserId(), h, video, true);
        if (in != null) {
            out.peer = in;
            in.peer = out;
            remoteCalls.calls.put(id, in);
        }
        MAIN.post(new Runnable() {
            @Override
            public void run() {
                out.progressing();
                if (in == null) {
                    out.ended(CallEndCause.NO_ANSWER);
                    return;
                }
                in.state = CallState.PROGRESSING;
                for (CallClientListener l : new ArrayList<CallClientListener>(remoteCalls.listeners)) {
                    l.onIncomingCall(remoteCalls, in);
                }
            }
        });
        return out;
    }
}
