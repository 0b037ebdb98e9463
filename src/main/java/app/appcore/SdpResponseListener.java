package app.appcore;

/**
 * Ties SDP updates to its session. CallSession registers and removes it.
 */
public final class SdpResponseListener implements kc.m_2 {
    public final CallSession session;

    public SdpResponseListener(CallSession callSession) {
        this.session = callSession;
    }
}
