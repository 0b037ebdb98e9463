/*
 * Presents an email and password login form. The email, and on request the password, are prefilled
 * from persisted session values unless the stored flag marks the last login as social. The Enter
 * key or Done action on either field, and the login button, all go through LoginListener to the
 * static attemptLogin. attemptLogin first shows an upgrade dialog if the app version is outdated,
 * then rejects empty fields, and otherwise sends a LOGIN request and shows a progress dialog. The
 * forgot-password button opens ForgotPasswordActivity.
 */
package com.brireza.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import app.base.LoginResultActivity;
import app.request.RequestHelper;
import app.util.ActionClickListener;
import app.util.AppUtils;
import app.util.DialogUtils;
import app.util.PrefsUtil;

import com.turkiye.turkiye.R;

import app.text.HtmlUtils;

import com.brireza.CustomDataHolders.RequestType;

import com.brireza.Data.Session;

public class LoginLegacyActivity extends LoginResultActivity {
    public static final int DEFAULT_FLAG = 0;
    /**
     * The static attemptLogin reads these fields through the activity reference, so they must be
     * assigned in onCreate before any listener can fire.
     */
    public EditText emailEdit;
    public EditText passwordEdit;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setBarTitle("");

        setContentView(R.layout.login_legacy_layout);

        emailEdit = findViewById(R.id.email_edit_text);
        passwordEdit = findViewById(R.id.password_edit_text);
        Button loginBtn = findViewById(R.id.login_btn);
        Button forgotPwdBtn = findViewById(R.id.forgot_pwd_btn);

        // When is_social_login is true the field gets null text; otherwise it is prefilled with
        // the persisted last_username.
        emailEdit.setText(PrefsUtil.getBoolean2(LoginLegacyActivity.this, "is_social_login", false) ? null : Session.getPersistPref(LoginLegacyActivity.this, "last_username"));

        // getExtras() is dereferenced directly, so the starting Intent must carry extras. The
        // password is restored only when show_pwd is true, and even then it is left empty after a
        // social login.
        if (getIntent().getExtras().getBoolean("show_pwd", false)) {
            passwordEdit.setText(PrefsUtil.getBoolean2(LoginLegacyActivity.this, "is_social_login", false) ? null : Session.getPersistPref(LoginLegacyActivity.this, "last_pwd"));
        }

        // Each field gets its own listener instance, but all of them act on the same outer
        // activity, so it does not matter which one fires.
        emailEdit.setOnEditorActionListener(new LoginListener());
        passwordEdit.setOnEditorActionListener(new LoginListener());


        // One instance serves both buttons, and onClick tells them apart by view id.
        LoginListener loginListener = new LoginListener();
        loginBtn.setOnClickListener(loginListener);
        forgotPwdBtn.setOnClickListener(loginListener);

        TextView termsTV = findViewById(R.id.termsTV);
        TextView privacyTV = findViewById(R.id.privacyTV);
        termsTV.setOnClickListener(new com.applovin.impl.a.a.b.a.d_2(this, 7));
        privacyTV.setOnClickListener(new com.applovin.mediation.nativeAds.a_2(this, 2));

    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        // Only the toolbar home/up item is handled here; returning false passes every other item
        // on unhandled.
        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                return true;
        }
        return false;
    }

    public final class LoginListener implements View.OnClickListener, TextView.OnEditorActionListener {

        @Override
        public final boolean onEditorAction(TextView textView, int i, KeyEvent keyEvent) {
            // && binds tighter than ||, so the null check guards only the key-code test, and a
            // Done action with a null event still submits. Returning false leaves the event to the
            // editor's default handling too.
            if (keyEvent != null && keyEvent.getKeyCode() == KeyEvent.KEYCODE_ENTER || i == EditorInfo.IME_ACTION_DONE) {
                attemptLogin(LoginLegacyActivity.this);
            }
            return false;
        }

        @Override
        public final void onClick(View view) {
            if (view.getId() == R.id.login_btn) {
                attemptLogin(LoginLegacyActivity.this);
            } else if (view.getId() == R.id.forgot_pwd_btn) {
                Intent newi = new Intent(getApplicationContext(),
                        ForgotPasswordActivity.class);
                startActivity(newi);
            }
        }
    }

    /**
     * The version check comes first, so an outdated app never reaches the input checks or the
     * network request.
     */
    public static void attemptLogin(LoginLegacyActivity activity) {
        if (AppUtils.isUpdateRequired(activity)) {
            final String message = activity.getString(R.string.expired_version_alert);
            DialogUtils.showSimpleDialog(activity, HtmlUtils.fromHtml(activity, message), activity.getString(R.string.upgrade_txt), R.drawable.download,
                    activity.getString(R.string.upgrade_txt), activity.getString(R.string.action_cancel),
                    new ActionClickListener(activity, 1));
        } else {
            String email = activity.emailEdit.getText().toString();
            String password = activity.passwordEdit.getText().toString();

            // Email is checked before password, so if both are empty only the email error dialog
            // appears, and the attempt stops there.
            if (email.isEmpty()) {
                DialogUtils.showIconInfo(activity, activity.getString(R.string.empty_email_error), R.drawable.email);
                return;
            }
            if (password.isEmpty()) {
                DialogUtils.showIconInfo(activity, activity.getString(R.string.empty_pwd_error), R.drawable.password);
                return;
            }

            // The request is sent first and the progress dialog is shown after it; nothing in this
            // class dismisses that dialog.
            RequestHelper.loginUser(activity, email, password, RequestType.LOGIN);
            activity.showProgressDialog();
        }
    }

}
