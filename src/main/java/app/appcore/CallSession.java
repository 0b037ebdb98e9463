/*
 * Holds one user's call signalling state: handles reached from the keys calls_req_ack, calls_data
 * and calls_outgoing, and the listeners attached to them. Signals (req, ack, busy, hangup) leave
 * through sendSignal and arrive at CallSignalListener on requestRef. Descriptions leave through
 * sendSdp and return through the listeners that listenForSdp attaches for one peer. Errors,
 * candidates and descriptions go to callback when it is set and also to fallbackCallback.
 * clearCallData is the shared reset used at construction, on busy or hangup, and at sign-out.
 */
package app.appcore;

import app.navigation.ListenerAdapter;

import com.applovin.exoplayer2.a.a0_2;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;

import java.util.HashMap;

import org.webrtc.SessionDescription;

import pc.y0_2;
import pc.z_2;

public final class CallSession {
    public kc.e_2 candidatesRef;
    public IceCandidateListener candidateListener;
    public kc.e_2 requestRef;
    public CallSignalListener requestListener;
    public kc.e_2 sdpRef;
    public SdpResponseListener sdpListener;
    public String selfId;
    public String userName;
    public String userPhoto;
    public CallSessionCallback callback = null;
    public kc.e_2 callDataRef;
    public kc.e_2 ackRef;
    public kc.e_2 outgoingRef;
    /**
     * Dereferenced without a null check on every error path, so the constructor argument must not
     * be null.
     */
    public CallSessionCallback fallbackCallback = null;

    public CallSession(String selfId, String userName, String userPhoto, CallSessionCallback callSessionCallback) {
        this.selfId = selfId;
        this.userName = userName;
        this.userPhoto = userPhoto;
        this.fallbackCallback = callSessionCallback;
        try {
            kc.g_2 database = kc.g_2.b();
            this.ackRef = database.c("calls_req_ack");
            this.requestRef = this.ackRef.f(selfId);
            this.callDataRef = database.c("calls_data");
            this.outgoingRef = database.c("calls_outgoing").f(selfId);
            // clearCallData dereferences outgoingRef, callDataRef, ackRef and requestRef, so it
            // can run only after all four are assigned above.
            clearCallData();
            CallSignalListener callSignalListener = this.requestListener;
            if (callSignalListener != null) {
                this.requestRef.d(callSignalListener);
            }
            // With a null selfId the object gets no requestListener, so CallSignalListener never
            // runs for it.
            if (this.selfId == null) {
                return;
            }
            this.requestListener = new CallSignalListener(this);
            try {
                this.requestRef.a(new pc.a_2(this.requestRef.a, this.requestListener, this.requestRef.b()));
            } catch (Exception e) {
                // Setup failures go to onError rather than onCallFailed. In WebRtcCallManager,
                // onError sets signalFailed.
                this.fallbackCallback.onError(e);
            }
        } catch (Exception e) {
            this.fallbackCallback.onError(e);
        }
    }

    public final void clearCallData() {
        kc.e_2 outgoing = this.outgoingRef;
        pc.o_2 repo = outgoing.a;
        repo.getClass();
        TaskCompletionSource taskCompletionSource = new TaskCompletionSource();
        // reads the last outgoing call target, then clears the stored data on both sides
        repo.m(new z_2(repo, outgoing, taskCompletionSource, repo));
        // The completion handler runs later, so the synchronous writes and detaches below finish
        // first. A failed read goes to reportError and skips all peer-side writes. A null result
        // skips only the two peer entries; outgoingRef is still written.
        taskCompletionSource.getTask().addOnCompleteListener(new OnCompleteListener<kc.b_2>() {
            @Override
            public final void onComplete(Task<kc.b_2> task) {
                if (!task.isSuccessful()) {
                    CallSession.this.reportError("deleteCallData", task.getException());
                } else {
                    try {
                        String str = (String) task.getResult().a();
                        if (str != null) {
                            CallSession.this.callDataRef.f(str).f(CallSession.this.selfId).i(null);
                            CallSession.this.ackRef.f(str).f(CallSession.this.selfId).i(null);
                        }
                        CallSession.this.outgoingRef.i(null);
                    } catch (Exception e) {
                        androidx.activity.Reports.logCallException(e);
                    }
                }
            }
        });
        this.callDataRef.f(this.selfId).i(null);
        this.requestRef.i(null);
        removeSdpListener();
        kc.k_2 candidates = this.candidatesRef;
        if (candidates != null) {
            IceCandidateListener iceCandidateListener = this.candidateListener;
            if (iceCandidateListener != null) {
                candidates.d(iceCandidateListener);
            }
            this.candidatesRef = null;
        }
    }

