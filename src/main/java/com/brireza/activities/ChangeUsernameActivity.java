/*
 * Shows the stored username and asks the server whether it may be changed. Based on the reply, it
 * shows either a change form or a pending note with an optional cancel button. Save sends the new
 * name and cancel withdraws a pending change. deliverResponse dispatches on request type: a cancel
 * reply closes the screen, and a change reply closes it only if no errors or message came back.
 */
package com.brireza.activities;

import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import androidx.activity.Reports;

import com.brireza.CustomDataHolders.Response;
import com.brireza.CustomDataHolders.RequestType;
import com.brireza.CustomDataHolders.ResponseState;
import app.base.DeactivatedRedirectActivity;
import app.request.RequestHelper;
import app.request.ServerRequestTask;
import app.util.AppUtils;
import app.util.DialogUtils;
import app.util.PrefsUtil;

import com.turkiye.turkiye.R;

import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

public class ChangeUsernameActivity extends DeactivatedRedirectActivity  {

	public static final int DEFAULT_INT = 0;

	@Override
	public final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.change_username_layout);
		setBarTitle(getString(R.string.change_your_username));
		showHomeUpButton();

		String oldID = PrefsUtil.getString2(this, "username", "session_Prefs");
		TextView usernameView = (TextView) findViewById(R.id.username);
		usernameView.setText(oldID);

		ChangeUsernameClickListener clickListener = new ChangeUsernameClickListener();
		findViewById(R.id.cancel_btn).setOnClickListener(clickListener);
		findViewById(R.id.save_btn).setOnClickListener(clickListener);

		// No progress dialog is shown for this first request, while deliverResponse still calls
		// dismissProgress for it.
		HashMap<String, String> params = new HashMap<>();
		RequestHelper.addAuthParams(this, params, "47");
		ServerRequestTask task = new ServerRequestTask(params, this, RequestType.BA_SERVICE_CAN_USERNAME_CHANGE);
		task.execute();
	}

	// Respond to action bar selection
	@Override
	public final boolean onOptionsItemSelected(MenuItem item) {

		switch (item.getItemId()) {
		case android.R.id.home:
			onBackPressed();
			return true;
		default:
			return false;
		}

	}

	@Override
	public final void deliverResponse(Response response, JSONObject json) {
		dismissProgress();
		if (response.state == ResponseState.SUCCESS) {
			if (response.requestType == RequestType.BA_SERVICE_CAN_USERNAME_CHANGE) {
				try {
					// can_change true shows the change form and the info text. Otherwise the
					// server text goes into the pending note, and the cancel button appears only
					// when "has_change" is true.
					if (json.getBoolean("can_change")) {
						findViewById(R.id.change_wrapper).setVisibility(View.VISIBLE);
						findViewById(R.id.info_wrapper).setVisibility(View.VISIBLE);

						TextView infoView = (TextView) findViewById(R.id.change_username_txt);
						infoView.setText(json.getString("text"));
					} else {
						findViewById(R.id.pending_wrapper).setVisibility(View.VISIBLE);

						TextView pendingView = (TextView) findViewById(R.id.pending_note);
						pendingView.setText(json.getString("text"));

						if (json.getBoolean("has_change")) {
							findViewById(R.id.cancel_btn).setVisibility(View.VISIBLE);
						}
					}
				} catch (Exception ignore) {
					Reports.logException("username", ignore);
				}
			} else if (response.requestType == RequestType.BA_SERVICE_CANCEL_USERNAME_CHANGE) {
				this.finish();
			} else if (response.requestType == RequestType.BA_SERVICE_USERNAME_CHANGE) {
				// Success is assumed unless a message is shown. A non-empty "verrors" array in
				// response.data shows its first entry. Without that key, a "text" field in json is
				// shown with a listener. A present but empty "verrors" array counts as success,
				// because the "text" branch is then skipped.
				boolean success = true;
				try {
					if (response.data != null && response.data.has("verrors")) {
						JSONArray errors = response.data.getJSONArray("verrors");
						if (errors != null && errors.length() != 0) {
							DialogUtils.showInfo(this, AppUtils.replaceHtmlBreaks(errors.getString(0)));
							success = false;
						}
					} else if (json.has("text")) {
						String text = json.getString("text");
						success = false;
						DialogUtils.showInfoWithListener(this, text, new com.applovin.impl.a.a.b.a.d_2(this, 6));
					}
				} catch (Exception ignore) {
					Reports.logException("username", ignore);
				}
				if (success) {
					this.finish();
				}
			}
		}
	}

	public final class ChangeUsernameClickListener implements View.OnClickListener {

		@Override
		public final void onClick(View view) {

			switch (view.getId()) {
			case R.id.cancel_btn:

				HashMap<String, String> params = new HashMap<>();
				RequestHelper.addAuthParams(ChangeUsernameActivity.this, params, "48");
				ServerRequestTask task = new ServerRequestTask(params, ChangeUsernameActivity.this, RequestType.BA_SERVICE_CANCEL_USERNAME_CHANGE);
				task.execute();

				showProgressDialog();
				break;
			case R.id.save_btn:

				// The entered name is sent exactly as typed, with no local check, so an empty
				// field sends an empty "id".
				showProgressDialog();
				String newID = ((TextView) findViewById(R.id.username_new)).getText().toString();

				// Reuses the params and task variables declared in the cancel case, since both
				// cases share one switch scope.
				params = new HashMap<>();
				params.put("id", newID);

				RequestHelper.addAuthParams(ChangeUsernameActivity.this, params, "46");
				task = new ServerRequestTask(params, ChangeUsernameActivity.this, RequestType.BA_SERVICE_USERNAME_CHANGE);
				task.execute();
				break;
			}
		}

	}
}
