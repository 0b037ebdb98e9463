package app.appcore;

import org.webrtc.SessionDescription;

/**
 * Watches createAnswer: the answer goes to the caller and becomes the local description.
 */
public class SdpAnswerObserver extends SessionDescriptionObserver {
    public final WebRTCClient client;

    public SdpAnswerObserver(WebRTCClient webRTCClient) {
        super(2);
        this.client = webRTCClient;
    }

    @Override
    public final void onCreateSuccess(SessionDescription sessionDescription) {
        client.sendLocalDescription(sessionDescription);
    }
}
