package app.appcore;

/**
 * Peer events for the call screen that holds the WebRTCClient.
 */
public interface WebRTCClientListener {
    void onCallEnded();

    void onConnectionLost();
}
