/*
 * Requests a password-reset e-mail. onCreate may prefill the e-mail field from the persisted last
 * user name. ResetClickListener checks the address against the platform e-mail pattern, sends it
 * with the auth fields and shows progress. deliverResponse hides progress. It then shows the
 * server's validation message, or a sent confirmation whose listener is built from this activity.
 */
package com.brireza.activities;

import android.os.Bundle;
import android.util.Patterns;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.brireza.CustomDataHolders.Response;
import com.brireza.CustomDataHolders.ResponseState;
import app.base.DeactivatedRedirectActivity;
import com.brireza.Data.Session;
import app.request.RequestHelper;
import app.request.ServerRequestTask;
import app.util.AppUtils;
import app.util.DialogUtils;
import app.util.PrefsUtil;

import com.applovin.impl.mediation.debugger.ui.a.l_2;
import com.turkiye.turkiye.R;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class ForgotPasswordActivity extends DeactivatedRedirectActivity {

    public static final int DEFAULT_TOKEN = 0;

    public EditText emailInput;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.forgot_password_layout);

        showHomeUpButton();

        setBarTitle(getString(R.string.forgot_password_btn_txt));

        emailInput = (EditText)findViewById(R.id.email_edit_text);

        Button btn = (Button)findViewById(R.id.send_btn);
        btn.setOnClickListener(new ResetClickListener());

        String last_email;

        // After a social login nothing is prefilled. Otherwise the persisted "last_username" is
        // read and used only if it passes the check below.
        boolean is_social_login = PrefsUtil.getBoolean2(this, "is_social_login", false);

        // Prefill the last used user name only when it is an e-mail address
        if (is_social_login) {
            last_email = null;
        }
        else {
            last_email = Session.getPersistPref(this, "last_username");
        }

        if (last_email != null && last_email.contains("@")) {
            emailInput.setText(last_email);
        }
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            this.onBackPressed();
            return true;
        }

        return false;
    }

    @Override
    public final void deliverResponse(Response response, JSONObject json) {
        dismissProgress();

        if (response.state == ResponseState.SUCCESS) {
            String verrors = null;

            // A null json skips parsing. A missing "verrors" key throws and leaves verrors null,
            // which selects the confirmation dialog.
            if (json != null) {
                try {
                    verrors = json.getString("verrors");
                    verrors = AppUtils.replaceHtmlBreaks(verrors);
                }
                catch (JSONException ignored) {
                }
            }

            if (verrors != null) {
                DialogUtils.showInfo(this, verrors);
            }
            else {
                DialogUtils.showInfoWithListener(this, getString(R.string.forgot_email_sent), new l_2(this, 2));
            }
        }
    }

    public final class ResetClickListener implements View.OnClickListener {

        @Override
        public final void onClick(View view) {
            if (view.getId() == R.id.send_btn) {
                ForgotPasswordActivity activity = ForgotPasswordActivity.this;

                String email = activity.emailInput.getText().toString();

                boolean validEmail = email != null && Patterns.EMAIL_ADDRESS.matcher(email).matches();

                if (!validEmail) {
                    DialogUtils.showIconInfo(activity, activity.getString(R.string.invalid_email_address), R.drawable.email);
                    return;
                }

                HashMap params = new HashMap();
                params.put("email", email);

                // The email parameter is put in first, then addAuthParams adds the authentication
                // fields using the "5" code.
                RequestHelper.addAuthParams(activity, params, "5");

                // No request type is passed, and deliverResponse does not look at one.
                ServerRequestTask task = new ServerRequestTask(activity, params);
                task.execute();

                activity.showProgressDialog();
            }
        }
    }
}
