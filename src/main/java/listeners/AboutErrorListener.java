package listeners;

import android.view.View;

import com.brireza.activities.RegisterSecondStepActivity;

/**
 * OK button of the "about me" error dialog: focuses the about me field.
 */
public final class AboutErrorListener implements View.OnClickListener {
    public final RegisterSecondStepActivity activity;

    public AboutErrorListener(RegisterSecondStepActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        activity.focusEditText(activity.aboutField);
    }
}
