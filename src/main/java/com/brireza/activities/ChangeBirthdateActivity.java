/*
 * Lets the user change their birth date. On creation it asks the server for the current date and
 * whether a change is allowed, showing a progress dialog until deliverResponse runs. That reply
 * either pre-fills a date picker limited to ages 17 to 90, shows a pending-change note with a
 * cancel button, or shows an already-changed note. Save sends the picked date. Cancel withdraws a
 * pending change. Any reply other than the birth date lookup closes the screen.
 */
package com.brireza.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.TextView;

import androidx.activity.Reports;

import com.brireza.CustomDataHolders.Response;
import com.brireza.CustomDataHolders.RequestType;
import com.brireza.CustomDataHolders.ResponseState;
import app.base.SessionActivity;
import app.request.RequestHelper;
import app.request.ServerRequestTask;
import app.util.AppUtils;

import com.turkiye.turkiye.R;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;

import org.json.JSONObject;

public class ChangeBirthdateActivity extends SessionActivity {

	public TextView birthDateText;
	public DatePicker birthDatePicker;
	public Button cancelButton;

	public MenuItem saveMenuItem;
	/**
	 * Cleared when the server forbids a change or one is pending. The save action then only closes
	 * the screen.
	 */
	public boolean saveEnabled = true;
	/**
	 * Read from the "is_after_review" intent extra (false if absent). When set, the save request
	 * adds "is_reg" = "1".
	 */
	public boolean isAfterReview = false;

	@Override
	public final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.change_birthdate_layout);

		setActionBarTitle(getString(R.string.signup_birthday));
		showHomeUpButton2();

		birthDateText = (TextView) findViewById(R.id.change_birth_date_txt);

		birthDatePicker = (DatePicker) findViewById(R.id.birth_date_picker);
		cancelButton = (Button) findViewById(R.id.cancel_btn);
		cancelButton.setOnClickListener(new ChangeBirthdateCancelListener());

		Calendar max = Calendar.getInstance();
		// The latest selectable date is today minus 17 years, same month and day, and the earliest
		// is today minus 90 years. So a birth date 16 years back cannot be picked. The time of day
		// is kept. With the default lenient Calendar, February 29 in a non-leap target year rolls
		// to March 1.
		max.set(max.get(Calendar.YEAR) - 17, max.get(Calendar.MONTH), max.get(Calendar.DATE));
		Calendar min = Calendar.getInstance();
		min.set(min.get(Calendar.YEAR) - 90, min.get(Calendar.MONTH), min.get(Calendar.DATE));

		birthDatePicker.setMaxDate(max.getTimeInMillis());
		birthDatePicker.setMinDate(min.getTimeInMillis());

		Intent intent = getIntent();
		isAfterReview = intent.getBooleanExtra("is_after_review", false);


		// Starts the GET_BIRTHDATE lookup. The progress dialog stays until deliverResponse
		// dismisses it.
		HashMap<String, String> params = new HashMap<>();
		RequestHelper.addAuthParams(this, params, "58");
		ServerRequestTask task = new ServerRequestTask(params, this, RequestType.GET_BIRTHDATE);
		task.execute();
		showProgressDialog();
	}

	// Called when the options menu is first created
	@Override
	public final boolean onCreateOptionsMenu(Menu menu) {
		saveMenuItem = AppUtils.inflateSingleMenuItem(this, menu, R.menu.generic_save_menu);
		// The save item stays hidden until the lookup reports a date that may be changed.
		saveMenuItem.setVisible(false);
		if (saveMenuItem != null) {
			Reports.breadcrumb("onCreateOptionsMenu not null");
		} else {
			Reports.breadcrumb("onCreateOptionsMenu null");
		}
		return true;
	}

	@Override
	public final void deliverResponse(Response response, JSONObject json) {
		dismissProgressDialog();

		// Any other request type, such as CANCEL_CHANGE_BDAY, finishes the activity whatever its
		// state. A failed GET_BIRTHDATE reply leaves the screen without picker or message.
		if (response.requestType == RequestType.GET_BIRTHDATE) {
			if (response.state == ResponseState.SUCCESS) {
				try {
					// There are three outcomes. can_change true with no pending change fills the
					// picker. A pending change shows both pending texts and the cancel button.
					// can_change false shows the already-done text.
					if (json.getBoolean("can_change")) {
						if (!json.getBoolean("pending_change")) {
							String birthday = json.getString("birth_date");
							Calendar cal = Calendar.getInstance();
							// Calendar months are zero-based, so a "yyyy-MM-dd" value with month
							// 07 is passed to the picker as month 6.
							SimpleDateFormat ymdFormatter = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH);
							Date date = ymdFormatter.parse(birthday);
							cal.setTime(date);

							birthDatePicker.updateDate(cal.get(Calendar.YEAR),
									cal.get(Calendar.MONTH),
									cal.get(Calendar.DAY_OF_MONTH));

							birthDatePicker.setVisibility(View.VISIBLE);
							saveMenuItem.setVisible(true);
						} else {
							String text = getString(R.string.change_bday_pending) + "\n\n" + getString(R.string.change_bday_pending2);
							birthDateText.setText(text);

							birthDatePicker.setVisibility(View.GONE);
							saveEnabled = false;
							cancelButton.setVisibility(View.VISIBLE);
						}
					} else {
						birthDateText.setText(getString(R.string.change_bday_already_done));
						birthDatePicker.setVisibility(View.GONE);
						saveEnabled = false;
					}

					findViewById(R.id.change_birth_date_txt_wrap).setVisibility(View.VISIBLE);

				} catch (Exception ignore) {
					Reports.reportException("", ignore);
				}
			}
		} else {
			finish();
		}
	}

	@Override
	public final boolean onOptionsItemSelected(MenuItem item) {

		switch (item.getItemId()) {
		case android.R.id.home:
			onBackPressed();
			return true;
		case R.id.save_btn:
			if (!saveEnabled) {
				finish();
			} else {
				int year = birthDatePicker.getYear();
				// The picker month is zero-based, so one is added and the server receives 1 to 12
				// (picker month 0 is sent as "1").
				int month = birthDatePicker.getMonth() + 1;
				int day = birthDatePicker.getDayOfMonth();
				boolean reg = isAfterReview;

				HashMap<String, String> params = new HashMap<>();
				params.put("year", "" + year);
				params.put("month", "" + month);
				params.put("day", "" + day);
				if (reg) {
					params.put("is_reg", "1");
				}
				RequestHelper.addAuthParams(this, params, "59");
				ServerRequestTask task = new ServerRequestTask(ChangeBirthdateActivity.this, params);
				task.execute();

				showProgressDialog();
			}

			return true;
		default:
			return false;
		}

	}

	/**
	 * Reacts only to the cancel button id. It sends CANCEL_CHANGE_BDAY, whose reply closes the
	 * activity.
	 */
	public final class ChangeBirthdateCancelListener implements View.OnClickListener {

		@Override
		public final void onClick(View view) {

			switch (view.getId()) {
			case R.id.cancel_btn:
				HashMap<String, String> params = new HashMap<>();
				RequestHelper.addAuthParams(ChangeBirthdateActivity.this, params, "44");
				ServerRequestTask task = new ServerRequestTask(params, ChangeBirthdateActivity.this, RequestType.CANCEL_CHANGE_BDAY);
				task.execute();
				showProgressDialog();
				break;
			}
		}

	}
}
