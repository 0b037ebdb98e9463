package widgets;

import android.view.MotionEvent;
import android.view.View;

import com.brireza.CustomViews.AudioRecordView;
import com.brireza.CustomViews.RecordingTimerTask;
import com.brireza.activities.MessageDetailsActivity;

import audio.AudioRecorder;
import pub.devrel.easypermissions.EasyPermissions;

import java.util.Timer;

/**
 * Hold the microphone to record; slide sideways to cancel, slide up to lock, let go to send.
 * Without the audio permission the touch is left to the button's click, which asks for it.
 */
public final class RecordTouchListener implements View.OnTouchListener {
    public final AudioRecordView recordView;
    /** Whether the gesture under way started a recording (a press without the permission does not). */
    private boolean recording;

    public RecordTouchListener(AudioRecordView recordView) {
        this.recordView = recordView;
    }

    @Override
    public final boolean onTouch(View view, MotionEvent event) {
        AudioRecordView v = recordView;
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            recording = v.recordingListener != null
                    && EasyPermissions.hasPermissions(v.getContext(), "android.permission.RECORD_AUDIO");
            if (!recording) {
                return false;
            }
            MessageDetailsActivity activity = (MessageDetailsActivity) v.recordingListener;
            activity.audioRecorder = new AudioRecorder(activity);
            v.busy = false;
            v.cancelled = false;
            v.lockState = AudioRecordView.LockState.NONE;
            v.touchStartX = event.getRawX();
            v.touchStartY = event.getRawY();
            v.slideThreshold = v.dpUnit * 130f;
            v.lockThreshold = v.dpUnit * 80f;
            v.messageLayout.setVisibility(View.GONE);
            v.cameraView.setVisibility(View.GONE);
            v.timeView.setVisibility(View.VISIBLE);
            v.timeView.startAnimation(v.blinkAnimation);
            v.micView.setVisibility(View.VISIBLE);
            v.slideCancelLayout.setVisibility(View.VISIBLE);
            v.lockLayout.setVisibility(View.VISIBLE);
            v.lockArrowView.startAnimation(v.jumpAnimation);
            v.audioView.animate().scaleX(1.5f).scaleY(1.5f).setDuration(100L).start();
            v.recordSeconds = 0;
            v.timer = new Timer();
            v.timerTask = new RecordingTimerTask(v);
            v.timer.schedule(v.timerTask, 0L, 1000L);
            v.recordingListener.onRecordingStarted();
            return true;
        }
        if (!recording || v.busy) {
            return recording;
        }
        if (event.getAction() == MotionEvent.ACTION_MOVE) {
            float dx = event.getRawX() - v.touchStartX;
            float dy = event.getRawY() - v.touchStartY;
            // The first clear movement decides between the cancel slide and the lock slide.
            if (v.lockState == AudioRecordView.LockState.NONE && Math.max(Math.abs(dx), Math.abs(dy)) > v.dpUnit * 10f) {
                v.lockState = Math.abs(dx) > Math.abs(dy) || dy > 0
                        ? AudioRecordView.LockState.CANCELING : AudioRecordView.LockState.LOCKING;
            }
            if (v.lockState == AudioRecordView.LockState.CANCELING) {
                v.onHorizontalSlide(dx);
            } else if (v.lockState == AudioRecordView.LockState.LOCKING) {
                v.onVerticalSlide(dy);
            }
        } else if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
            v.finishRecording(AudioRecordView.SlideResult.RELEASED);
        }
        return true;
    }
}
