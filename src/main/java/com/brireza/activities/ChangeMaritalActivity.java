/*
 * Builds a relationship-status selection list from intent extras. Outside registration, the
 * can_change and pending_change extras can hide the list and show a message instead. A pending
 * change also gets a cancel button that sends CANCEL_CHANGE_MARITAL. The reply to that request
 * navigates back.
 */
package com.brireza.activities;

import android.view.View;
import android.widget.TextView;

import com.brireza.CustomDataHolders.Response;
import com.brireza.CustomDataHolders.RequestType;
import app.request.RequestHelper;
import app.request.ServerRequestTask;

import com.turkiye.turkiye.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ChangeMaritalActivity extends SelectionListActivity {

	public boolean optionsEnabled = true;

	@Override
	public final void loadOptions() {

		findViewById(R.id.cancel_btn).setOnClickListener(new ChangeMaritalCancelListener());
		// Requires the intent to carry extras. A missing "is_register" reads as false.
		boolean register = this.getIntent().getExtras().getBoolean("is_register");
		// During registration the can-change and pending checks are skipped, so the options are
		// always listed.
		if (!register) {
			boolean canChange = this.getIntent().getExtras().getBoolean("can_change", true);
			if (!canChange) {
				optionsEnabled = false;
				listView.setVisibility(View.INVISIBLE);

				findViewById(R.id.relation_msg_wrap).setVisibility(View.VISIBLE);
				TextView message = (TextView) findViewById(R.id.relation_msg);
				message.setText(getString(R.string.marital_change_already_done));

			} else {
				boolean isPending = this.getIntent().getExtras().getBoolean("pending_change", false);
				if (isPending) {
					optionsEnabled = false;
					listView.setVisibility(View.INVISIBLE);

					findViewById(R.id.relation_msg_wrap).setVisibility(View.VISIBLE);

					TextView message = (TextView) findViewById(R.id.relation_msg);
					message.setText(getString(R.string.change_marital_pending));

					findViewById(R.id.cancel_btn).setVisibility(View.VISIBLE);
				} else {
					findViewById(R.id.relation_status_wrap).setVisibility(View.VISIBLE);
				}
			}
		}

		// The item list is reset even when options are disabled, so the list then stays empty.
		allItems = new ArrayList<>();
		if (optionsEnabled) {
			String currentRelationship = this.getIntent().getExtras().getString("selected_item");

			try {
				String list = this.getIntent().getExtras().getString("options_list");

				// "options_list" is a JSON array of objects, each holding one key mapped to its
				// label. For example, [{"s":"Single"}] becomes addOption(0, "s", "Single",
				// current). Only the first key of each object is used, and an empty object adds
				// nothing but still uses up its index.
				JSONArray options = new JSONArray(list);

				for (int i = 0; i < options.length(); i++) {

					JSONObject val = options.getJSONObject(i);
					Iterator<String> keys = val.keys();
					if (keys.hasNext()) {
						String key = (String) keys.next();
						String name = val.getString(key);
						addOption(i, key, name, currentRelationship);

					}

				}

				setupAdapter(SelectionType.NONE);
			} catch (JSONException ignore) {

			}
		}

	}

	@Override
	public final void deliverResponse(Response response, JSONObject json) {
		dismissProgressDialog();

		// Only the cancel reply is acted on. Other replies just dismiss the progress dialog.
		if (response.requestType == RequestType.CANCEL_CHANGE_MARITAL) {
			onBackPressed();
		}
	}

	@Override
	public final int getLayoutId() {
		return R.layout.change_marital_layout;
	}

	public final class ChangeMaritalCancelListener implements View.OnClickListener {

		@Override
		public final void onClick(View view) {

			switch (view.getId()) {
			case R.id.cancel_btn:

				HashMap<String, String> params = new HashMap<>();
				RequestHelper.addAuthParams(ChangeMaritalActivity.this, params, "45");
				ServerRequestTask task = new ServerRequestTask(params, ChangeMaritalActivity.this, RequestType.CANCEL_CHANGE_MARITAL);
				task.execute();

				showProgressDialog();
				break;
			}
		}

	}
}
