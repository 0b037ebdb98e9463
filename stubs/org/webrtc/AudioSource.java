// Stands for WebRTC's AudioSource (the microphone input an audio track is made from).
package org.webrtc;

public class AudioSource {
    AudioSource() {
    }

    /** Nothing native is held here, so there is nothing to free. */
    public void dispose() {
    }
}
