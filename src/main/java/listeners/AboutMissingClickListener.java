package listeners;

import android.view.View;

import com.brireza.activities.ProfileEditStateCompatibleActivity;

/**
 * OK button of the "about me" error dialog: focuses the about me field.
 */
public final class AboutMissingClickListener implements View.OnClickListener {
    public final ProfileEditStateCompatibleActivity activity;

    public AboutMissingClickListener(ProfileEditStateCompatibleActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        activity.focusEditText(activity.aboutText);
    }
}
