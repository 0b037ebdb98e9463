/*
 * Sets a new password after checking the two fields locally. The button listener rejects a blank
 * new password, a blank confirmation or a mismatch with an info dialog; otherwise it sends both
 * values in an authenticated request. deliverResponse shows the server's fatal_message when it is
 * non-empty. Otherwise it stores the returned new_password in preferences and in the persistent
 * last_pwd slot, then closes the screen once the user dismisses the confirmation.
 */
package com.brireza.activities;

import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import app.util.AppUtils;
import app.util.DialogUtils;
import app.util.PrefsUtil;

import app.base.DeactivatedRedirectActivity;

import app.request.RequestHelper;
import app.request.ServerRequestTask;

import com.turkiye.turkiye.R;

import java.util.HashMap;

import com.brireza.CustomDataHolders.Response;
import com.brireza.CustomDataHolders.ResponseState;

import org.json.JSONException;
import org.json.JSONObject;

import com.brireza.Data.Session;

public class PasswordEditActivity extends DeactivatedRedirectActivity {

    public static final int defaultCode = 0;
    public EditText newPasswordField, confirmPasswordField;

    // Activity lifecycle events
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.password_edit_layout);

        setBarTitle(getString(R.string.change_pwd));
        showHomeUpButton();

        newPasswordField = (EditText) findViewById(R.id.new_pwd_text);
        confirmPasswordField = (EditText) findViewById(R.id.confirm_pwd_text);

        Button changeButton_ = (Button) findViewById(R.id.change_pwd_btn);
        changeButton_.setOnClickListener(new ChangePasswordClickListener());
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        if (id == android.R.id.home) {
            onBackPressed();
            return true;
        }

        return false;
    }

    @Override
    public final void deliverResponse(Response response_, JSONObject json_) {
        dismissProgress();
        // Failed replies only dismiss the progress dialog, and the fields keep their text.
        if (response_.state == ResponseState.SUCCESS) {
            try {
                // A fatal_message that is present but empty counts as success.
                if (json_.has("fatal_message") && json_.getString("fatal_message").length() != 0) {
                    DialogUtils.showInfo(this, AppUtils.replaceHtmlBreaks(json_.getString("fatal_message")));
                } else {

                    // The stored password is the one the server returns, not the typed one; if
                    // new_password is missing, the JSONException is swallowed and no dialog
                    // appears.
                    String newPassword_ = json_.getString("new_password");

                    PrefsUtil.setString(this, "userPassword", newPassword_);
                    boolean socialLogin_ = PrefsUtil.getBoolean2(this, "is_social_login", false);
                    // For social logins last_pwd is set to null instead of the password.
                    Session.setPersistPref(this, "last_pwd", socialLogin_ ? null : newPassword_);

                    // finish waits for the dialog's click, so the message is seen before the
                    // screen closes.
                    DialogUtils.showInfoWithListener(PasswordEditActivity.this, getString(R.string.password_change_msg), new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            PasswordEditActivity.this.finish();
                        }
                    });
                }
            } catch (JSONException e) {
            }
        }
    }

    public final class ChangePasswordClickListener implements View.OnClickListener {

        @Override
        public final void onClick(View v) {
            if (v.getId() == R.id.change_pwd_btn) {
                PasswordEditActivity activity = PasswordEditActivity.this;
                String newPwd_ = activity.newPasswordField.getText().toString();
                String conPwd_ = activity.confirmPasswordField.getText().toString();

                // The checks run in order, so only the first problem is reported.
                if (newPwd_.isEmpty()) {
                    DialogUtils.showInfo(activity, activity.getString(R.string.new_password_noblank));
                } else if (conPwd_.isEmpty()) {
                    DialogUtils.showInfo(activity, activity.getString(R.string.con_password_noblank));
                } else if (!newPwd_.equals(conPwd_)) {
                    DialogUtils.showInfo(activity, activity.getString(R.string.new_password_nomatch));
                } else {
                    HashMap<String, String> params_ = new HashMap<String, String>();
                    params_.put("txtoldpwd", "");
                    params_.put("txtnewpwd", newPwd_);
                    params_.put("txtconpwd", conPwd_);
                    RequestHelper.addAuthParams(activity, params_, "8");
                    new ServerRequestTask(activity, params_).execute();
                    // The progress dialog is dismissed in deliverResponse when the reply arrives.
                    activity.showProgressDialog();
                }
            }
        }
    }
}
