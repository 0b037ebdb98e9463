/*
 * Offers a male/female selection list, preselected from the stored "gender" session preference. On
 * load it asks the server whether a change is allowed and receives the confirmation texts.
 * Choosing or saving a gender that differs from the stored one shows a yes/no confirmation with
 * the matching text. A CHANGE_GENDER success reply shows a completion dialog.
 */
package com.brireza.activities;

import android.view.MenuItem;

import androidx.activity.Reports;

import com.brireza.CustomDataHolders.Response;
import com.brireza.CustomDataHolders.RequestType;
import com.brireza.CustomDataHolders.ResponseState;
import app.request.RequestHelper;
import app.request.ServerRequestTask;
import app.util.AppUtils;
import app.util.DialogUtils;
import app.util.PrefsUtil;

import com.applovin.impl.mediation.debugger.ui.a.m_2;
import com.turkiye.turkiye.R;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONObject;

public class ChangeGenderActivity extends SelectionListActivity {

	public String selectedGender;
	public String maleChangeMessage;
	public String femaleChangeMessage;

	public static final int DEFAULT_INT = 0;

	@Override
	public final int getLayoutId() {
		return R.layout.change_gender_layout;
	}

	@Override
	public final String readTitle() {
		return getString(R.string.change_gender);
	}

	@Override
	public final void exitSelection(String value) {
		// A non-null choice is stored first. The list is left only when no confirmation dialog was
		// shown, so a differing choice keeps the screen open for the dialog. A null value exits
		// directly.
		if (value != null) {
			selectedGender = value;

			if (!showChangeConfirmation()) {
				super.exitSelection(value);
			}
		} else {
			super.exitSelection(value);
		}
	}

	@Override
	public final void loadOptions() {
		// read from preferences
		String gender = PrefsUtil.getString2(this, "gender", "session_Prefs");
		// "F" in any letter case maps to "F", and any other stored value to "M". A missing
		// preference leaves selectedGender unchanged.
		if (gender != null) {
			if (gender.equalsIgnoreCase("F")) {
				selectedGender = "F";
			} else {
				selectedGender = "M";
			}
		}
		allItems = new ArrayList<>();
		// Indexes 0 and 1 hold "M" and "F". The current selectedGender is passed to each option.
		addOption(0, "M", getString(R.string.i_am_male), selectedGender);
		addOption(1, "F", getString(R.string.i_am_female), selectedGender);
		setupAdapter(SelectionType.NONE);

		// The CAN_CHANGE_GENDER request fills the two confirmation texts. Those texts stay null
		// until its reply arrives.
		HashMap<String, String> params = new HashMap<>();
		RequestHelper.addAuthParams(this, params, "43");
		ServerRequestTask task = new ServerRequestTask(params, this, RequestType.CAN_CHANGE_GENDER);
		task.execute();
		showProgressDialog();
	}

	public final boolean showChangeConfirmation() {
		// The dialog appears only for an "F" or "M" selection that differs from the stored
		// preference. For example, stored "M" with selection "f" shows femaleChangeMessage. A
		// missing stored value returns false.
		if (selectedGender != null && (selectedGender.equalsIgnoreCase("F") || selectedGender.equalsIgnoreCase("M"))) {
			String gender = PrefsUtil.getString2(this, "gender", "session_Prefs");
			if (gender != null && !gender.equalsIgnoreCase(selectedGender)) {
				String popup;
				if (selectedGender != null && selectedGender.equalsIgnoreCase("F")) {
					popup = femaleChangeMessage;
				} else {
					popup = maleChangeMessage;
				}
				DialogUtils.showIconDialog(this, popup, R.drawable.question, getString(R.string.yes_txt), getString(R.string.no_txt), new com.applovin.impl.mediation.debugger.ui.testmode.d_2(this, 3));
				return true;
			}
		}
		return false;
	}

	@Override
	public final boolean onOptionsItemSelected(MenuItem item) {

		switch (item.getItemId()) {
		case android.R.id.home:
			onBackPressed();
			return true;
		case R.id.save_btn:
			// The result is ignored, so saving an unchanged selection does nothing.
			showChangeConfirmation();
			return true;
		default:
			return false;
		}

	}

	@Override
	public final void deliverResponse(Response response, JSONObject json) {
		dismissProgressDialog();

		if (response.state == ResponseState.SUCCESS) {
			if (response.requestType == RequestType.CAN_CHANGE_GENDER) {
				try {
					// When no change is allowed, an info dialog is shown and the activity
					// finishes.
					if (json.getBoolean("can_change")) {
						maleChangeMessage = AppUtils.replaceHtmlBreaks(json.getString("change_to_male"));
						femaleChangeMessage = AppUtils.replaceHtmlBreaks(json.getString("change_to_female"));
					} else {
						DialogUtils.showInfo(this, getString(R.string.change_gender_no));
						finish();
					}
				} catch (Exception ignore) {
					Reports.reportException("", ignore);
				}
			} else if (response.requestType == RequestType.CHANGE_GENDER) {
				DialogUtils.showOkDialog(this, getString(R.string.change_gender_done), new m_2(this, 4));
			}
		}
	}
}
