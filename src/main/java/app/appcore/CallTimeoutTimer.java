/*
 * Five-second one-shot timer for WebRTCCallActivity. When it runs out, it calls
 * releaseResources(false) and then finish. The one-second ticks do nothing.
 */
package app.appcore;

import android.os.CountDownTimer;

import com.brireza.webrtc.WebRTCCallActivity;

public final class CallTimeoutTimer extends CountDownTimer {
    public final WebRTCCallActivity activity;

    public CallTimeoutTimer(WebRTCCallActivity webRTCCallActivity) {
        super(5000L, 1000L);
        this.activity = webRTCCallActivity;
    }

    @Override
    public final void onFinish() {
        WebRTCCallActivity webRTCCallActivity = this.activity;
        webRTCCallActivity.releaseResources(false);
        webRTCCallActivity.finish();
    }

    @Override
    public final void onTick(long millisUntilFinished) {
    }
}
