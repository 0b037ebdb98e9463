package com.sinch.android.rtc.calling;

import com.sinch.android.rtc.video.VideoCallListener;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for a Sinch call: one end of a loopback call between two clients of this process. answer()
 * establishes both ends 100 ms later on the main thread (video listeners also get their track), hangup() ends both.
 */
public class Call {
    final String callId;
    final String remoteUserId;
    final Map<String, String> headers;
    final boolean video;
    final boolean incoming;
    Call peer;
    CallState state = CallState.INITIATING;
    final CallDetails details = new CallDetails();
    private final List<CallListener> listeners = new ArrayList<CallListener>();

    Call(String callId, String remoteUserId, Map<String, String> headers, boolean video, boolean incoming) {
        this.callId = callId;
        this.remoteUserId = remoteUserId;
        this.headers = headers;
        this.video = video;
        this.incoming = incoming;
    }

    public String getCallId() { return callId; }

    public String getRemoteUserId() { return remoteUserId; }

    public Map<String, String> getHeaders() { return Collections.unmodifiableMap(headers); }

    public CallState getState() { return state; }

    public CallDetails getDetails() { return details; }

    public void addCallListener(CallListener listener) { listeners.add(listener); }

    public void removeCallListener(CallListener listener) { listeners.remove(listener); }

    void progressing() {
        state = CallState.PROGRESSING;
        for (CallListener l : new ArrayList<CallListener>(listeners)) l.onCallProgressing(this);
    }

    void established() {
        state = CallState.ESTABLISHED;
        details.establishedAt = System.currentTimeMillis();
        for (CallListener l : new ArrayList<CallListener>(listeners)) {
            l.onCallEstablished(this);
            if (video && l instanceof VideoCallListener) ((VideoCallListener) l).onVideoTrackAdded(this);
        }
    }

    void ended(CallEndCause cause) {
        if (state == CallState.ENDED) return;
        state = CallState.ENDED;
        details.endCause = cause;
        details.endedAt = System.currentTimeMillis();
        for (CallListener l : new ArrayList<CallListener>(listeners)) l.onCallEnded(this);
    }

    /** As Sinch does once the media is up (a moment later): both ends hear of it on the main thread. */
    public void answer() {
        if (!incoming || state == CallState.ENDED || state == CallState.ESTABLISHED) return;
        new android.os.Handler(android.os.Looper.getMainLooper()).postDelayed(() -> {
            if (state == CallState.ENDED || state == CallState.ESTABLISHED) return;
            established();
            if (peer != null) peer.established();
        }, 100);
    }

    public void hangup() {
        if (state == CallState.ENDED) return;
        CallEndCause cause = state == CallState.ESTABLISHED ? CallEndCause.HUNG_UP
                : incoming ? CallEndCause.DENIED : CallEndCause.CANCELED;
        ended(cause);
        if (peer != null) peer.ended(cause);
    }
}
