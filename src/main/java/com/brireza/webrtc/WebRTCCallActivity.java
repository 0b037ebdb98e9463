/*
 * Runs one voice or video call screen for either the caller or the callee. onCreate reads the
 * intent extras and binds to the signaling session and peer client held by the application object,
 * making itself their callback and listener. It then checks permissions, and either rings for an
 * incoming call or sends a "req" signal and starts a connecting timer for an outgoing one. Remote
 * events arrive through the overridden callbacks: onAnswered creates an offer, SDP and ICE
 * candidates go into the peer connection, and errors lead to endCall. Ending, destroying and
 * permission denial all pass through releaseResources, while callStatus and the timer fields hold
 * state shared between these callbacks.
 */
package com.brireza.webrtc;

import android.media.AudioManager;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.activity.Reports;

import com.brireza.CustomDataHolders.RequestType;

import app.appcore.CallDurationTimer;
import app.appcore.CallSession;
import app.appcore.CallTimeoutTimer;
import app.appcore.ConnectTimeoutTimer;
import app.appcore.NotOnlineTimer;
import app.appcore.OfferObserver;
import app.appcore.SdpAnswerObserver;
import app.appcore.SessionDescriptionObserver;
import app.appcore.WebRTCClient;
import app.appcore.WebRTCClientListener;
import app.appcore.WebRTCManager;
import app.appcore.WebRtcCallManager;

import app.base.SessionActivity;

import app.request.RequestHelper;
import app.request.ServerRequestTask;

import app.util.AppUtils;
import app.util.DialogUtils;
import app.util.GoToSettingsListener;
import app.util.RingtonePlayer;

import com.turkiye.turkiye.R;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.webrtc.IceCandidate;
import org.webrtc.MediaConstraints;
import org.webrtc.SessionDescription;
import org.webrtc.SurfaceViewRenderer;
import pub.devrel.easypermissions.EasyPermissions;

