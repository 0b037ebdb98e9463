/*
 * Receives the Facebook login outcome for an AdAwareActivity. Cancel and error only set the
 * is_fb_error preference, which FacebookSocialLogin.hasValidSession reads and clears. Success
 * sends the current session's token to the server through FacebookSocialLogin.submitToken.
 */
package app.util;

import android.content.Context;

import com.brireza.CustomDataHolders.RequestType;
import app.base.AdAwareActivity;
import app.facebook.FacebookAccessToken;
import app.facebook.LoginCallback;
import com.facebook.FacebookException;

import java.util.Date;

public final class FacebookLoginCallback implements LoginCallback {
    /**
     * Both flags are final and false, so onSuccess always chooses RequestType.LOGIN.
     */
    public final boolean isUserInfo = false;
    public final boolean isVerify = false;
    public final AdAwareActivity activity;

    public FacebookLoginCallback(AdAwareActivity adAwareActivity) {
        activity = adAwareActivity;
    }

    @Override
    public final void onCancel() {
        Context applicationContext = activity.getApplicationContext();
        PrefsUtil.setBoolean(applicationContext, "is_fb_error", true);
    }

    @Override
    public final void onError(FacebookException facebookException) {
        Context applicationContext = activity.getApplicationContext();
        PrefsUtil.setBoolean(applicationContext, "is_fb_error", true);
    }

    @Override
    public final void onSuccess(Object obj) {
        com.facebook.login.x_2 result = (com.facebook.login.x_2) obj;
        RequestType requestType = RequestType.LOGIN;
        if (isUserInfo) {
            requestType = RequestType.USER_INFO;
        } else if (isVerify) {
            requestType = RequestType.USER_VALIDATE;
        }
        AdAwareActivity adAwareActivity = activity;
        Date defaultDate = FacebookAccessToken.DEFAULT_DATE;
        // The token comes from the current session, not from the result object, and express mode
        // is off.
        FacebookSocialLogin.submitToken(adAwareActivity, FacebookAccessToken.FacebookSessionManager.getSession(), requestType, false);
    }
}
