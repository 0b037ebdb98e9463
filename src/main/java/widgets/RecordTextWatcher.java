package widgets;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.animation.LinearInterpolator;

import com.brireza.CustomViews.AudioRecordView;

/**
 * Shows the send button while the message field holds text and the microphone while it is empty.
 */
public final class RecordTextWatcher implements TextWatcher {
    public final AudioRecordView recordView;

    public RecordTextWatcher(AudioRecordView recordView) {
        this.recordView = recordView;
    }

    @Override
    public final void afterTextChanged(Editable s) {
        boolean empty = s.toString().trim().isEmpty();
        float sendScale = empty ? 0f : 1f;
        recordView.sendView.animate().scaleX(sendScale).scaleY(sendScale).setDuration(100L)
                .setInterpolator(new LinearInterpolator()).start();
        recordView.audioView.animate().scaleX(1f - sendScale).scaleY(1f - sendScale).setDuration(100L)
                .setInterpolator(new LinearInterpolator()).start();
    }

    @Override
    public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public final void onTextChanged(CharSequence s, int start, int before, int count) {
    }
}
