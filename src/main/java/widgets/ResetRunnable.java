package widgets;

import android.view.View;

import com.brireza.CustomViews.AudioRecordView;

/**
 * Puts the input row back after a cancelled recording: the microphone icon home, the message
 * field and camera shown, the record button enabled again.
 */
public final class ResetRunnable implements Runnable {
    public final AudioRecordView recordView;

    public ResetRunnable(AudioRecordView recordView) {
        this.recordView = recordView;
    }

    @Override
    public final void run() {
        recordView.micView.animate().cancel();
        recordView.micView.setTranslationY(0f);
        recordView.micView.setRotation(0f);
        recordView.micView.setScaleX(1f);
        recordView.micView.setScaleY(1f);
        recordView.micView.setVisibility(View.INVISIBLE);
        recordView.dustinLayout.setVisibility(View.GONE);
        recordView.messageLayout.setVisibility(View.VISIBLE);
        recordView.cameraView.setVisibility(View.VISIBLE);
        recordView.audioView.setEnabled(true);
        recordView.cancelled = false;
        recordView.busy = false;
    }
}
