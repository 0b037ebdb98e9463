/*
 * Final confirmation for deleting the profile, opened by DeactivateActivity in delete mode. The
 * activate button backs out: it returns to the previous screen when the "isRegister" extra is
 * true, and otherwise brings MainActivity forward. The delete button clears the session and sends
 * a DELETE_PROFILE request carrying the stored password. deliverResponse shows the first server
 * validation error if there is one. Otherwise it runs a LogoutTask that calls attachSession.
 */
package com.brireza.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.brireza.CustomDataHolders.Response;
import com.brireza.CustomDataHolders.RequestType;
import app.base.SessionActivity;
import app.request.RequestHelper;
import app.request.ServerRequestTask;
import tasks.LogoutTask;
import app.util.AppUtils;
import app.util.DialogUtils;
import app.util.PrefsUtil;

import com.turkiye.turkiye.R;

import app.text.HtmlUtils;

import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

public class DeleteConfirmActivity extends SessionActivity {

    public static final int DEFAULT_CODE = 0;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        showHomeUpButton2();

        AppUtils.logFirebaseEvent(this, "delete2");
        setContentView(R.layout.delete_profile_layout);
        setActionBarTitle(getString(R.string.delete_me));

        TextView textView = (TextView)findViewById(R.id.deactivate_desc_txt);
        String htmlString = getString(R.string.delete_done_2);
        textView.setText(HtmlUtils.formatText(this, htmlString));

        Button activateBtn = (Button)findViewById(R.id.activate_btn);
        Button deactivateBtn = (Button)findViewById(R.id.deactivate_btn);

        String deactivateBtnText = deactivateBtn.getText().toString();
        deactivateBtnText = HtmlUtils.formatText(this, deactivateBtnText);
        deactivateBtn.setText(deactivateBtnText);

        DeleteConfirmClickListener clickListener = new DeleteConfirmClickListener();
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

    public final class DeleteConfirmClickListener implements View.OnClickListener {

        @Override
        public final void onClick(View view) {
            if (view.getId() == R.id.activate_btn) {
                Intent intent = DeleteConfirmActivity.this.getIntent();

                // A missing extra defaults to false, so the MainActivity branch is taken.
                boolean finishActivity = intent.getBooleanExtra("isRegister", false);

                if (finishActivity) {
                    DeleteConfirmActivity.this.onBackPressed();
                }
                else {
                    Class activityClass = MainActivity.class;

                    Intent newIntent = new Intent(DeleteConfirmActivity.this, activityClass);
                    // REORDER_TO_FRONT brings an existing MainActivity in the task to the front
                    // instead of stacking a new one. This screen is not finished.
                    newIntent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                    DeleteConfirmActivity.this.startActivity(newIntent);
                }
            }
            else if (view.getId() == R.id.deactivate_btn) {
                DeleteConfirmActivity activity = DeleteConfirmActivity.this;

                // The stored "userPassword" value is read before clearSession runs and is sent as
                // "delete_pass". The auth fields are then added using the "800" code.
                String last_password = PrefsUtil.getString2(activity, "userPassword", null);

                RequestHelper.clearSession(activity);

                HashMap params = new HashMap();
                params.put("delete_pass", last_password);
                RequestHelper.addAuthParams(activity, params, "800");

                ServerRequestTask task = new ServerRequestTask(params, activity, RequestType.DELETE_PROFILE);
                task.execute();

                DeleteConfirmActivity.this.showProgressDialog();
            }
        }
    }

    @Override
    public final void deliverResponse(Response response, JSONObject responseJSON) {
        dismissProgressDialog();

        // Only delete responses are checked for errors, and any other response goes straight to
        // the logout.
        if (response.requestType == RequestType.DELETE_PROFILE) {

            JSONObject responseBodyJson = response.data;

            try {
                if (responseBodyJson != null) {
                    // getJSONArray throws when "verrors" is missing or not an array. That
                    // exception is swallowed, so the flow continues to the logout.
                    JSONArray errorsJson = responseBodyJson.getJSONArray("verrors");

                    // Only the first error is shown, after its HTML breaks are replaced. Returning
                    // here skips the logout.
                    if (errorsJson != null && errorsJson.length() != 0) {
                        String errorString = errorsJson.getString(0);
                        errorString = AppUtils.replaceHtmlBreaks(errorString);

                        DialogUtils.showInfo(this, errorString);
                        return;
                    }
                }
            }
            catch (Exception ignored) {
            }
        }

        // Every other outcome ends in LogoutTask and attachSession. That includes a delete
        // response whose data is null or whose error array is empty.
        LogoutTask task = new LogoutTask(new Runnable() {
            @Override
            public final void run() {
                DeleteConfirmActivity.this.attachSession(DeleteConfirmActivity.this);
            }
        });

        task.execute(this);
    }
}
