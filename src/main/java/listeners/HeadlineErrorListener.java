package listeners;

import android.view.View;

import com.brireza.activities.RegisterSecondStepActivity;

/**
 * OK button of the "headline" error dialog: focuses the headline field.
 */
public final class HeadlineErrorListener implements View.OnClickListener {
    public final RegisterSecondStepActivity activity;

    public HeadlineErrorListener(RegisterSecondStepActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        activity.focusEditText(activity.headlineField);
    }
}
