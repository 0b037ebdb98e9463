package widgets;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

import com.brireza.CustomViews.AudioRecordView;

/**
 * Ends the cancel animation: once the microphone icon has flown up, the bin shows and swallows it.
 */
public final class DustinAnimationListener extends AnimatorListenerAdapter {
    public final AudioRecordView recordView;

    public DustinAnimationListener(AudioRecordView recordView) {
        this.recordView = recordView;
    }

    @Override
    public final void onAnimationEnd(Animator animation) {
        recordView.dustinLayout.setVisibility(View.VISIBLE);
        recordView.micView.setVisibility(View.INVISIBLE);
    }
}
