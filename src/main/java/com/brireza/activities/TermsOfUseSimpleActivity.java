/*
 * Shows the simple terms-of-use text inside a TextView that scrolls through
 * ScrollingMovementMethod, with every APPNAME placeholder replaced by the application name. The
 * action-bar home item goes back through onBackPressed.
 */
package com.brireza.activities;

import android.os.Bundle;
import android.text.method.ScrollingMovementMethod;
import android.view.MenuItem;
import android.widget.TextView;

import com.brireza.ActivitiesSuper.CustomActivity;
import com.brireza.R;
import com.brireza.helper.ApplicationConstants;
import com.brireza.helper.Utilities;

public class TermsOfUseSimpleActivity extends CustomActivity
{

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.terms_of_use_simple_layout);
		
		setActionBarTitle(getString(R.string.terms_of_use_simple));
		setActionBarSettings();
		
		Utilities.logToBoth(this, "terms");
		
		((TextView) findViewById(R.id.terms_of_use_simple_txt)).setText(ApplicationConstants.replaceAppName(this, getString(R.string.terms_of_use_simple_txt)));
		((TextView) findViewById(R.id.terms_of_use_simple_txt)).setMovementMethod(new ScrollingMovementMethod());

	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item)
	{
		// Only the home item is handled; every other item returns false so it is left for other
		// handlers.
		switch (item.getItemId())
		{
			case android.R.id.home:
				onBackPressed();
				return true;
		}

		return false;
	}

	@Override
	public String getCName()
	{
		return "TermsOfUseSimpleActivity";
	}

}
