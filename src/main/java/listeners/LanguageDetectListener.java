package listeners;

import app.request.RequestHelper;

import chat.TextCallback;

import com.brireza.activities.RegisterSecondStepActivity;

/**
 * Detected language of the registration "about me" text: the second step is then saved with it.
 */
public final class LanguageDetectListener implements TextCallback {
    public final RegisterSecondStepActivity activity;

    public LanguageDetectListener(RegisterSecondStepActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onResult(String languageCode) {
        RequestHelper.saveProfileEdit(activity, activity.formAnswers, activity.userDataValues, 1, languageCode, "");
        activity.showProgressDialog();
    }
}
