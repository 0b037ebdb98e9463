/*
 * Shows the bundled privacy policy page in a WebView, picking the dark or light HTML asset to
 * match the current theme.
 */
package com.brireza.activities;

import android.os.Bundle;
import android.view.MenuItem;
import android.webkit.WebView;

import app.util.AppUtils;
import app.util.PrefsUtil;

import app.base.SessionActivity;

import com.turkiye.turkiye.R;

public class PrivacyPolicyActivity extends SessionActivity {

    // Activity lifecycle events
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.privacy_policy_layout);
        setActionBarTitle(getString(R.string.private_policy));
        showHomeUpButton2();
        // The privacy_reg event is logged to Firebase only when no userid is stored in the
        // session_Prefs file.
        if(PrefsUtil.getString2(this,"userid", "session_Prefs") == null) {
            AppUtils.logFirebaseEvent(this,"privacy_reg");
        }
        WebView webView = (WebView) findViewById(R.id.web_view);
        webView.loadUrl(AppUtils.isDarkMode(this) ? "file:///android_asset/PrivacyPolicyDark.html" : "file:///android_asset/PrivacyPolicy.html");
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        // Up behaves like back; other items are not handled here.
        if (id == android.R.id.home) {
            onBackPressed();
            return true;
        }

        return false;
    }

}
