/*
 * Receiver of CallSession events: admission of incoming requests, answers, remote busy or hangup
 * signals, remote descriptions, ICE candidates, and failures split into call, setup and listener
 * errors.
 */
package app.appcore;

import java.util.HashMap;

import org.webrtc.IceCandidate;
import org.webrtc.SessionDescription;

public interface CallSessionCallback {
    boolean canAcceptCall();

    void onAnswered();

    void onCallFailed(boolean fatal, Exception exc);

    void onError(Exception exc);

    void onIceCandidate(IceCandidate iceCandidate);

    void onRemoteSignal(String type, String from);

    void onSdpReceived(SessionDescription sessionDescription, HashMap map);

    void onSignalError(kc.c_2 error);
}
