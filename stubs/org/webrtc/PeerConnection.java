// Stands for WebRTC's PeerConnection as a loopback peer: it writes an offer or answer SDP from its
// tracks and the constraints, checks each description against the signalling state, hands out a host
// candidate per media line once its local description is set, reports the remote tracks once the
// remote description is set, and goes CHECKING then CONNECTED when both descriptions are set and a
// remote candidate has come in. Every callback comes on the factory's signalling thread.
package org.webrtc;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executor;

public class PeerConnection {
    public enum SignalingState { STABLE, HAVE_LOCAL_OFFER, HAVE_REMOTE_OFFER, CLOSED }

    public enum IceConnectionState { NEW, CHECKING, CONNECTED, CLOSED }

    public interface Observer {
        void onSignalingChange(SignalingState state);

        void onIceConnectionChange(IceConnectionState state);

        void onIceCandidate(IceCandidate candidate);

        void onAddStream(MediaStream stream);
    }

    public static class IceServer {
        final String uri;

        IceServer(String uri) {
            this.uri = uri;
        }

        public static Builder builder(String uri) {
            return new Builder(uri);
        }

        public static class Builder {
            private final String uri;

            Builder(String uri) {
                this.uri = uri;
            }

            public Builder setUsername(String username) {
                return this;
            }

            public Builder setPassword(String password) {
                return this;
            }

            public IceServer createIceServer() {
                return new IceServer(uri);
            }
        }
    }

    private final Observer observer;
    private final Executor signaling;
    private final List<MediaStreamTrack> localTracks = new ArrayList<>();
    private SessionDescription local;
    private SessionDescription remote;
    private SignalingState signalingState = SignalingState.STABLE;
    private IceConnectionState iceState = IceConnectionState.NEW;
    private int remoteCandidates;

    PeerConnection(Observer observer, Executor signaling) {
        this.observer = observer;
        this.signaling = signaling;
    }

    public synchronized boolean addStream(MediaStream stream) {
        localTracks.addAll(stream.audioTracks);
        localTracks.addAll(stream.videoTracks);
        return true;
    }

    public synchronized void createOffer(SdpObserver sdpObserver, MediaConstraints constraints) {
        if (signalingState != SignalingState.STABLE) {
            signaling.execute(() -> sdpObserver.onCreateFailure("CreateOffer called in state " + signalingState));
            return;
        }
        List<String[]> lines = new ArrayList<>();
        for (String kind : new String[] {"audio", "video"}) {
            boolean send = hasLocal(kind);
            if (send || constraints.isTrue(kind.equals("audio") ? "OfferToReceiveAudio" : "OfferToReceiveVideo")) {
                lines.add(new String[] {kind, String.valueOf(lines.size()), send ? "sendrecv" : "recvonly"});
            }
        }
        SessionDescription offer = new SessionDescription(SessionDescription.Type.OFFER, sdp(lines));
        signaling.execute(() -> sdpObserver.onCreateSuccess(offer));
    }

    public synchronized void createAnswer(SdpObserver sdpObserver, MediaConstraints constraints) {
        if (signalingState != SignalingState.HAVE_REMOTE_OFFER) {
            signaling.execute(() -> sdpObserver.onCreateFailure("CreateAnswer can't be called before SetRemoteDescription"));
            return;
        }
        List<String[]> lines = new ArrayList<>();
        for (String[] line : mediaLines(remote)) {
            lines.add(new String[] {line[0], line[1], hasLocal(line[0]) ? "sendrecv" : "recvonly"});
        }
        SessionDescription answer = new SessionDescription(SessionDescription.Type.ANSWER, sdp(lines));
        signaling.execute(() -> sdpObserver.onCreateSuccess(answer));
    }

    public synchronized void setLocalDescription(SdpObserver sdpObserver, SessionDescription description) {
        if (!apply(description, SignalingState.HAVE_LOCAL_OFFER, SignalingState.HAVE_REMOTE_OFFER, sdpObserver)) {
            return;
        }
        local = description;
        List<String[]> lines = mediaLines(description);
        for (int i = 0; i < lines.size(); i++) {
            IceCandidate candidate = new IceCandidate(lines.get(i)[1], i,
                    "candidate:" + (i + 1) + " 1 udp 2122260223 127.0.0.1 " + (50000 + i) + " typ host");
            signaling.execute(() -> observer.onIceCandidate(candidate));
        }
        connectIfReady();
    }

