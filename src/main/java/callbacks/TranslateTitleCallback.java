package callbacks;

import chat.TextCallback;

import com.brireza.activities.ProfileEditActivity;

/**
 * Detected language of the title text: stored, and once the about language is known too the
 * profile is saved.
 */
public final class TranslateTitleCallback implements TextCallback {
    public final ProfileEditActivity activity;

    public TranslateTitleCallback(ProfileEditActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onResult(String languageCode) {
        activity.translatedTitle = languageCode;
        if (activity.translatedAbout != null) {
            activity.submitProfile();
        }
    }
}