    /**
     * Attaches the SDP and candidate listeners on the chain callDataRef, selfId, peerId. sendSdp
     * on the other side builds the same chain with the two ids swapped, which is how both ends
     * meet. The previous listeners are detached first, so calling it again for another peer leaves
     * one of each. Both ack and req handling call it.
     */
    public final void listenForSdp(String peerId) {
        removeSdpListener();
        kc.e_2 peerCallData = this.callDataRef.f(this.selfId).f(peerId);
        this.sdpRef = peerCallData.f("sdp");
        this.sdpListener = new SdpResponseListener(this);
        this.sdpRef.a(new y0_2(this.sdpRef.a, this.sdpListener, this.sdpRef.b()));
        kc.k_2 candidates = this.candidatesRef;
        if (candidates != null) {
            IceCandidateListener iceCandidateListener = this.candidateListener;
            if (iceCandidateListener != null) {
                candidates.d(iceCandidateListener);
            }
            this.candidatesRef = null;
        }
        this.candidatesRef = peerCallData.f("candidates");
        this.candidateListener = new IceCandidateListener(this);
        this.candidatesRef.a(new pc.a_2(this.candidatesRef.a, this.candidateListener, this.candidatesRef.b()));
    }

    /**
     * Does nothing when no SDP handle is held. sdpListener itself is kept until the next
     * listenForSdp replaces it.
     */
    public final void removeSdpListener() {
        kc.k_2 sdp = this.sdpRef;
        if (sdp != null) {
            SdpResponseListener sdpResponseListener = this.sdpListener;
            if (sdpResponseListener != null) {
                sdp.e(new y0_2(sdp.a, sdpResponseListener, sdp.b()));
            }
            this.sdpRef = null;
        }
    }

    /**
     * The chain ackRef, peerId, selfId extends the peer's own requestRef chain (ackRef, peerId),
     * which is where the peer's CallSignalListener is attached. The record carries this user's id
     * in from.
     */
    public final void sendSignal(String peerId, String type) {
        kc.e_2 signalRef = this.ackRef.f(peerId).f(this.selfId);
        if (type.equals("hangup")) {
            signalRef.i(null);
        }
        try {
            HashMap map = new HashMap();
            map.put("from", this.selfId);
            map.put("type", type);
            signalRef.i(map).addOnFailureListener(new z4.a_2(this, 1));
        } catch (Exception e) {
            androidx.activity.Reports.logTaskException(e);
        }
        // req and ack also store the peer id in outgoingRef, which clearCallData later reads to
        // find the peer-side entries.
        if (type.equals("req") || type.equals("ack")) {
            this.outgoingRef.i(peerId).addOnFailureListener(new t0.b_2(this, 4));
        }
    }

    /**
     * The video flag is sent as the string "true" or "false", next to from, name and photo, for
     * the peer's SdpResponseListener. outgoingRef is updated so clearCallData can find this peer.
     * A thrown exception is reported as non-fatal.
     */
    public final void sendSdp(SessionDescription sessionDescription, String peerId, Boolean video) {
        try {
            HashMap map = new HashMap();
            HashMap sdpData = new HashMap();
            sdpData.put("type", sessionDescription.type.canonicalForm());
            sdpData.put("sdp", sessionDescription.description);
            map.put("data", sdpData);
            map.put("from", this.selfId);
            map.put("video", String.valueOf(video));
            map.put("name", this.userName);
            map.put("photo", this.userPhoto);
            this.callDataRef.f(peerId).f(this.selfId).f("sdp").i(map).addOnFailureListener(new ListenerAdapter(this, 9));
            this.outgoingRef.i(peerId).addOnFailureListener(new a0_2(this, 3));
        } catch (Exception e) {
            reportError("sendSdp", e);
        }
    }

    /**
     * The two report methods differ only in the fatal flag passed to onCallFailed. The candidate
     * and SDP listeners use the fatal form for records they cannot parse.
     */
    public final void reportFatalError(String str, Exception exc) {
        CallSessionCallback callSessionCallback = this.callback;
        if (callSessionCallback != null) {
            callSessionCallback.onCallFailed(true, exc);
        }
        this.fallbackCallback.onCallFailed(true, exc);
    }

    public final void reportError(String str, Exception exc) {
        CallSessionCallback callSessionCallback = this.callback;
        if (callSessionCallback != null) {
            callSessionCallback.onCallFailed(false, exc);
        }
        this.fallbackCallback.onCallFailed(false, exc);
    }
}
