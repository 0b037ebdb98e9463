package app.appcore;

import org.webrtc.SessionDescription;

/**
 * Watches createOffer: the offer goes to the peer and becomes the local description.
 */
public class OfferObserver extends SessionDescriptionObserver {
    public final WebRTCClient client;

    public OfferObserver(WebRTCClient webRTCClient) {
        super(1);
        this.client = webRTCClient;
    }

    @Override
    public final void onCreateSuccess(SessionDescription sessionDescription) {
        client.sendLocalDescription(sessionDescription);
    }
}
