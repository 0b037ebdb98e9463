/*
 * Drives Facebook login through the SDK's LoginManager, sends the resulting token via
 * RequestsManager.logInFB and shows a progress dialog. The constructor registers one callback; on
 * success it picks the request type from its two flags, and on cancel or error it stores true
 * under Constants.IS_FB_ERROR. The hosting activity must forward onActivityResult here so the SDK
 * can reach that callback.
 */
package com.brireza.helper;

import android.content.Context;
import android.content.Intent;

import com.brireza.ActivitiesSuper.CustomFragmentActivity;
import com.brireza.CustomDataHolders.RequestType;
import com.brireza.RestClient.RequestsManager;
import com.crashlytics.android.Crashlytics;
import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;

import java.util.Arrays;
import java.util.Collection;

public class FBUtilities {

    private CallbackManager callbackManager = null;

    /**
     * isUserInfo takes precedence over isValidate: (true, true) yields USER_INFO, (false, true)
     * USER_VALIDATE, and (false, false) LOGIN.
     */
    public FBUtilities(final CustomFragmentActivity activity, final boolean isUserInfo, final boolean isValidate) {
        callbackManager = CallbackManager.Factory.create();
        LoginManager.getInstance().registerCallback(callbackManager, new FacebookCallback<LoginResult>() {
            @Override
            public void onSuccess(LoginResult loginResult) {
                RequestType type = RequestType.LOGIN;
                if (isUserInfo) {
                    type = RequestType.USER_INFO;
                } else if (isValidate) {
                    type = RequestType.USER_VALIDATE;
                }
                loginWithFacebook(activity, AccessToken.getCurrentAccessToken(), type);
            }

            @Override
            public void onCancel() {
                // Cancel and error both set the stored flag, so the next loginButtonClicked
                // ignores any leftover token and starts a fresh login.
                setFBError(activity.getApplicationContext(), true);
            }

            @Override
            public void onError(FacebookException exception) {
                setFBError(activity.getApplicationContext(), true);
            }
        });
    }

    public static void setFBError(Context context, boolean isError) {
        Prefs.addBoolToSharedPref(context, Constants.IS_FB_ERROR, isError);
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (callbackManager != null) {
            callbackManager.onActivityResult(requestCode, resultCode, data);
        }
    }

    private static Collection<String> getReadPermissions(boolean isUserInfo) {
        if (isUserInfo) {
            // The user-info set asks for birthday, hometown and location but not email; the login
            // set asks for email and gender.
            return Arrays.asList("public_profile", "user_gender", "user_birthday", "user_hometown", "user_location");
        } else {
            return Arrays.asList("public_profile", "email", "user_gender");
        }
    }

    private static void loginWithFacebook(CustomFragmentActivity activity, AccessToken token, RequestType type) {
        // token must be non-null, since getToken is called on it directly; the request is started
        // before the progress dialog is shown.
        RequestsManager.logInFB(activity, token.getToken(), type);
        activity.showProgressDialog();
    }

    public void loginButtonClicked(CustomFragmentActivity activity) {
        AccessToken token = AccessToken.getCurrentAccessToken();
        boolean isLoggedInWithFB = false;

        // the stored error flag is only read and reset when a token exists
        if (token != null) {
            Context context = activity.getApplicationContext();
            boolean isErrorInFB = Prefs.getSharedPrefBool(context, Constants.IS_FB_ERROR, false);
            setFBError(context, false);

            // Example: a token exists, is not expired and the flag was false, so it is reused; had
            // the flag been true from an earlier cancel, it is cleared and login restarts from
            // scratch.
            isLoggedInWithFB = !isErrorInFB && !token.isExpired() && token.getToken() != null;
        }

        if (isLoggedInWithFB) {
            loginWithFacebook(activity, AccessToken.getCurrentAccessToken(), RequestType.LOGIN);
        } else {
            AccessToken.setCurrentAccessToken(null);
            final LoginManager manager = LoginManager.getInstance();

            manager.logInWithReadPermissions(activity, getReadPermissions(false));
        }
    }

    public static void logout(Context context) {
        try {
            LoginManager.getInstance().logOut();
        } catch (Exception e) {
            // Exceptions are logged and swallowed, so logout never throws to its caller.
            Crashlytics.logException(e);
        }
    }

    public void getInfoButtonClicked(CustomFragmentActivity activity) {
        AccessToken.setCurrentAccessToken(null);
        final LoginManager manager = LoginManager.getInstance();

        manager.logInWithReadPermissions(activity, getReadPermissions(true));
    }

    public void getValidateButtonClicked(CustomFragmentActivity activity) {
        AccessToken.setCurrentAccessToken(null);
        final LoginManager manager = LoginManager.getInstance();

        // This set is written inline and asks for birthday and friends, unlike either list from
        // getReadPermissions.
        manager.logInWithReadPermissions(activity, Arrays.asList("public_profile", "user_birthday", "user_friends"));
    }
}
