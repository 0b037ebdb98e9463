/*
 * Fifteen-second timer that, if not cancelled, writes the call_member_not_online string into both
 * the voice and the video state labels of WebRTCCallActivity. It neither ends the call nor
 * finishes the activity.
 */
package app.appcore;

import android.os.CountDownTimer;

import com.brireza.webrtc.WebRTCCallActivity;
import com.turkiye.turkiye.R;

public final class NotOnlineTimer extends CountDownTimer {
    public final WebRTCCallActivity activity;

    public NotOnlineTimer(WebRTCCallActivity webRTCCallActivity) {
        super(15000L, 1000L);
        this.activity = webRTCCallActivity;
    }

    @Override
    public final void onFinish() {
        WebRTCCallActivity webRTCCallActivity = this.activity;
        String string = webRTCCallActivity.getString(R.string.call_member_not_online);
        webRTCCallActivity.callStateText.setText(string);
        webRTCCallActivity.videoCallStateText.setText(string);
    }

    @Override
    public final void onTick(long millisUntilFinished) {
    }
}
