/*
 * Shows the registration-complete screen and logs the sign_up and completed-registration events.
 * It replaces the APPNAME placeholder in the welcome text, and when the session status is active
 * it swaps the approval notice for the profile-activated message. The home button finishes this
 * screen and starts MainActivity in a fresh task with isPostLogin set to true.
 */
package com.brireza.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.brireza.ActivitiesSuper.CustomActivity;
import com.brireza.R;
import com.brireza.helper.ApplicationConstants;
import com.brireza.helper.Session;
import com.brireza.helper.Utilities;

public class RegisterDoneActivity extends CustomActivity
{
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		// Window features must be requested before content is added, so this call has to come
		// before setContentView or Android throws.
		getWindow().requestFeature(Window.FEATURE_ACTION_BAR);
		getActionBar().hide();
		setContentView(R.layout.register_done_layout);

		Utilities.logEvent(this, "sign_up");
		Utilities.logFBEvent(this, "fb_mobile_complete_registration");

		TextView welcome = (TextView) findViewById(R.id.welcome_txt);
		welcome.setText(ApplicationConstants.replaceAppName(this, welcome.getText().toString()));
		
		if (Session.isActiveStatus(this))
		{
			TextView will_approve = (TextView) findViewById(R.id.will_approve_txt);
			will_approve.setText(getString(R.string.profile_is_activated));
		}

		Button button = (Button) findViewById(R.id.home_btn);
		button.setOnClickListener(new RegisterDoneClickListener());
	}

	private final class RegisterDoneClickListener implements View.OnClickListener
	{

		@Override
		public final void onClick(View v)
		{
			if (v.getId() == R.id.home_btn)
			{
				finish();
				Intent intent = new Intent(RegisterDoneActivity.this, MainActivity.class);
				intent.putExtra("isPostLogin", true);
				// Together these flags clear the existing task, so pressing back from MainActivity
				// cannot return to the registration screens.
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
				startActivity(intent);
			}
		}

	}

	@Override
	public String getCName()
	{
		return "RegisterDoneActivity";
	}
}
