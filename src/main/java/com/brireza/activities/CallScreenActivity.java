package com.brireza.activities;

import android.media.AudioManager;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.brireza.ActivitiesSuper.CustomFragmentActivity;
import com.brireza.R;
import com.brireza.helper.AudioPlayer;
import com.brireza.helper.MyApplication;
import com.brireza.helper.Utilities;
import com.sinch.android.rtc.PushPair;
import com.sinch.android.rtc.calling.Call;
import com.sinch.android.rtc.calling.CallEndCause;
import com.sinch.android.rtc.calling.CallListener;
import com.sinch.android.rtc.video.VideoCallListener;
import com.sinch.android.rtc.video.VideoController;

import java.util.List;
import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Full-screen UI for the call named by the CALL_ID extra. It finishes itself when that call ends
 * or cannot be found.
 */
public class CallScreenActivity extends CustomFragmentActivity {

    private static final String TAG = "CallScreenActivity";
    private AudioPlayer audioPlayer;
    private Timer timer;
    private DurationTimerTask durationTask;

    private String callId;

    private TextView durationText;
    private TextView stateText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The action bar feature has to be requested before setContentView, or requestFeature
        // throws.
        getWindow().requestFeature(Window.FEATURE_ACTION_BAR);
        getActionBar().hide();
        setContentView(R.layout.callscreen);

        audioPlayer = new AudioPlayer(this);
        durationText = (TextView) findViewById(R.id.callDuration);
        TextView remoteUser = (TextView) findViewById(R.id.remoteUser);
        stateText = (TextView) findViewById(R.id.callState);
        ImageButton endCallButton = (ImageButton) findViewById(R.id.hangupButton);

        endCallButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                // The call is looked up again by id on click, since it may have ended after
                // onCreate.
                audioPlayer.stopProgressTone();
                Call call = ((MyApplication) getApplication()).getCall(callId);
                if (call != null) {
                    call.hangup();
                }
                finish();
            }
        });

        // callId is assigned before any listener that reads it can fire.
        callId = getIntent().getStringExtra("CALL_ID");

        Call call = ((MyApplication) getApplication()).getCall(callId);
        if (call != null) {
            remoteUser.setText(getIntent().getStringExtra("userName"));
            stateText.setText(call.getState().toString());
            // isVideo arrives as a string extra, so only the text "true" (any case) selects the
            // video handler.
            if (Boolean.parseBoolean(getIntent().getStringExtra("isVideo"))) {
                call.addCallListener(new VideoCallHandler());
            } else {
                call.addCallListener(new CallStateListener());
            }
            String image = getIntent().getStringExtra("userPhoto");
            if (image != null) {
                Utilities.downloadImage(image, (ImageView) findViewById(R.id.profile_pic_img));
            } else {
                findViewById(R.id.profile_pic_img).setVisibility(View.GONE);
            }
        } else {
            Log.e(TAG, "Started with invalid callId, aborting.");
            finish();
        }
    }

    @Override
    public void onBackPressed() {
    }

    @Override
    public void onPause() {
        super.onPause();
        // A cancelled Timer cannot be scheduled again, so a new one is made in every onResume.
        durationTask.cancel();
        timer.cancel();
    }

    @Override
    public void onResume() {
        super.onResume();
        timer = new Timer();
        durationTask = new DurationTimerTask();
        // Refreshes the duration every 500 ms, starting at once.
        timer.schedule(durationTask, 0, 500);
    }

    @Override
    public String getCName() {
        return "CallScreenActivity";
    }

    /**
     * Adds video handling on top of the audio call states. The views are attached at most once
     * while videoShown is set.
     */
    final private class VideoCallHandler extends CallStateListener implements VideoCallListener {
        boolean videoShown;

        @Override
        public final void onVideoTrackPaused(Call call) {
            Log.d(TAG, "onVideoTrackPaused");
        }

        @Override
        public final void onVideoTrackResumed(Call call) {
            Log.d(TAG, "onVideoTrackResumed");
        }

        @Override
        public final void onVideoTrackAdded(Call call) {
            Log.d(TAG, "onVideoTrackAdded");
            // Guards against adding the same views a second time if another track is reported.
            if (videoShown) {
                return;
            }

            // Show the local and remote video streams and hide the user info
            final VideoController videoController =
                    ((MyApplication) getApplication()).getVideoController();
            if (videoController != null) {
                RelativeLayout localView = (RelativeLayout) findViewById(R.id.localVideo);
                localView.addView(videoController.getLocalView());
                findViewById(R.id.localVideo).setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        videoController.toggleCaptureDevicePosition();
                    }
                });

                RelativeLayout view = (RelativeLayout) findViewById(R.id.remoteVideo);
                view.addView(videoController.getRemoteView());
            }
            // User info is hidden even when no video controller is available.
            findViewById(R.id.user_info).setVisibility(View.GONE);
            videoShown = true;
        }

        @Override
        public final void onCallEnded(Call call) {
            // The video views are removed before the base handler ends the call and finishes the
            // activity.
            final VideoController videoController =
                    ((MyApplication) getApplication()).getVideoController();
            // Remove the video views
            if (videoController != null) {
                ((RelativeLayout) findViewById(R.id.localVideo)).removeView(videoController.getLocalView());
                ((RelativeLayout) findViewById(R.id.remoteVideo)).removeView(videoController.getRemoteView());
                videoShown = false;
            }
            super.onCallEnded(call);
        }
    }

    private class CallStateListener implements CallListener {

        @Override
        public void onCallProgressing(Call call) {
            Log.d(TAG, "Call progressing");
            audioPlayer.playProgressTone();
        }

        @Override
        public void onCallEstablished(Call call) {
            Log.d(TAG, "Call established");
            audioPlayer.stopProgressTone();
            stateText.setText(call.getState().toString());
            setVolumeControlStream(AudioManager.STREAM_VOICE_CALL);
        }

        @Override
        public void onCallEnded(Call call) {
            CallEndCause cause = call.getDetails().getEndCause();
            Log.d(TAG, "Call ended. Reason: " + cause.toString());
            audioPlayer.stopProgressTone();
            setVolumeControlStream(AudioManager.USE_DEFAULT_STREAM_TYPE);
            String endMsg = "Call ended: " + call.getDetails().toString();
            Toast.makeText(CallScreenActivity.this, endMsg, Toast.LENGTH_LONG).show();
            audioPlayer.stopProgressTone();
            // The stored call is also hung up by id before the screen closes.
            Call myCall = ((MyApplication) getApplication()).getCall(callId);
            if (myCall != null) {
                myCall.hangup();
            }
            finish();
        }

        @Override
        public void onShouldSendPushNotification(Call call, List<PushPair> pushPairs) {
        }
    }

    private final class DurationTimerTask extends TimerTask {
        @Override
        public final void run() {
            // The TimerTask runs on the timer thread, so the text view is updated through the UI
            // thread.
            CallScreenActivity.this.runOnUiThread(new Runnable() {
                @Override
                public final void run() {
                    Call call = ((MyApplication) getApplication()).getCall(callId);
                    if (call != null) {
                        int callduration = call.getDetails().getDuration();
                        // Duration is treated as seconds. For example, 125 shows as "02:05", and
                        // since minutes never roll into hours, 3725 shows as "62:05".
                        int minutes = callduration / 60;
                        int seconds = callduration % 60;
                        durationText.setText(String.format(Locale.US, "%02d:%02d", minutes, seconds));
                    }
                }
            });
        }
    }
}
