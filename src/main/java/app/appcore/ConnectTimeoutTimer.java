/*
 * Twenty-second timer that ends the call through WebRTCCallActivity.endCall unless it is cancelled
 * first. Ticks are ignored.
 */
package app.appcore;

import android.os.CountDownTimer;

import com.brireza.webrtc.WebRTCCallActivity;

public final class ConnectTimeoutTimer extends CountDownTimer {
    public final WebRTCCallActivity activity;

    public ConnectTimeoutTimer(WebRTCCallActivity webRTCCallActivity) {
        super(20000L, 1000L);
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
