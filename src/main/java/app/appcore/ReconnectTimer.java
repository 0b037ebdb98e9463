/*
 * Five-second timer that calls WebRTCCallActivity.endCall when it runs out. It does the same as
 * ConnectTimeoutTimer with a quarter of the wait.
 */
package app.appcore;

import android.os.CountDownTimer;

import com.brireza.webrtc.WebRTCCallActivity;

public final class ReconnectTimer extends CountDownTimer {
    public final WebRTCCallActivity activity;

    public ReconnectTimer(WebRTCCallActivity webRTCCallActivity) {
        super(5000L, 1000L);
        this.activity = webRTCCallActivity;
    }

    @Override
    public final void onFinish() {
        this.activity.endCall();
    }

    @Override
    public final void onTick(long millisUntilFinished) {
    }
}
