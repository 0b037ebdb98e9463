package app.appcore;

import app.database.RunnableTask;

import com.brireza.webrtc.WebRTCCallActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.webrtc.AudioSource;
import org.webrtc.AudioTrack;
import org.webrtc.IceCandidate;
import org.webrtc.MediaConstraints;
import org.webrtc.MediaStream;
import org.webrtc.PeerConnection;
import org.webrtc.PeerConnectionFactory;
import org.webrtc.SessionDescription;
import org.webrtc.SurfaceViewRenderer;
import org.webrtc.VideoSource;
import org.webrtc.VideoTrack;

/**
 * The application's peer: one PeerConnection with the local audio and video tracks, ready for the
 * next call. Candidates and descriptions go to the peer through the manager's CallSession, under
 * calls_data/peerId/selfId, where the peer's listeners read them. The peer is the call screen's
 * remoteUserId.
 */
public final class WebRTCClient implements PeerConnection.Observer {
    public final WebRtcCallManager manager;
    public final List<PeerConnection.IceServer> iceServers = new ArrayList<>();
    public final PeerConnectionFactory factory;
    public PeerConnection peerConnection;
    public WebRTCClientListener listener;
    public VideoTrack localVideoTrack;
    /** The remote video track once the remote description has brought it. */
    public VideoTrack videoTrack;
    public SurfaceViewRenderer remoteRenderer;
    private AudioSource audioSource;
    private VideoSource videoSource;

    public WebRTCClient(WebRtcCallManager webRtcCallManager, JSONArray servers, String username, String credential) throws JSONException {
        this.manager = webRtcCallManager;
        for (int i = 0; i < servers.length(); i++) {
            iceServers.add(PeerConnection.IceServer.builder(servers.getString(i)).setUsername(username).setPassword(credential).createIceServer());
        }
        this.factory = PeerConnectionFactory.builder().createPeerConnectionFactory();
        prepare();
    }

    /**
     * Makes the connection with the local tracks when there is none. An existing one is kept, so a
     * remote offer already set on it stays.
     */
    public final void prepare() {
        if (peerConnection != null) {
            return;
        }
        peerConnection = factory.createPeerConnection(iceServers, this);
        MediaStream stream = factory.createLocalMediaStream("local_stream");
        audioSource = factory.createAudioSource(new MediaConstraints());
        AudioTrack audioTrack = factory.createAudioTrack("local_audio", audioSource);
        videoSource = factory.createVideoSource(false);
        localVideoTrack = factory.createVideoTrack("local_video", videoSource);
        stream.addTrack(audioTrack);
        stream.addTrack(localVideoTrack);
        peerConnection.addStream(stream);
    }

    /**
     * Ends the last call's connection and tracks, and makes a fresh connection for the next call.
     */
    public final void dispose() {
        if (peerConnection != null) {
            peerConnection.close();
            peerConnection.dispose();
            peerConnection = null;
        }
        if (audioSource != null) {
            audioSource.dispose();
            audioSource = null;
        }
        if (videoSource != null) {
            videoSource.dispose();
            videoSource = null;
        }
        videoTrack = null;
        remoteRenderer = null;
        prepare();
    }

    public final void setVideoRenderers(SurfaceViewRenderer localRenderer, SurfaceViewRenderer remote) {
        this.remoteRenderer = remote;
        if (localVideoTrack != null && localRenderer != null) {
            localVideoTrack.addSink(localRenderer);
        }
        if (videoTrack != null && remote != null) {
            videoTrack.addSink(remote);
        }
    }

    /**
     * The offer or answer is written for the peer first, then set here, so it reaches the peer
     * before the candidates it brings.
     */
    public final void sendLocalDescription(SessionDescription sessionDescription) {
        WebRTCCallActivity activity = callActivity();
        if (activity == null || manager.session == null) {
            return;
        }
        manager.session.sendSdp(sessionDescription, activity.remoteUserId, activity.isVideoCall);
        peerConnection.setLocalDescription(new SessionDescriptionObserver(3), sessionDescription);
    }

    private WebRTCCallActivity callActivity() {
        return manager.callActivity == null ? null : manager.callActivity.get();
    }

    @Override
    public final void onSignalingChange(PeerConnection.SignalingState state) {
        androidx.activity.Reports.breadcrumb("signaling state " + state);
    }

    /** CONNECTED means the call is up: the call screen shows it on its UI thread. */
    @Override
    public final void onIceConnectionChange(PeerConnection.IceConnectionState state) {
        WebRTCCallActivity activity = callActivity();
        if (state == PeerConnection.IceConnectionState.CONNECTED && activity != null && listener != null) {
            activity.runOnUiThread(new RunnableTask(activity, 14));
        }
    }

    @Override
    public final void onIceCandidate(IceCandidate candidate) {
        WebRTCCallActivity activity = callActivity();
        CallSession session = manager.session;
        if (activity == null || session == null) {
            return;
        }
        HashMap map = new HashMap();
        map.put("sdpMid", candidate.sdpMid);
        map.put("sdpMLineIndex", (long) candidate.sdpMLineIndex);
        map.put("sdp", candidate.sdp);
        session.callDataRef.f(activity.remoteUserId).f(session.selfId).f("candidates").push().i(map);
    }

    @Override
    public final void onAddStream(MediaStream stream) {
        if (stream.videoTracks.isEmpty()) {
            return;
        }
        videoTrack = stream.videoTracks.get(0);
        if (remoteRenderer != null) {
            videoTrack.addSink(remoteRenderer);
        }
    }
}
