package com.brireza.BaseClasses;

import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import android.widget.Toast;

import com.brireza.helper.Utilities;

import org.json.JSONObject;

/**
 * Base class for fragment-hosting Activities
 * 
 * Extends {@link androidx.fragment.app.FragmentActivity} and adds:
 * <ul>
 *   <li><b>Action Bar Configuration</b> - Standardized navigation settings</li>
 *   <li><b>Fragment Management</b> - Convenient access to fragment manager</li>
 *   <li><b>Response Handling</b> - Utility for displaying server response toasts</li>
 *   <li><b>Action Bar Control</b> - Methods to show/hide navigation elements</li>
 * </ul>
 * 
 * @see BaseActivity For non-fragment activities
 */
public abstract class BaseFragmentActivity extends FragmentActivity {

	/**
	 * Gets the support library's FragmentManager for this activity
	 * 
	 * @return support.v4.app.FragmentManager instance for this activity
	 * @see #getSupportFragmentManager()
	 */
	protected FragmentManager getBaseFragmentManager() {
		// Returns the support manager. Fragments based on the support Fragment class must be added
		// through it, not getFragmentManager().
		return getSupportFragmentManager();
	}
	
	/**
	 * Hides the action bar back button and home icon
	 */
	protected void hidebackButton() {
		try {
			// Without an action bar there is nothing to hide.
			if (getActionBar() == null) {
				return;
			}
			// All three are turned off, so neither the arrow nor the home icon is shown or
			// clickable.
			getActionBar().setHomeButtonEnabled(false);
			getActionBar().setDisplayHomeAsUpEnabled(false);
			getActionBar().setDisplayShowHomeEnabled(false);
		}catch (Exception e){
			Utilities.generalException(e);
		}
		
	}
	
	/**
	 * Configures the action bar to show the up navigation arrow.
	 * Exceptions are caught and reported instead of crashing.
	 * 
	 * @see #hidebackButton() For activities that should NOT have back navigation
	 */
	protected void setActionBarSettings() {
		try {
			// Some themes don't have action bars
			if (getActionBar() != null) {
				// Display the back arrow (up navigation)
				getActionBar().setDisplayHomeAsUpEnabled(true);
			}
		}catch (Exception e){
			Utilities.generalException(e);
		}
	}
	
	/**
	 * Displays the server response's "toast_msg" value, if present, as a short Toast
	 * 
	 * @param response JSONObject from server containing optional "toast_msg" key
	 *                 (can be null or missing key)
	 */
	protected void responseToast(JSONObject response) {

		try {
			// The has() check skips the toast when the key is missing instead of throwing
			// JSONException. A null response also shows nothing.
			if (response != null && response.has("toast_msg")) {
				Toast.makeText(this, response.getString("toast_msg"), Toast.LENGTH_SHORT).show();
			}
		}catch (Exception e){
			// Errors are reported rather than thrown, so the caller's response handling continues.
			Utilities.generalException(e);
		}

	}
	
}
