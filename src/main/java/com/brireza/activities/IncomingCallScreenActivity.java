/*
 * Runs the ringing screen for an incoming Sinch call. It plays the ringtone, looks up the call in
 * MyApplication by the CALL_ID extra, shows the caller's name and photo, and offers answer,
 * decline and block. Answering needs call permissions; it then stops the ringtone, answers, and
 * passes the caller extras on to CallScreenActivity. Declining or blocking hangs up and finishes.
 * A CallStateListener stops the ringtone and closes the screen when the call ends. answerCall and
 * hangUpCall look the call up again by id instead of keeping the Call object.
 */
package com.brireza.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.brireza.ActivitiesSuper.CustomFragmentActivity;
import com.brireza.CustomDataHolders.Response;
import com.brireza.R;
import com.brireza.RestClient.RequestsManager;
import com.brireza.RestClient.RestRequestInterface;
import com.brireza.helper.AudioPlayer;
import com.brireza.helper.Log;
import com.brireza.helper.MyApplication;
import com.brireza.helper.Utilities;
import com.sinch.android.rtc.PushPair;
import com.sinch.android.rtc.calling.Call;
import com.sinch.android.rtc.calling.CallEndCause;
import com.sinch.android.rtc.calling.CallListener;

import java.util.List;

import org.json.JSONObject;

public class IncomingCallScreenActivity extends CustomFragmentActivity implements RestRequestInterface {

    private static final String TAG = "IncomingCallScreenActivity";
    private AudioPlayer mAudioPlayer;
    private String mCallId;
    private String userId;
    private String userName;
    private String userPhoto;

    private boolean isVideo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The window feature must be requested before setContentView, which the framework
        // requires; the bar is then hidden so the call screen fills the window.
        getWindow().requestFeature(Window.FEATURE_ACTION_BAR);
        getActionBar().hide();
        setContentView(R.layout.incoming);
        Utilities.logToBoth(this, "call_incoming");

        findViewById(R.id.answerButton).setOnClickListener(clickListener);
        findViewById(R.id.answerVideoButton).setOnClickListener(clickListener);
        findViewById(R.id.declineButton).setOnClickListener(clickListener);
        findViewById(R.id.blockButton).setOnClickListener(clickListener);

        mAudioPlayer = new AudioPlayer(this);
        // The answer, hang-up and call-ended paths each stop this ringtone.
        mAudioPlayer.playRingtone();
        mCallId = getIntent().getStringExtra("CALL_ID");

        Call call = ((MyApplication) getApplication()).getCall(mCallId);
        // If MyApplication has no call for this id, the activity logs an error and finishes.
        if (call != null) {
            userId = getIntent().getStringExtra("userID");
            // isVideo arrives as a string extra. parseBoolean gives true only for "true", ignoring
            // case, so a missing extra means an audio call.
            isVideo = Boolean.parseBoolean(getIntent().getStringExtra("isVideo"));
            // Display errors are only logged, so a bad photo or name still leaves the call
            // listener attached below.
            try {
                userName = getIntent().getStringExtra("userName");
                userPhoto = getIntent().getStringExtra("userPhoto");

                ((TextView) findViewById(R.id.remoteUser)).setText(userName);
                // With no photo URL the image view is removed from the layout instead of being
                // left blank.
                if (userPhoto != null) {
                    Utilities.downloadImage(userPhoto, (ImageView) findViewById(R.id.profile_pic_img));
                } else {
                    findViewById(R.id.profile_pic_img).setVisibility(View.GONE);
                }
            } catch (Exception e) {
                Log.logCallException(e);
            }
            // For video calls the video answer button replaces the audio one; INVISIBLE keeps the
            // audio button's space in the layout.
            if (isVideo) {
                findViewById(R.id.answerVideoButton).setVisibility(View.VISIBLE);
                findViewById(R.id.answerButton).setVisibility(View.INVISIBLE);
            }
            call.addCallListener(new CallStateListener());
        } else {
            android.util.Log.e(TAG, "Started with invalid callId, aborting");
            finish();
        }
    }

    @Override
    protected void handlePostPermissionsCallUser(boolean isVideoCall) {
        // Only shows the answer_ok toast. The call is not answered here, so the user has to press
        // answer again.
        Toast.makeText(this, getString(R.string.answer_ok), Toast.LENGTH_LONG).show();
    }

    @Override
    protected void handlePermissionsNotGranted(boolean isVideoCall) {
        Toast.makeText(this, getString(isVideoCall ? R.string.video_permissions : R.string.mic_permissions), Toast.LENGTH_LONG).show();
    }

    @Override
    public void Response(Response response, JSONObject jsonResponse) {
        // The only request sent from this screen is blockUser; its reply just closes the progress
        // dialog, whatever the result.
        hideProgressDialog();
    }

    private void answerCall() {
        // When permissions are missing nothing else happens here, so the ringtone keeps playing.
        if (checkCallPermissions(isVideo)) {
            mAudioPlayer.stopRingtone();
            Call call = ((MyApplication) getApplication()).getCall(mCallId);
            if (call != null) {
                call.answer();
                Intent intent = new Intent(IncomingCallScreenActivity.this, CallScreenActivity.class);
                intent.putExtra("CALL_ID", mCallId);
                intent.putExtra("userPhoto", userPhoto);
                intent.putExtra("userName", userName);
                intent.putExtra("userID", userId);
                // Stored as a string, the same form in which isVideo was read from this activity's
                // own extras.
                intent.putExtra("isVideo", String.valueOf(isVideo));
                startActivity(intent);
            } else {
                // If the call is gone by now, the screen closes without starting
                // CallScreenActivity.
                finish();
            }
        }
    }

    private void hangUpCall() {
        mAudioPlayer.stopRingtone();
        Call call = ((MyApplication) getApplication()).getCall(mCallId);
        if (call != null) {
            call.hangup();
        }
        // finish runs even when the call is already gone, so declining always leaves this screen.
        finish();
    }

    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (v.getId() == R.id.answerButton || v.getId() == R.id.answerVideoButton) {
                answerCall();
            } else if (v.getId() == R.id.declineButton) {
                hangUpCall();
            } else if (v.getId() == R.id.blockButton) {
                showProgressDialog();
                // The block request goes out first, and hangUpCall then finishes the activity
                // without waiting for the reply.
                RequestsManager.blockUser(IncomingCallScreenActivity.this, userId);
                hangUpCall();
            }
        }
    };

    private class CallStateListener implements CallListener {

        @Override
        public void onCallProgressing(Call call) {
            android.util.Log.d(TAG, "Call progressing");
        }

        @Override
        public void onCallEstablished(Call call) {
            android.util.Log.d(TAG, "Call established");
        }

        @Override
        public void onCallEnded(Call call) {
            CallEndCause cause = call.getDetails().getEndCause();
            android.util.Log.d(TAG, "Call ended, cause: " + cause.toString());

            // Covers calls that end before the user chooses anything, for example when the other
            // side hangs up.
            mAudioPlayer.stopRingtone();
            finish();
        }

        @Override
        public void onShouldSendPushNotification(Call call, List<PushPair> list) {

        }
    }

    @Override
    public String getCName() {
        return "IncomingCallScreenActivity";
    }
}
