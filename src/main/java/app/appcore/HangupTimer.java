/*
 * One-second timer that calls releaseResources(true) on WebRTCCallActivity and finishes it.
 * CallTimeoutTimer differs by waiting five seconds and passing false.
 */
package app.appcore;

import android.os.CountDownTimer;

import com.brireza.webrtc.WebRTCCallActivity;

public final class HangupTimer extends CountDownTimer {
    public final WebRTCCallActivity activity;

    public HangupTimer(WebRTCCallActivity webRTCCallActivity) {
        super(1000L, 1000L);
        this.activity = webRTCCallActivity;
    }

    @Override
    public final void onFinish() {
        WebRTCCallActivity webRTCCallActivity = this.activity;
        webRTCCallActivity.releaseResources(true);
        webRTCCallActivity.finish();
    }

    @Override
    public final void onTick(long millisUntilFinished) {
    }
}
