// Stands for WebRTC's VideoSource (the camera input a video track is made from).
package org.webrtc;

public class VideoSource {
    VideoSource() {
    }
}
