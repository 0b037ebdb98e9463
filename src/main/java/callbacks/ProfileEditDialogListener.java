package callbacks;

import android.view.View;

import com.brireza.activities.ProfileEditActivity;

/**
 * OK button of the "about me" error dialog: focuses the about me field.
 */
public final class ProfileEditDialogListener implements View.OnClickListener {
    public final ProfileEditActivity activity;

    public ProfileEditDialogListener(ProfileEditActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        activity.focusEditText(activity.aboutText);
    }
}
