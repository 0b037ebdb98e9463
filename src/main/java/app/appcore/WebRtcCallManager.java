/*
 * Application class that owns the process's call stack: the CallSession for signalling, the
 * WebRTCClient in peer, and a TypingSyncManager. AuthStateWatcher builds these through
 * startSession and drops them when the auth field f becomes null. As the fallback
 * CallSessionCallback, it logs reported failures, decides whether incoming requests are taken,
 * adds remote candidates and applies remote descriptions. makeCall only opens WebRTCCallActivity
 * and needs both session and peer to exist.
 */
package app.appcore;

import android.app.Activity;
import android.content.Intent;

import app.chat.TypingSyncManager;
import app.util.AppUtils;
import app.util.PrefsUtil;

import com.brireza.webrtc.WebRTCCallActivity;
import com.google.firebase.auth.FirebaseAuth;

import java.lang.ref.WeakReference;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;
import org.webrtc.IceCandidate;
import org.webrtc.SessionDescription;

public class WebRtcCallManager extends androidx.multidex.MultiDexApplication implements CallSessionCallback {
    public TypingSyncManager authStateHandle;
    public WeakReference<WebRTCCallActivity> callActivity;
    /**
     * Must hold a non-empty servers array, a username and a credential before startSession builds
     * anything. It is not assigned in this class.
     */
    public JSONObject iceConfig;
    public CallSession session;
    /**
     * Set by onError or by an exception in startSession. While it is true, isWebRtcAvailable
     * returns false. startSession clears it first, so each attempt starts fresh.
     */
    public boolean signalFailed;
    public WebRTCClient peer = null;
    public AuthStateWatcher authListener;

    public final boolean isWebRtcAvailable() {
        boolean available = false;
        if (this.signalFailed) {
            return false;
        }
        if (!PrefsUtil.getBoolean2(this, "webrtc_enabled", false)) {
            return false;
        }
        try {
            // Availability also needs the auth instance's field f to be non-null. An exception
            // here is logged and counts as unavailable.
            if (FirebaseAuth.getInstance().f != null) {
                available = true;
            }
        } catch (Exception e) {
            androidx.activity.Reports.logFirebaseException(e);
        }
        return available;
    }

    @Override
    public final void onError(Exception exc) {
        AppUtils.logWebrtcError(getApplicationContext(), "wre_signalFatalError", exc.toString());
        this.signalFailed = true;
    }

    public final void startSession() {
        this.signalFailed = false;
        if (isWebRtcAvailable()) {
            JSONObject config = this.iceConfig;
            // A missing or empty config returns without logging and leaves session and peer as
            // they were.
            if (config == null || config.length() == 0) {
                return;
            }
            try {
                JSONObject iceServersConfig = this.iceConfig;
                JSONArray servers = iceServersConfig.getJSONArray("servers");
                String username = iceServersConfig.getString("username");
                String credential = iceServersConfig.getString("credential");
                // All three values must be non-empty. For example, an empty credential skips
                // creation without any log entry.
                if (servers.length() != 0 && username.length() != 0 && credential.length() != 0) {
                    FirebaseAuth firebaseAuth = FirebaseAuth.getInstance();
                    String uid = firebaseAuth.f.F0();
                    String userName = PrefsUtil.getString2(this, "username", "session_Prefs");
                    String userPhoto = PrefsUtil.getString2(this, "my_profile_snap", "session_Prefs");
                    // The session gets this object as fallbackCallback, so its setup errors reach
                    // onError and set signalFailed.
                    this.session = new CallSession(uid, userName, userPhoto, this);
                    this.peer = new WebRTCClient(this, servers, username, credential);
                }
            } catch (Exception e) {
                this.signalFailed = true;
                androidx.activity.Reports.logCallException(e);
            }
        }
    }

    @Override
    public final void onIceCandidate(IceCandidate iceCandidate) {
        // Requires peer to be non-null. IceCandidateListener catches anything thrown here and
        // reports it as fatal.
        this.peer.peerConnection.addIceCandidate(iceCandidate);
    }

    public final void makeCall(Activity activity, String userId, String userName, String userPhoto, boolean video) {
        try {
            if (this.peer != null && this.session != null) {
                if (FirebaseAuth.getInstance().f == null) {
                    AppUtils.logWebrtcEvent(getApplicationContext(), "wre_makeWebRTCCall_fail_1");
                    return;
                }
                AppUtils.logWebrtcEvent(getApplicationContext(), "wrl_makeWebRTCCall");
                Intent intent = new Intent(activity, (Class<?>) WebRTCCallActivity.class);
                intent.putExtra("isIncoming", false);
                intent.putExtra("video", String.valueOf(video));
                intent.putExtra("userID", userId);
                intent.putExtra("userName", userName);
                intent.putExtra("userPhoto", userPhoto);
                // NEW_TASK is needed because startActivity is called on the Application context,
                // not on the given activity.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
                return;
            }
            // Reached when session or peer is null. It logs the same event name as the case where
            // the auth field f is null, so the two cannot be told apart in the logs.
            AppUtils.logWebrtcEvent(getApplicationContext(), "wre_makeWebRTCCall_fail_1");
        } catch (Exception e) {
            androidx.activity.Reports.logCallException(e);
        }
    }

    @Override
    public final void onSignalError(kc.c_2 error) {
        AppUtils.logWebrtcError(getApplicationContext(), "wre_signalError", error.toString());
    }

    @Override
    public final void onCallFailed(boolean fatal, Exception exc) {
        AppUtils.logWebrtcError(getApplicationContext(), "wre_signalError", exc.toString());
    }

    @Override
    public final boolean canAcceptCall() {
        // Incoming requests are accepted only while the app is in the foreground. Otherwise
        // CallSignalListener answers busy when CallSession.callback is null.
        return !AppUtils.isAppInBackground(getApplicationContext());
    }

    @Override
    public final void onSdpReceived(SessionDescription sessionDescription, HashMap map) {
        AppUtils.logWebrtcEvent(getApplicationContext(), "wrl_signalClientSdp_1");
        // Applies the remote description to peer's connection. On success, the whole record map is
        // handed to work on a new thread; on failure, the error string is logged.
        SessionDescriptionObserver sessionDescriptionObserver = new SessionDescriptionObserver(0) {
            @Override
            public final void onSetFailure(String str) {
                AppUtils.logWebrtcFailure(WebRtcCallManager.this.getApplicationContext(), "signalClientSdp", str);
            }

            @Override
            public final void onSetSuccess() {
                new Thread(new u1.f(9, WebRtcCallManager.this, map)).start();
            }
        };
        this.peer.peerConnection.setRemoteDescription(sessionDescriptionObserver, sessionDescription);
    }

    @Override
    public final void onRemoteSignal(String type, String from) {
    }

    @Override
    public final void onAnswered() {
    }
}
