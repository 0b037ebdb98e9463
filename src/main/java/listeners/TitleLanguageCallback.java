package listeners;

import chat.TextCallback;

import com.brireza.activities.ProfileEditStateCompatibleActivity;

/**
 * Detected language of the title text: stored, and once the about language is known too the
 * profile is saved.
 */
public final class TitleLanguageCallback implements TextCallback {
    public final ProfileEditStateCompatibleActivity activity;

    public TitleLanguageCallback(ProfileEditStateCompatibleActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onResult(String languageCode) {
        activity.titleTranslation = languageCode;
        if (activity.aboutTranslation != null) {
            activity.saveProfile();
        }
    }
}
