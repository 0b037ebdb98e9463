package callbacks;

import chat.TextCallback;

import com.brireza.activities.ProfileEditActivity;

/**
 * Detected language of the about text: stored, and once the title language is known too the
 * profile is saved.
 */
public final class TranslateAboutCallback implements TextCallback {
    public final ProfileEditActivity activity;

    public TranslateAboutCallback(ProfileEditActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onResult(String languageCode) {
        activity.translatedAbout = languageCode;
        if (activity.translatedTitle != null) {
            activity.submitProfile();
        }
    }
}
