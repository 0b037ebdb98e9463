/*
 * Handles the {from, type} records arriving on a CallSession's requestRef. A req is answered with
 * ack after listenForSdp, or with busy, depending on canAcceptCall. An ack starts listenForSdp and
 * calls onAnswered. busy and hangup reset the session and report onRemoteSignal. Other types are
 * ignored. Listener errors go to both callbacks.
 */
package app.appcore;

import java.util.HashMap;

public final class CallSignalListener implements kc.a_2 {
    public final CallSession session;

    public CallSignalListener(CallSession callSession) {
        this.session = callSession;
    }

    @Override
    public final void a() {
    }

    @Override
    public final void b(kc.b_2 snapshot) {
    }

    @Override
    public final void c() {
    }

    @Override
    public final void d(kc.c_2 error) {
        CallSession callSession = this.session;
        CallSessionCallback callSessionCallback = callSession.callback;
        if (callSessionCallback != null) {
            callSessionCallback.onSignalError(error);
        }
        callSession.fallbackCallback.onSignalError(error);
    }

    @Override
    public final void e(kc.b_2 snapshot) {
        if (snapshot.a() == null) {
            return;
        }
        HashMap map = (HashMap) snapshot.a();
        String from = (String) map.get("from");
        String type = (String) map.get("type");
        if (type.equals("req")) {
            // an incoming request is acknowledged when a call can be taken, else answered busy
            CallSession callSession = this.session;
            CallSessionCallback callSessionCallback = callSession.callback;
            // The screen's callback decides when it is set. Otherwise the fallback decides, which
            // in WebRtcCallManager means accepting only while the app is in the foreground.
            if (callSessionCallback != null ? callSessionCallback.canAcceptCall() : callSession.fallbackCallback.canAcceptCall()) {
                // The SDP and candidate listeners are attached before the ack is written, so they
                // are in place when the reply is sent.
                this.session.listenForSdp(from);
                this.session.sendSignal(from, "ack");
                return;
            } else {
                this.session.sendSignal(from, "busy");
                return;
            }
        }
        if (!type.equals("busy") && !type.equals("hangup")) {
            if (type.equals("ack")) {
                try {
                    this.session.listenForSdp(from);
                    this.session.callback.onAnswered();
                    return;
                } catch (Exception e) {
                    androidx.activity.Reports.logCallException(e);
                    return;
                }
            }
            return;
        }
        // busy and hangup both end here: the session's entries and listeners are reset before the
        // callback hears the signal. Only callback is told, not fallbackCallback.
        this.session.clearCallData();
        try {
            CallSessionCallback callback = this.session.callback;
            if (callback != null) {
                callback.onRemoteSignal(type, from);
            }
        } catch (Exception e) {
            androidx.activity.Reports.logCallException(e);
        }
    }
}
