// Stand-in for Facebook SDK LoginManager: login completes with the token in system property
// stub.facebook.token (cancelled when it is unset), sets it as the current token and tells the registered callback.
// The account's e-mail, which the server stand-in reads for the token, is in stub.facebook.email.
package com.facebook.login;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;

import java.util.Collection;
import java.util.Date;

import app.facebook.ActivityProvider;
import app.facebook.FacebookAccessToken;

public final class LoginManager extends v_2 {
    public static LoginManager instance;

    public static synchronized LoginManager getInstance() {
        if (instance == null) {
            instance = new LoginManager();
        }
        return instance;
    }

    public void registerCallback(CallbackManager callbackManager, FacebookCallback<LoginResult> callback) {
        e(callbackManager, callback);
    }

    public void logInWithReadPermissions(Activity activity, Collection<String> permissions) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                FacebookAccessToken token = tokenFromSetting();
                if (callback == null) {
                    return;
                }
                if (token == null) {
                    callback.onCancel();
                } else {
                    callback.onSuccess(new x_2(token));
                }
            }
        });
    }

    /**
     * Express login: the token of the setting, if any, becomes the current token.
     */
    public void retrieveLoginStatus(Context context, ActivityProvider activityProvider) {
        tokenFromSetting();
    }

    public void logOut() {
        FacebookAccessToken.setCurrentAccessToken(null);
    }

    public static FacebookAccessToken tokenFromSetting() {
        String value = System.getProperty("stub.facebook.token");
        if (value == null || value.isEmpty()) {
            return null;
        }
        FacebookAccessToken token = new FacebookAccessToken(value, new Date(System.currentTimeMillis() + 3600000L));
        FacebookAccessToken.setCurrentAccessToken(token);
        return token;
    }
}
