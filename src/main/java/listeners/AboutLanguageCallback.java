package listeners;

import chat.TextCallback;

import com.brireza.activities.ProfileEditStateCompatibleActivity;

/**
 * Detected language of the about text: stored, and once the title language is known too the
 * profile is saved.
 */
public final class AboutLanguageCallback implements TextCallback {
    public final ProfileEditStateCompatibleActivity activity;

    public AboutLanguageCallback(ProfileEditStateCompatibleActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onResult(String languageCode) {
        activity.aboutTranslation = languageCode;
        if (activity.titleTranslation != null) {
            activity.saveProfile();
        }
    }
}
