// Stands for WebRTC's VideoSink: something a video track is shown on. No frames are decoded here, so
// it is only a target the tracks keep.
package org.webrtc;

public interface VideoSink {
}