    public synchronized void setRemoteDescription(SdpObserver sdpObserver, SessionDescription description) {
        if (mediaLines(description).isEmpty()) {
            signaling.execute(() -> sdpObserver.onSetFailure("Failed to parse SessionDescription: no media line"));
            return;
        }
        if (!apply(description, SignalingState.HAVE_REMOTE_OFFER, SignalingState.HAVE_LOCAL_OFFER, sdpObserver)) {
            return;
        }
        remote = description;
        MediaStream stream = new MediaStream();
        for (String[] line : mediaLines(description)) {
            if (line[2].startsWith("send")) {
                if (line[0].equals("audio")) {
                    stream.addTrack(new AudioTrack("remote_audio" + line[1]));
                } else {
                    stream.addTrack(new VideoTrack("remote_video" + line[1]));
                }
            }
        }
        signaling.execute(() -> observer.onAddStream(stream));
        connectIfReady();
    }

    /** False when there is no remote description yet or the candidate names no remote media line. */
    public synchronized boolean addIceCandidate(IceCandidate candidate) {
        if (remote == null || candidate.sdpMLineIndex < 0 || candidate.sdpMLineIndex >= mediaLines(remote).size()) {
            return false;
        }
        remoteCandidates++;
        connectIfReady();
        return true;
    }

    /** Closes the connection; nothing native is held here to free. */
    public void dispose() {
        close();
    }

    public synchronized void close() {
        if (signalingState == SignalingState.CLOSED) {
            return;
        }
        signalingState = SignalingState.CLOSED;
        iceState = IceConnectionState.CLOSED;
        signaling.execute(() -> observer.onIceConnectionChange(IceConnectionState.CLOSED));
        signaling.execute(() -> observer.onSignalingChange(SignalingState.CLOSED));
    }

    /** An offer moves STABLE to offerState; an answer moves answerFrom back to STABLE. */
    private boolean apply(SessionDescription description, SignalingState offerState, SignalingState answerFrom, SdpObserver sdpObserver) {
        SignalingState next;
        if (description.type == SessionDescription.Type.OFFER && signalingState == SignalingState.STABLE) {
            next = offerState;
        } else if (description.type != SessionDescription.Type.OFFER && signalingState == answerFrom) {
            next = SignalingState.STABLE;
        } else {
            String error = "Called with SDP of type " + description.type.canonicalForm() + " in state " + signalingState;
            signaling.execute(() -> sdpObserver.onSetFailure(error));
            return false;
        }
        signalingState = next;
        signaling.execute(sdpObserver::onSetSuccess);
        signaling.execute(() -> observer.onSignalingChange(next));
        return true;
    }

    private void connectIfReady() {
        if (iceState == IceConnectionState.NEW && signalingState == SignalingState.STABLE
                && local != null && remote != null && remoteCandidates > 0) {
            iceState = IceConnectionState.CONNECTED;
            signaling.execute(() -> observer.onIceConnectionChange(IceConnectionState.CHECKING));
            signaling.execute(() -> observer.onIceConnectionChange(IceConnectionState.CONNECTED));
        }
    }

    private boolean hasLocal(String kind) {
        for (MediaStreamTrack track : localTracks) {
            if (track.kind.equals(kind)) {
                return true;
            }
        }
        return false;
    }

    /** Each line is {kind, mid, direction}. */
    private static String sdp(List<String[]> lines) {
        StringBuilder sdp = new StringBuilder("v=0\r\no=- " + System.nanoTime() + " 2 IN IP4 127.0.0.1\r\ns=-\r\nt=0 0\r\n");
        for (String[] line : lines) {
            sdp.append("m=").append(line[0]).append(line[0].equals("audio") ? " 9 UDP/TLS/RTP/SAVPF 111" : " 9 UDP/TLS/RTP/SAVPF 96")
                    .append("\r\na=mid:").append(line[1]).append("\r\na=").append(line[2]).append("\r\n");
        }
        return sdp.toString();
    }

    private static List<String[]> mediaLines(SessionDescription description) {
        List<String[]> lines = new ArrayList<>();
        if (description == null || description.description == null || !description.description.startsWith("v=0")) {
            return lines;
        }
        String[] line = null;
        for (String text : description.description.split("\r?\n")) {
            if (text.startsWith("m=")) {
                line = new String[] {text.substring(2).split(" ")[0], String.valueOf(lines.size()), "sendrecv"};
                lines.add(line);
            } else if (line != null && text.startsWith("a=mid:")) {
                line[1] = text.substring(6);
            } else if (line != null && text.matches("a=(sendrecv|sendonly|recvonly|inactive)")) {
                line[2] = text.substring(2);
            }
        }
        return lines;
    }
}
