/*
 * Adds a helper that opens DeactivatedLoginActivity and passes the response's extra info as a JSON
 * string under "dataObj".
 */
package app.base;

import android.content.Intent;

import androidx.activity.Reports;

import com.brireza.activities.DeactivatedLoginActivity;

import org.json.JSONObject;

public abstract class DeactivatedRedirectActivity extends AdAwareActivity {

	public final void openDeactivatedLogin(JSONObject extraInfo) {
		Intent intent = new Intent(getApplicationContext(), DeactivatedLoginActivity.class);
		// If extraInfo is null, the error is reported and the screen still opens without
		// "dataObj".
		try {
			intent.putExtra("dataObj", extraInfo.toString());
		} catch (Exception e) {
			Reports.reportException("logUserProfileException", e);
		}
		startActivity(intent);
	}
}
