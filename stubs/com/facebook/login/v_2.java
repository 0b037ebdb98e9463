// Stand-in for Facebook SDK LoginManager under the obfuscated name the app uses:
// a() is getInstance(), field c the login preferences, e(manager, callback) is registerCallback.
package com.facebook.login;

import android.app.ActivityThread;
import android.content.Context;
import android.content.SharedPreferences;

import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;

public class v_2 {
    public final SharedPreferences c = ActivityThread.currentApplication()
            .getSharedPreferences("com.facebook.loginManager", Context.MODE_PRIVATE);
    public FacebookCallback callback;

    public static v_2 a() {
        return LoginManager.getInstance();
    }

    public void e(CallbackManager callbackManager, FacebookCallback callback) {
        this.callback = callback;
    }
}
