// Stands for WebRTC's VideoSource (the camera input a video track is made from).
package org.webrtc;

public class VideoSource {
    VideoSource() {
    }

    /** Nothing native is held here, so there is nothing to free. */
    public void dispose() {
    }
}
