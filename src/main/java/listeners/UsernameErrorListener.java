package listeners;

import android.view.View;

import com.brireza.activities.RegisterSecondStepActivity;

/**
 * OK button of the "username" error dialog: focuses the username field.
 */
public final class UsernameErrorListener implements View.OnClickListener {
    public final RegisterSecondStepActivity activity;

    public UsernameErrorListener(RegisterSecondStepActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        activity.focusEditText(activity.usernameField);
    }
}