public class WebRTCCallActivity extends SessionActivity implements EasyPermissions.PermissionCallbacks, WebRTCManager,
        WebRTCClientListener {
    /**
     * Taken from the application's session in initCall, used to send the "req" and "hangup"
     * signals, and its callback is cleared in onDestroy.
     */
    public CallSession signalingClient;
    public WebRTCClient webRTCClient;
    public TextView callStateText;
    /**
     * Started in onAnswered once the connecting timer is cancelled, and cancelled and nulled by
     * doAnswer and releaseResources.
     */
    public ConnectTimeoutTimer ringingTimer;
    /**
     * Started for an outgoing call right after the "req" signal, and replaced by ringingTimer when
     * onAnswered runs.
     */
    public NotOnlineTimer connectingTimer;
    public boolean isIncomingCall;
    public boolean isVideoCall;
    public SurfaceViewRenderer localVideoView, remoteVideoView;
    public RingtonePlayer ringtonePlayer;
    /**
     * Read by stopCallTimer, which reports the call to the server only above 5 seconds and then
     * resets this to 0.
     */
    public int callDurationSeconds;
    public CallDurationTimer callDurationTimer;
    public String remoteUserId;
    public static final int INITIAL_STATE = 0;
    /**
     * Set to 1 after "req" is sent, 2 in onAnswered and 5 on a non-busy remote signal; endCall
     * sends "hangup" unless it equals 4.
     */
    public int callStatus;
    public TextView videoCallStateText;
    /**
     * Written by releaseResources as the negation of its argument.
     */
    public boolean isCallActive;
    public AudioManager audioManager;

    /**
     * Always answers false while this activity is the call screen.
     */
    @Override
    public final boolean canAcceptCall() {
        return false;
    }

    /**
     * Back presses are swallowed, so the screen closes only through paths that call finish:
     * endCall, permission denial or failed setup in onCreate.
     */
    @Override
    public final void onBackPressed() { }

    /**
     * Puts the user name on both the voice and video labels, and loads the photo or hides its view
     * when no URL is given. It then takes the shared session and peer from the WebRtcCallManager
     * application, which keeps only a weak reference to this activity. Those two fields stay null
     * until this runs, so it must come before any signaling or peer call.
     */
    public final void initCall(String remoteUserID, String userName, String profileImageURL, boolean isVideoCall) {
        this.remoteUserId = remoteUserID;
        this.isVideoCall = isVideoCall;
        TextView uname = findViewById(R.id.remoteUser);
        uname.setText(userName);
        TextView videoUname = findViewById(R.id.videoRemoteUser);
        videoUname.setText(userName);
        if (profileImageURL != null) {
            ImageView img = findViewById(R.id.profile_pic_img);
            AppUtils.loadImage(profileImageURL, img);
        } else {
            View av = findViewById(R.id.profile_pic_img);
            av.setVisibility(View.GONE);
        }
        this.signalingClient = ((WebRtcCallManager) getApplication()).session;
        this.webRTCClient = ((WebRtcCallManager) getApplication()).peer;
        ((WebRtcCallManager) getApplication()).callActivity = new WeakReference<>(this);

        // Routes session and peer events to this activity; onDestroy sets both back to null.
        signalingClient.callback = this;
        webRTCClient.listener = this;

        this.audioManager = ((AudioManager) getSystemService(AUDIO_SERVICE));
        // Bluetooth SCO is started only when it is not already on, and onDestroy stops it.
        if (!audioManager.isBluetoothScoOn()) audioManager.startBluetoothSco();
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.webrtc_calling);
        localVideoView = findViewById(R.id.surface_view);
        remoteVideoView = findViewById(R.id.surface_view2);
        ringtonePlayer = new RingtonePlayer(this);
        callStateText = findViewById(R.id.callState);
        videoCallStateText = findViewById(R.id.videoCallState);
        isVideoCall = false;
        // A missing extras bundle or any failure during initCall is reported and the activity
        // finishes, since the call cannot be set up without the remote user and clients.
        try {
            Bundle extras = getIntent().getExtras();
            isIncomingCall = extras.getBoolean("isIncoming");
            // Video only when the "video" extra equals "true" in any letter case; a missing extra
            // means a voice call.
            boolean video = extras.getString("video") != null && extras.getString("video").equalsIgnoreCase("true");
            initCall(extras.getString("userID"), extras.getString("userName"), extras.getString("userPhoto"), video);
        } catch (Exception e) {
            Reports.breadcrumb("exception => is Incoming call: " + isIncomingCall);
            Reports.reportException("logWebRTCInfoException", e);
            finish();
            return;
        }

        // 2 = video call permissions, 1 = voice call permissions
        int what = isVideoCall ? 2 : 1;
        // Runtime permissions do not exist before Android M, so renderers attach at once there.
        // From M on they attach only if permissions are held; otherwise the request result comes
        // back through onPermissionsGranted or onPermissionsDenied.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            if (isVideoCall) webRTCClient.setVideoRenderers(localVideoView, remoteVideoView);
        } else {
            String[] perms = AppUtils.getRequiredPermissions(what);
            if (EasyPermissions.hasPermissions(this, perms)) {
                if (isVideoCall) webRTCClient.setVideoRenderers(localVideoView, remoteVideoView);
            } else
                AppUtils.requestPermissions(what, this,
                        getString(what == 2 ? R.string.request_video : R.string.request_voice),
                        perms);
        }
        String callScreenState;
        // Incoming: the peer is prepared, the state text is blanked and the answer, decline and
        // block controls are shown. The ringtone then loops until doAnswer or releaseResources
        // stops it.
        if (isIncomingCall) {
            webRTCClient.prepare();
            callStateText.setText("");
            videoCallStateText.setText("");
            updateCallButtons(1);
            ringtonePlayer.play(R.raw.ringing, true);

        } else {
            // Outgoing: shows "connecting" with only the end-call button. releaseResources(false)
            // clears any previous session data and peer connection before callStatus becomes 1 and
            // "req" is sent.
            callScreenState = getString(R.string.call_connecting);
            callStateText.setText(callScreenState);
            videoCallStateText.setText(callScreenState);
            updateCallButtons(2);
            releaseResources(false);
            callStatus = 1;
            signalingClient.sendSignal(remoteUserId, "req");
            // onAnswered cancels this timer when the other side responds.
            connectingTimer = new NotOnlineTimer(this);
            connectingTimer.start();
        }
    }

    /**
     * State 1 is the incoming layout with answer, decline and block; state 2 leaves only end call.
     * Any other value changes nothing, and for video calls the answer button gets the video icon.
     */
    public final void updateCallButtons(int state) {
        if (state == 1) {
            findViewById(R.id.answerButton).setVisibility(View.VISIBLE);
            findViewById(R.id.declineButton).setVisibility(View.VISIBLE);
            findViewById(R.id.endCallButton).setVisibility(View.INVISIBLE);
            findViewById(R.id.blockWrapper).setVisibility(View.VISIBLE);
            if (isVideoCall)
                ((ImageButton) findViewById(R.id.answerButton)).setImageResource(R.drawable.video_call);

        } else if (state == 2) {
            findViewById(R.id.answerButton).setVisibility(View.INVISIBLE);
            findViewById(R.id.declineButton).setVisibility(View.INVISIBLE);
            findViewById(R.id.endCallButton).setVisibility(View.VISIBLE);
            findViewById(R.id.blockWrapper).setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public final void onCallEnded() {
        endCall();
    }

    /**
     * The screen stays open when show is false.
     */
    @Override
    public final void onCallFailed(boolean show, Exception e) {
        if (show) endCall();
    }

    @Override
    public final void onSignalError(kc.c_2 e) {
        endCall();
    }

    @Override
    public final void onError(Exception e) {
        endCall();
    }

    /**
     * Detaches from the application, turns the speaker off and stops SCO. The peer listener is
     * cleared before the connection is closed, so later peer events are not delivered here. A
     * failure closing the peer is logged, and the session callback is still cleared and resources
     * still released.
     */
    @Override
    public final void onDestroy() {
        super.onDestroy();
        ((WebRtcCallManager) getApplication()).callActivity = null;
        setSpeakerphone(false);
        if (audioManager != null) audioManager.stopBluetoothSco();
        try {
            this.webRTCClient.listener = null;
            try {
                if (webRTCClient.peerConnection != null) {
                    webRTCClient.peerConnection.close();
                    webRTCClient.peerConnection.dispose();
                }
                webRTCClient.peerConnection = null;
            } catch (Exception e) {
                Reports.logCallException(e);
            }
            this.signalingClient.callback = null;
            releaseResources(false);
        } catch (Exception e) {
            Reports.logCallException(e);
        }
    }

    /**
     * The common exit for decline, hangup, block and every error callback: signal the remote side,
     * release everything, then close the screen.
     */
    public final void endCall() {
        if (callStatus != 4)
            signalingClient.sendSignal(remoteUserId, "hangup");
        releaseResources(false);
        finish();
    }

    /**
     * With false it also stops the ringtone and cancels the connecting and ringing timers; in both
     * cases it stops the duration timer and tears down the peer connection. Every shown caller
     * passes false, so isCallActive ends up true.
     */
    public final void releaseResources(boolean wasUserCall) {
        isCallActive = !wasUserCall;
        if (!wasUserCall) {
            // The player is stopped before its resources are released, then nulled so a later call
            // to this method skips it.
            if (ringtonePlayer.mediaPlayer != null) {
                ringtonePlayer.mediaPlayer.stop();
                ringtonePlayer.mediaPlayer.reset();
                ringtonePlayer.mediaPlayer.release();
                ringtonePlayer.mediaPlayer = null;
            }
            if (connectingTimer != null) connectingTimer.cancel();
            connectingTimer = null;
            if (ringingTimer != null) ringingTimer.cancel();
            ringingTimer = null;
        }
        stopCallTimer(false);
        if (ringingTimer != null) ringingTimer.cancel();
        ringingTimer = null;
        // These checks only leave a breadcrumb; the exception a null client raises below is caught
        // and logged.
        if (signalingClient == null)
            Reports.breadcrumb("is Incoming call: " + isIncomingCall + " - signalingClient is null");
        if (webRTCClient == null)
            Reports.breadcrumb("is Incoming call: " + isIncomingCall + " - webRTCClient is null");
        try {
            signalingClient.clearCallData();
            try {
                // The connection is closed before it is disposed and then nulled, so onDestroy
                // skips it. A failure here is logged and webRTCClient.dispose still runs.
                if (webRTCClient.peerConnection != null) {
                    webRTCClient.peerConnection.close();
                    webRTCClient.peerConnection.dispose();
                }
                webRTCClient.peerConnection = null;
            } catch (Exception e) {
                Reports.logCallException(e);
            }
            webRTCClient.dispose();
        } catch (Exception e) {
            Reports.logCallException(e);
        }
    }

    @Override
    public final void onSdpReceived(SessionDescription sessionDescription, HashMap dataChannelBufferMap) {
        // Needs peerConnection to exist, and the observer receives the result of applying the
        // remote description.
        this.webRTCClient.peerConnection.setRemoteDescription(new SessionDescriptionObserver(0), sessionDescription);
    }

    @Override
    public final void onConnectionLost() {

    }

    @Override
    public final void onIceCandidate(IceCandidate candidate) {
        // Adds each remote candidate directly, so peerConnection must not be null when candidates
        // arrive.
        webRTCClient.peerConnection.addIceCandidate(candidate);
    }

    /**
     * Callee answer path: silences the ringtone, cancels both timers, updates the session for the
     * remote user and creates the local answer. SdpAnswerObserver handles the answer once it is
     * created.
     */
    public void doAnswer(View v) {
        AppUtils.logWebrtcEvent(this, "wrl_answerCall_1");
        if (ringtonePlayer.mediaPlayer != null) {
            ringtonePlayer.mediaPlayer.stop();
            ringtonePlayer.mediaPlayer.reset();
            ringtonePlayer.mediaPlayer.release();
            ringtonePlayer.mediaPlayer = null;
        }
        if (connectingTimer != null) connectingTimer.cancel();
        connectingTimer = null;
        if (ringingTimer != null) ringingTimer.cancel();
        ringingTimer = null;
        signalingClient.requestRef.f(remoteUserId).i(null);
        webRTCClient.peerConnection.createAnswer(new SdpAnswerObserver(webRTCClient), new MediaConstraints());
    }

    /**
     * Decline and hangup take the same endCall path.
     */
    public void doDecline(View v) {
        endCall();
    }

    public void doHangup(View v) {
        endCall();
    }

    /**
     * Does nothing when no duration timer runs. Otherwise, with false and over 5 seconds, it logs
     * the call; for example, a 6 s call sends type "ended" and val "6", while a 5 s call sends
     * nothing. The timer is then cancelled and the count reset to 0.
     */
    public final void stopCallTimer(boolean wasUserCall) {
        if (callDurationTimer == null) return;
        if (!wasUserCall && callDurationSeconds > 5) {
            AppUtils.logWebrtcEvent(this, "stopCallDurationTimer");
            HashMap<String, String> params = new HashMap<>();
            params.put("userid", remoteUserId);
            params.put("type", "ended");
            params.put("val", String.valueOf(callDurationSeconds));
            if (isVideoCall) params.put("video", "true");
            RequestHelper.addAuthParams(this, params, "910");
            new ServerRequestTask(params, this, RequestType.WEBRTC_LOG).execute();
        }
        callDurationTimer.cancel();
        callDurationTimer = null;
        callDurationSeconds = 0;
    }

    /**
     * Caller side once the callee responds: callStatus becomes 2, video renderers attach, and an
     * offer is created for OfferObserver to handle. The screen switches to "ringing" with a
     * looping ringback, and the connecting timer is swapped for the ringing timer.
     */
    @Override
    public final void onAnswered() {
        AppUtils.logWebrtcEvent(this, "wrl_ackStartCall_1");
        callStatus = 2;
        if (isVideoCall) {
            webRTCClient.setVideoRenderers(localVideoView, remoteVideoView);
        }
        MediaConstraints constraints = new MediaConstraints();
        // Both audio and video reception are requested even for voice calls.
        constraints.mandatory.add(new MediaConstraints.KeyValuePair("OfferToReceiveAudio", "true"));
        constraints.mandatory.add(new MediaConstraints.KeyValuePair("OfferToReceiveVideo", "true"));
        webRTCClient.peerConnection.createOffer(new OfferObserver(webRTCClient), constraints);
        String rc = getString(R.string.call_ringing);
        callStateText.setText(rc);
        videoCallStateText.setText(rc);
        ringtonePlayer.play(R.raw.ringback, true);
        if (connectingTimer != null) connectingTimer.cancel();
        connectingTimer = null;
        ringingTimer = new ConnectTimeoutTimer(this);
        ringingTimer.start();
    }

    @Override
    public final void onRemoteSignal(String type, String fromUser) {
        // Signals from any user other than the current remote user are ignored.
        if (!fromUser.equals(this.remoteUserId)) return;
        if (type.equals("busy")) {
            // "busy" loops the busy tone and starts a CallTimeoutTimer; any other type sets
            // callStatus to 5 and posts work to the UI thread.
            ringtonePlayer.play(R.raw.busy, true);
            new CallTimeoutTimer(this).start();
        } else {
            callStatus = 5;
            runOnUiThread(new androidx.activity.b_2(this, 16));
        }
    }

    /**
     * Fetches AudioManager anew instead of using the field, so it also works from onDestroy when
     * initCall never ran; any exception is logged.
     */
    public final void setSpeakerphone(boolean isOn) {
        try {
            final AudioManager am = (AudioManager) getSystemService(AUDIO_SERVICE);
            if (am != null) am.setSpeakerphoneOn(isOn);
        } catch (Exception e) {
            Reports.logCallException(e);
        }
    }

    @Override
    public final void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Hands the result to EasyPermissions, which calls onPermissionsGranted or
        // onPermissionsDenied.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    @Override
    public final void onPermissionsGranted(int requestCode, List granted) {
        // A grant may cover only some permissions, so nothing happens until every permission for
        // this request code is held.
        if (!EasyPermissions.hasPermissions(this, AppUtils.getRequiredPermissions(requestCode)))
            return;
        if (isVideoCall) webRTCClient.setVideoRenderers(localVideoView, remoteVideoView);
    }

    @Override
    public final void onPermissionsDenied(int requestCode, List<String> denied) {
        // When any permission is permanently denied, a dialog offers settings or cancel and the
        // method returns without finishing. Otherwise the call is released and the screen closes.
        if (EasyPermissions.somePermissionPermanentlyDenied(this, denied)) {
            String msg = getString(R.string.request_voice_final_deny);
            com.applovin.impl.mediation.debugger.ui.testmode.d_2 s1 =
                    new com.applovin.impl.mediation.debugger.ui.testmode.d_2(this, 10);
            com.applovin.impl.a.a.b.a.d_2 s2 = new com.applovin.impl.a.a.b.a.d_2(this, 10);
            DialogUtils.showPlainDialog(this, msg, null, R.drawable.info_square_theme_compatible, getString(
                    R.string.go_to_settings_btn), getString(R.string.action_cancel), new GoToSettingsListener(s1 , this), s2);
            return;
        }
        releaseResources(false);
        finish();
    }

    /**
     * The two speaker buttons swap visibility so only the opposite action is offered.
     */
    public void speakerOn(final View v) {
        findViewById(R.id.speakerOn).setVisibility(View.INVISIBLE);
        findViewById(R.id.speakerOff).setVisibility(View.VISIBLE);
        setSpeakerphone(true);
    }

    public void speakerOff(final View v) {
        findViewById(R.id.speakerOff).setVisibility(View.INVISIBLE);
        findViewById(R.id.speakerOn).setVisibility(View.VISIBLE);
        setSpeakerphone(false);
    }

    /**
     * Sends the block request for the remote user and ends the call at once, without waiting for
     * the reply.
     */
    public void doBlock(View v) {
        showProgressDialog();
        RequestHelper.sendRequest(this, remoteUserId, "70", RequestType.BLOCK_USER, false);
        endCall();
    }
}
