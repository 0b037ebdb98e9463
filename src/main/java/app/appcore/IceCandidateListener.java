/*
 * Turns candidate records from a peer's candidates entry into WebRTC IceCandidate objects. Each
 * one goes to callback when set and to fallbackCallback, whose WebRtcCallManager version adds it
 * to the peer connection. Records with a null value are skipped, and any record that fails to
 * parse is reported as fatal.
 */
package app.appcore;

import java.util.HashMap;

import org.webrtc.IceCandidate;

public final class IceCandidateListener implements kc.a_2 {
    public final CallSession session;

    public IceCandidateListener(CallSession callSession) {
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
        try {
            HashMap map = (HashMap) snapshot.a();
            Object lineIndex = map.get("sdpMLineIndex");
            // sdpMLineIndex may arrive as a Long or as a string. A Long 0 becomes 0 and the string
            // "1" is parsed to 1. Any other type fails the String cast and lands in the fatal
            // path.
            int i = lineIndex instanceof Long ? ((Long) lineIndex).intValue() : Integer.parseInt((String) map.get("sdpMLineIndex"));
            IceCandidate iceCandidate = new IceCandidate((String) map.get("sdpMid"), i, (String) map.get("sdp"));
            CallSession callSession = this.session;
            CallSessionCallback callSessionCallback = callSession.callback;
            if (callSessionCallback != null) {
                callSessionCallback.onIceCandidate(iceCandidate);
            }
            callSession.fallbackCallback.onIceCandidate(iceCandidate);
        } catch (Exception e) {
            this.session.reportFatalError("listenCandidate", e);
        }
    }
}
