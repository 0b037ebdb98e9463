/*
 * Serves two flows picked by the "isDelete" extra. In delete mode the deactivate button opens
 * DeleteConfirmActivity. In deactivate mode the button sends the request from this screen. Both
 * layouts share button ids, so one DeactivateClickListener serves both, and the activate button
 * just goes back. After the deactivation request, deliverResponse runs a LogoutTask whose callback
 * removes the stored user session and then calls attachSession.
 */
package com.brireza.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.brireza.CustomDataHolders.Response;
import app.base.SessionActivity;
import com.brireza.Data.Session;
import app.request.RequestHelper;
import app.request.ServerRequestTask;
import tasks.LogoutTask;
import app.util.AppUtils;

import com.brireza.helper.MyApplication;
import com.turkiye.turkiye.R;

import app.text.HtmlUtils;

import java.util.HashMap;
import java.util.Objects;

import org.json.JSONObject;

public class DeactivateActivity extends SessionActivity {

    public boolean isDelete;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        showHomeUpButton2();

        Bundle draftArgs = getIntent().getExtras();
        // getExtras() is used without a null check, so the starting intent must carry extras. A
        // missing flag means deactivation.
        isDelete = draftArgs.getBoolean("isDelete", false);

        // Each mode logs its own analytics event and sets its own layout before the buttons are
        // looked up. Both layouts therefore need activate_btn and deactivate_btn.
        if (isDelete) {
            AppUtils.logFirebaseEvent(this, "delete");
            setContentView(R.layout.delete_profile_layout);
            setActionBarTitle(getString(R.string.delete_me));

            TextView textView = (TextView)findViewById(R.id.deactivate_desc_txt);
            String htmlString = getString(R.string.delete_label2);
            textView.setText(HtmlUtils.formatText(this, htmlString));
        }
        else {
            AppUtils.logFirebaseEvent(this, "deactivate");
            setContentView(R.layout.deactivate_layout);
            setActionBarTitle(getString(R.string.deactivate_profile));
        }

        Button activateBtn = (Button)findViewById(R.id.activate_btn);
        Button deactivateBtn = (Button)findViewById(R.id.deactivate_btn);

        String deactivateBtnText = deactivateBtn.getText().toString();
        // The button's layout text is passed through HtmlUtils.formatText and set back. In delete
        // mode the description text gets the same treatment above.
        deactivateBtnText = HtmlUtils.formatText(this, deactivateBtnText);
        deactivateBtn.setText(deactivateBtnText);

        DeactivateClickListener clickListener = new DeactivateClickListener();
        activateBtn.setOnClickListener(clickListener);
        deactivateBtn.setOnClickListener(clickListener);

        final MyApplication app = (MyApplication)getApplication();
        app.preloadInterstitial(this);
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }

        return false;
    }

    public final class DeactivateClickListener implements View.OnClickListener {

        @Override
        public final void onClick(View view) {
            if (view.getId() == R.id.activate_btn) {
                DeactivateActivity.this.onBackPressed();
            }
            else if (view.getId() == R.id.deactivate_btn) {

                if (isDelete) {
                    Intent intent = new Intent(Objects.requireNonNull(DeactivateActivity.this), DeleteConfirmActivity.class);
                    DeactivateActivity.this.startActivity(intent);
                }
                else {
                    DeactivateActivity activity = DeactivateActivity.this;

                    // The local session is cleared before the request is built. addAuthParams then
                    // adds the authentication fields using the "6" code.
                    RequestHelper.clearSession(activity);

                    HashMap params = new HashMap();
                    RequestHelper.addAuthParams(activity, params, "6");

                    // No request type is passed here, and deliverResponse handles whatever reply
                    // it receives the same way.
                    ServerRequestTask task = new ServerRequestTask(activity, params);
                    task.execute();

                    DeactivateActivity.this.showProgressDialog();
                }
            }
        }
    }

    @Override
    public final void deliverResponse(Response response, JSONObject responseJSON) {
        // The response is not checked, so every reply, success or error, leads to the logout
        // below.
        dismissProgressDialog();

        LogoutTask task = new LogoutTask(new Runnable() {
            @Override
            public final void run() {
                // Runs when the LogoutTask finishes. The stored user session is removed first, and
                // only then is attachSession called on this activity.
                Session.removeUserSession(DeactivateActivity.this);

                DeactivateActivity.this.attachSession(DeactivateActivity.this);
            }
        });

        task.execute(this);
    }
}
