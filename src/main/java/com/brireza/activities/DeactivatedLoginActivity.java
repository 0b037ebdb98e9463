/*
 * Shown to a user whose profile is deactivated, offering to reactivate it or log out. onCreate
 * builds the description, adding two server messages from the optional "dataObj" JSON extra.
 * ReactivateClickListener sends an ACTIVATE_PROFILE request or a logout and shows a progress
 * dialog. deliverResponse dismisses the dialog. On success it runs a LogoutTask for a LOG_OUT
 * response, and for any other type it opens the main or login-warning screen. A non-success
 * response only dismisses the dialog.
 */
package com.brireza.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.activity.Reports;

import com.brireza.CustomDataHolders.Response;
import com.brireza.CustomDataHolders.RequestType;
import com.brireza.CustomDataHolders.ResponseState;
import app.base.SessionActivity;
import app.database.RunnableTask;
import app.request.RequestHelper;
import app.request.ServerRequestTask;
import tasks.LogoutTask;
import app.util.PrefsUtil;

import com.turkiye.turkiye.R;

import app.text.HtmlUtils;

import java.util.HashMap;

import org.json.JSONObject;

public class DeactivatedLoginActivity extends SessionActivity {

    public static final int DEFAULT_FLAG = 0;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.deactivate_login_layout);

        showHomeUpButton2();

        setActionBarTitle(getString(R.string.deactivate_profile));

        TextView deactivateDescTxt = (TextView)findViewById(R.id.deactivate_desc_txt);
        // Default description, replaced below when the extra carries both messages.
        deactivateDescTxt.setText(getString(R.string.activate_text));

        try {
            String extra = getIntent().getStringExtra("dataObj");

            if (extra != null) {
                JSONObject object = new JSONObject(extra);

                // Both keys must be present, otherwise the default text stays. The result reads:
                // first message, blank line, second message, blank line, then activate_text.
                if (object.has("is_ask_delete_1") && object.has("is_ask_delete_2")) {
                    String message = object.getString("is_ask_delete_1");
                    String message2 = object.getString("is_ask_delete_2");

                    if (message != null && message2 != null) {
                        String displayedMessage = message + "\n\n" + message2 + "\n\n" + getString(R.string.activate_text);
                        deactivateDescTxt.setText(displayedMessage);
                    }
                }
            }
        }
        catch (Exception ex) {
            // Malformed JSON is logged and the default description is kept.
            Reports.logViewException(ex);
        }

        Button activateBtn = (Button)findViewById(R.id.activate_btn);

        String activateBtnText = activateBtn.getText().toString();
        activateBtnText = HtmlUtils.formatText(this, activateBtnText);
        activateBtn.setText(activateBtnText);

        Button deactivateBtn = (Button)findViewById(R.id.deactivate_btn);

        String deactivateBtnText = deactivateBtn.getText().toString();
        deactivateBtnText = HtmlUtils.formatText(this, deactivateBtnText);
        deactivateBtn.setText(deactivateBtnText);

        ReactivateClickListener clickListener = new ReactivateClickListener();
        activateBtn.setOnClickListener(clickListener);
        deactivateBtn.setOnClickListener(clickListener);
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }

        return false;
    }

    @Override
    public final void deliverResponse(Response response, JSONObject json) {
        dismissProgressDialog();

        if (response.state == ResponseState.SUCCESS) {
            // Any successful response whose type is not LOG_OUT is treated as a completed
            // activation.
            if (response.requestType == RequestType.LOG_OUT) {
                LogoutTask task = new LogoutTask(new RunnableTask(this, 12));

                task.execute(this);
            }
            else {
                boolean afterRegistration = false;

                // A stored status of "unfilled", in any letter case, sends the user to
                // LoginWarningActivity instead of MainActivity.
                String loginStatus = PrefsUtil.getString2(this, "status", "session_Prefs");

                if (loginStatus != null && loginStatus.equalsIgnoreCase("unfilled")) {
                    afterRegistration = true;
                }

                Class activityClass = MainActivity.class;

                if (afterRegistration) {
                    activityClass = LoginWarningActivity.class;
                }

                Intent intent = new Intent(getApplicationContext(), activityClass);
                intent.putExtra("isPostLogin", true);
                // NEW_TASK together with CLEAR_TASK clears the existing task before the new screen
                // starts, so back cannot return to this deactivated screen.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(intent);
                finish();
            }
        }
    }

    public final class ReactivateClickListener implements View.OnClickListener {

        @Override
        public final void onClick(View view) {
            if (view.getId() == R.id.activate_btn) {
                DeactivatedLoginActivity activity = DeactivatedLoginActivity.this;

                HashMap params = new HashMap();
                RequestHelper.addAuthParams(activity, params, "7");

                // Auth fields are added using the "7" code. Since ACTIVATE_PROFILE is not LOG_OUT,
                // a successful reply takes the navigation branch in deliverResponse.
                ServerRequestTask task = new ServerRequestTask(params, activity, RequestType.ACTIVATE_PROFILE);
                task.execute();

                DeactivatedLoginActivity.this.showProgressDialog();
            }
            else if (view.getId() == R.id.deactivate_btn) {
                // deliverResponse runs the LogoutTask only for a successful response whose type is
                // LOG_OUT.
                RequestHelper.logOut(DeactivatedLoginActivity.this);
                DeactivatedLoginActivity.this.showProgressDialog();
            }
        }
    }
}
