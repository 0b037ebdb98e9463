package app.appcore;

import java.util.HashMap;

import org.webrtc.SessionDescription;

/**
 * Ties SDP updates to its session. CallSession registers and removes it.
 */
public final class SdpResponseListener implements kc.m_2 {
    public final CallSession session;

    public SdpResponseListener(CallSession callSession) {
        this.session = callSession;
    }

    /**
     * The record holds data {type, sdp} and the sender's from, video, name and photo. Both
     * callbacks get the description and the whole record; a malformed one is reported as fatal.
     */
    @Override
    public final void a(kc.b_2 snapshot) {
        if (snapshot.a() == null) {
            return;
        }
        try {
            HashMap map = (HashMap) snapshot.a();
            HashMap data = (HashMap) map.get("data");
            SessionDescription sessionDescription = new SessionDescription(
                    SessionDescription.Type.fromCanonicalForm((String) data.get("type")), (String) data.get("sdp"));
            CallSessionCallback callSessionCallback = this.session.callback;
            if (callSessionCallback != null) {
                callSessionCallback.onSdpReceived(sessionDescription, map);
            }
            this.session.fallbackCallback.onSdpReceived(sessionDescription, map);
        } catch (Exception e) {
            this.session.reportFatalError("listenSdp", e);
        }
    }
}
