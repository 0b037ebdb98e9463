/*
 * Runs one of five UI actions chosen by kind on a target object, so one Runnable class can be
 * posted for logout, interstitial, session and call-start work. run casts target to the activity
 * or fragment that its kind needs, so the two constructor arguments must agree. Any kind outside
 * 10 to 14 does nothing, and kinds 10 and 13 run the same logout steps on different activity
 * types.
 */
package app.database;

import android.content.Intent;
import android.media.MediaPlayer;
import android.os.CountDownTimer;
import android.view.View;

import app.base.AdAwareActivity;
import app.base.SessionActivity;
import app.config.ConfigLoader;
import app.request.RequestHelper;
import app.appcore.CallDurationTimer;
import app.appcore.WebRTCClient;
import com.brireza.Data.Session;
import app.util.AppUtils;
import app.util.RingtonePlayer;

import com.brireza.MainActivityFragments.BaseAdFragment;
import com.brireza.MainActivityFragments.MyProfileFragment;
import com.brireza.activities.DeactivatedLoginActivity;
import com.brireza.activities.MainActivity;
import com.brireza.activities.StartActivity;
import com.brireza.helper.MyApplication;
import com.brireza.webrtc.WebRTCCallActivity;
import com.turkiye.turkiye.R;

import org.webrtc.SurfaceViewRenderer;
import org.webrtc.VideoTrack;

public final class RunnableTask implements Runnable {

    public final int kind;
    public final Object target;

    public RunnableTask(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 10:
                AdAwareActivity adAwareActivity = (AdAwareActivity) this.target;
                boolean resumed = AdAwareActivity.isResumed;
                adAwareActivity.getClass();
                // Removes the stored user session before StartActivity launches; the extras mark
                // the launch with show_pwd false and from_logout true.
                Session.removeUserSession(adAwareActivity);
                Intent intent = new Intent(adAwareActivity.getApplicationContext(), StartActivity.class);
                intent.putExtra("show_pwd", false);
                intent.putExtra("from_logout", true);
                // NEW_TASK together with CLEAR_TASK makes StartActivity the root of a fresh task
                // with earlier activities cleared, so Back cannot return to the logged-in screens,
                // and finish also ends this activity.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                adAwareActivity.startActivity(intent);
                adAwareActivity.finish();
                break;
            case 11:
                BaseAdFragment fragment = (MyProfileFragment) this.target;
                int value = MyProfileFragment.unsetValue;
                // Passes the fragment's host activity and a new ConfigLoader to the application so
                // it can show the logout interstitial.
                MainActivity mainActivity = fragment.getMainActivity();
                ((MyApplication) mainActivity.getApplication()).showLogoutInterstitial(mainActivity, new ConfigLoader(mainActivity));
                break;
            case 12:
                SessionActivity activity = (DeactivatedLoginActivity) this.target;
                int flag = DeactivatedLoginActivity.DEFAULT_FLAG;
                activity.attachSession(activity);
                break;
            case 13:
                MainActivity mainActivity2 = (MainActivity) this.target;
                mainActivity2.getClass();
                Session.removeUserSession(mainActivity2);
                Intent intent2 = new Intent(mainActivity2.getApplicationContext(), StartActivity.class);
                intent2.putExtra("show_pwd", false);
                intent2.putExtra("from_logout", true);
                intent2.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                mainActivity2.startActivity(intent2);
                mainActivity2.finish();
                break;
            case 14:
                WebRTCCallActivity callActivity = (WebRTCCallActivity) this.target;
                // For video calls, this shows the video surfaces and the video user-info overlay,
                // raising the overlay above sibling views, and hides the audio-only info, speaker
                // and block controls.
                if (callActivity.isVideoCall) {
                    callActivity.findViewById(R.id.surfaces).setVisibility(View.VISIBLE);
                    callActivity.findViewById(R.id.video_user_info).setVisibility(View.VISIBLE);
                    callActivity.findViewById(R.id.video_user_info).bringToFront();
                    callActivity.findViewById(R.id.user_info).setVisibility(View.INVISIBLE);
                    callActivity.findViewById(R.id.speakerOff).setVisibility(View.INVISIBLE);
                    callActivity.findViewById(R.id.speakerOn).setVisibility(View.INVISIBLE);
                    callActivity.findViewById(R.id.blockWrapper).setVisibility(View.INVISIBLE);
                    // Only incoming calls attach the remote renderer here, and only when both the
                    // client's video track and the renderer exist.
                    if (callActivity.isIncomingCall) {
                        WebRTCClient client = callActivity.webRTCClient;
                        SurfaceViewRenderer renderer = callActivity.remoteVideoView;

                        VideoTrack videoTrack = client.videoTrack;
                        if (videoTrack != null && renderer != null) {
                            videoTrack.addSink(renderer);
                        }
                    }
                }
                // Everything from here on runs for both audio and video calls once the call is
                // established.
                AppUtils.logWebrtcEvent(callActivity, "wrl_callEstablished");
                RequestHelper.sendWebRtcLog(callActivity, callActivity.remoteUserId, "started");
                callActivity.isCallActive = true;
                // Each run of this kind creates and starts a new CallDurationTimer, replacing any
                // earlier reference.
                callActivity.callDurationTimer = new CallDurationTimer(callActivity);
                callActivity.callDurationTimer.start();
                callActivity.updateCallButtons(2);
                // Stop and release the ringtone once the call is up
                RingtonePlayer player = callActivity.ringtonePlayer;
                // Calling stop, reset and release frees the ringtone's player, and setting the
                // field to null makes this null check skip the release on a later run.
                MediaPlayer mediaPlayer = player.mediaPlayer;
                if (mediaPlayer != null) {
                    mediaPlayer.stop();
                    player.mediaPlayer.reset();
                    player.mediaPlayer.release();
                    player.mediaPlayer = null;
                }
                // Both timers are cancelled if set, and their fields are cleared either way, so
                // neither can fire after the call starts.
                CountDownTimer countDownTimer = callActivity.connectingTimer;
                if (countDownTimer != null) {
                    countDownTimer.cancel();
                }
                callActivity.connectingTimer = null;
                CountDownTimer countDownTimer2 = callActivity.ringingTimer;
                if (countDownTimer2 != null) {
                    countDownTimer2.cancel();
                }
                callActivity.ringingTimer = null;
                break;
        }
    }
}
