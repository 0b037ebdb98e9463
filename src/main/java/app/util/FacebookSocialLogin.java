/*
 * Sets up Facebook login for an activity and turns a Facebook token into a server request. The
 * constructor passes a FacebookLoginCallback and the callbackManager to the login setup call.
 * hasValidSession decides whether a stored token can be reused. submitToken builds the request
 * parameters, runs a ServerRequestTask and shows the activity's progress dialog.
 */
package app.util;

import android.content.Context;

import com.brireza.CustomDataHolders.RequestType;
import app.base.AdAwareActivity;
import app.facebook.FacebookAccessToken;
import app.request.RequestHelper;
import app.request.ServerRequestTask;

import java.util.HashMap;

public final class FacebookSocialLogin {
    public com.facebook.internal.e_2 callbackManager = new com.facebook.internal.e_2();

    public FacebookSocialLogin(AdAwareActivity adAwareActivity) {
        com.facebook.login.v_2.a().e(callbackManager, new FacebookLoginCallback(adAwareActivity));
    }

    public static boolean hasValidSession(AdAwareActivity activity) {
        FacebookAccessToken token = FacebookAccessToken.getCurrent();
        if (token == null) {
            return false;
        }
        Context applicationContext = activity.getApplicationContext();
        boolean isError = PrefsUtil.getBoolean(applicationContext, "is_fb_error", false);
        // The error flag is read and cleared in one step, so a cancel or error makes only the next
        // check fail; with no current token the method returns earlier and the flag stays set.
        PrefsUtil.setBoolean(applicationContext, "is_fb_error", false);
        if (isError) {
            return false;
        }
        // A clear flag still needs an unexpired token with a non-null token string.
        return !token.isExpired() && token.tokenString != null;
    }

    public static void submitToken(AdAwareActivity adAwareActivity, FacebookAccessToken facebookAccessToken, RequestType type, boolean bl) {
        String tokenString = facebookAccessToken.tokenString;
        HashMap hashMap = new HashMap();
        hashMap.put("fb_social_token", tokenString);
        RequestHelper.addBaseParams(adAwareActivity, hashMap);
        // RequestType.LOGIN adds no extra flag, while USER_INFO and USER_VALIDATE each add one.
        if (type == RequestType.USER_INFO) {
            hashMap.put("is_get_info", "true");
        } else if (type == RequestType.USER_VALIDATE) {
            hashMap.put("is_verify", "true");
        }
        if (bl) {
            hashMap.put("is_express", "true");
        }
        // The task starts before the progress dialog is shown.
        new ServerRequestTask(hashMap, adAwareActivity, type).execute();
        adAwareActivity.showProgressDialog();
    }
}
