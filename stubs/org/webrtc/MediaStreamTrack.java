// Stands for WebRTC's MediaStreamTrack: an audio or video track with an id that can be switched off.
package org.webrtc;

public class MediaStreamTrack {
    private final String id;
    final String kind;

    MediaStreamTrack(String id, String kind) {
        this.id = id;
        this.kind = kind;
    }

    public String id() {
        return id;
    }
}
