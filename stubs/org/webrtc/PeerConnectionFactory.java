// Stands for WebRTC's PeerConnectionFactory: makes loopback peer connections, local tracks and streams,
// and owns the signalling thread their callbacks come on.
package org.webrtc;

import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class PeerConnectionFactory {
    public static class Builder {
        public PeerConnectionFactory createPeerConnectionFactory() {
            return new PeerConnectionFactory();
        }
    }

    private final ExecutorService signaling = Executors.newSingleThreadExecutor();

    public static Builder builder() {
        return new Builder();
    }

    /** Null, as in WebRTC, when a server's address is not a stun:, turn: or turns: URI. */
    public PeerConnection createPeerConnection(List<PeerConnection.IceServer> iceServers, PeerConnection.Observer observer) {
        for (PeerConnection.IceServer server : iceServers) {
            if (!server.uri.matches("(stun|turns?):.+")) {
                return null;
            }
        }
        return new PeerConnection(observer, signaling);
    }

    public AudioSource createAudioSource(MediaConstraints constraints) {
        return new AudioSource();
    }

    public AudioTrack createAudioTrack(String id, AudioSource source) {
        return new AudioTrack(id);
    }

    public VideoSource createVideoSource(boolean isScreencast) {
        return new VideoSource();
    }

    public VideoTrack createVideoTrack(String id, VideoSource source) {
        return new VideoTrack(id);
    }

    public MediaStream createLocalMediaStream(String label) {
        return new MediaStream();
    }

    public void dispose() {
        signaling.shutdown();
    }
}
