// Stands for WebRTC's SdpObserver: the outcome of createOffer/createAnswer and of setting a description.
package org.webrtc;

public interface SdpObserver {
    void onCreateSuccess(SessionDescription sdp);

    void onSetSuccess();

    void onCreateFailure(String error);

    void onSetFailure(String error);
}
