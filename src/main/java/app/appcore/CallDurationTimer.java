package app.appcore;

import android.os.CountDownTimer;

import com.brireza.webrtc.WebRTCCallActivity;

/**
 * Counts the seconds of an established call into callDurationSeconds until it is cancelled.
 */
public final class CallDurationTimer extends CountDownTimer {
    public final WebRTCCallActivity activity;

    public CallDurationTimer(WebRTCCallActivity webRTCCallActivity) {
        // A call of up to one day; stopCallTimer cancels it when the call ends.
        super(86400000L, 1000L);
        this.activity = webRTCCallActivity;
    }

    @Override
    public final void onTick(long millisUntilFinished) {
        this.activity.callDurationSeconds++;
    }

    @Override
    public final void onFinish() {
        this.activity.stopCallTimer(false);
    }
}
