/*
 * Base activity with session helpers. It keeps a static foreground flag, refreshes the network
 * receiver on resume and logs the screen to analytics on create. It also owns a lazily created
 * progress dialog, hides the keyboard, focuses an EditText after a delay, and opens login or main
 * in a cleared task. attachSession removes the stored user session and then asks the application
 * to show the logout interstitial with a LoginCallback.
 */
package app.base;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import androidx.activity.Reports;
import androidx.appcompat.app.ActionBar;

import app.analytics.Analytics;
import com.brireza.CustomDataHolders.Response;
import app.dialogs.BaseProfileActivity;
import com.brireza.Data.Session;
import app.request.ResponseCallback;
import app.task.DelayedFocusRunnable;
import app.util.PrefsUtil;

import com.brireza.NetworkStateReceiver;
import com.brireza.activities.MainActivity;
import com.brireza.activities.StartActivity;
import com.brireza.helper.MyApplication;
import com.turkiye.turkiye.R;

import org.json.JSONObject;

public abstract class SessionActivity extends BaseProfileActivity implements ResponseCallback {

	public ProgressDialog progressDialog;
	/**
	 * Static, so all subclasses share it: true after the most recent onResume, false after the
	 * most recent onPause.
	 */
	public static boolean isForeground;

	@Override
	public final void onPause() {
		super.onPause();
		// Final, so subclasses cannot override the pause handling and the flag is always cleared.
		isForeground = false;
	}

	@Override
	public void onResume() {
		super.onResume();
		isForeground = true;

		NetworkStateReceiver receiver = ((MyApplication) getApplication()).networkStateReceiver;
		if (receiver != null) {
			// The assignment stores the fresh result in NetworkStateReceiver.connected before
			// notifyState runs.
			if (NetworkStateReceiver.connected = NetworkStateReceiver.checkConnection(this)) {
				receiver.notifyState(this);
			} else {
				receiver.notifyState(this);
			}
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Analytics.getInstance().setUserId(PrefsUtil.getString2(this, "userid", "session_Prefs"));
		// Logs only the class name, with no screen suffix.
		Analytics.getInstance().log(getClass().toString());
	}

	@Override
	public final void attachBaseContext(Context base) {
		// Attaches a context built from a copy of the base configuration, keeping uiMode as the
		// base reports it.
		Resources resources = base.getResources();
		int uiMode = resources.getConfiguration().uiMode;
		Configuration configuration = new Configuration(resources.getConfiguration());
		configuration.uiMode = uiMode;

		super.attachBaseContext(base.createConfigurationContext(configuration));
	}

	@Override
	public final Context getContext() {
		return this;
	}
	@Override
	public void deliverResponse(Response response, JSONObject extraInfo) {}

	/*
	 * Helper methods
	 * --------------------------------------------------------------------------------------------
	 */

	public final void hideKeyboard() {
		try {
			InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
			View v = getCurrentFocus();
			// With no focused view nothing is hidden; any error is reported.
			if (inputMethodManager != null && v != null) {
				inputMethodManager.hideSoftInputFromWindow(v.getWindowToken(), 0);
			}
		} catch (Exception e) {
			Reports.reportException("logHideKeyboardException", e);
		}
	}

	public final void showProgressDialog() {
		// The first call creates the dialog and tries to show it at once; later calls reuse it.
		if (progressDialog == null) {
			progressDialog = new ProgressDialog(this, R.style.ProgressBar);
			try {
				// direct call to dialog.show(); might throw BadTokenException
				progressDialog.show();
			} catch (WindowManager.BadTokenException ignored) {
			}
			progressDialog.setCancelable(false);
			progressDialog.setProgressStyle(android.R.style.Widget_ProgressBar_Small);
		}
		// Shown whenever the activity is not finishing, on the first call and on every later one.
		if (!isFinishing()) {
			progressDialog.show();
		}
	}

	public final void dismissProgressDialog() {
		try {
			// Only an IllegalArgumentException from dismiss is caught and ignored.
			if (progressDialog != null && progressDialog.isShowing()) {
				progressDialog.dismiss();
			}
		} catch (IllegalArgumentException e) {
		}
	}

	public final void goToLogin(boolean showPwd) {
		Intent intent = new Intent(this, StartActivity.class);
		intent.putExtra("show_pwd", showPwd);
		intent.putExtra("from_logout", true);
		// NEW_TASK with CLEAR_TASK makes StartActivity the task's root, and finish closes this
		// activity as well; the extras tell it whether to show the password and that it comes from
		// logout.
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
				| Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
		startActivity(intent);
		finish();
	}

	public final void goToMain() {
		Intent intent = new Intent(this, MainActivity.class);
		// Sets the same "isPostLogin" extra and clearing flags as the post-login path in
		// LoginResultActivity.
		intent.putExtra("isPostLogin", true);
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
				| Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
		startActivity(intent);
		finish();
	}

	public final void focusEditText(EditText editText) {
		// A null field is ignored.
		if (editText == null) return;
		try {
			// The focus runs 200 ms later on this thread's looper; an error while posting is
			// reported.
			new Handler().postDelayed(new DelayedFocusRunnable(11, this, editText), 200);
		} catch (Exception e) {
			Reports.reportException("logFocusEditViewException", e);
		}
	}

	public final void attachSession(SessionActivity activity) {
		// The session is removed for the given activity before the interstitial; the callback gets
		// this activity.
		Session.removeUserSession(activity);
		((MyApplication) this.getApplication()).showLogoutInterstitial(this,
				new LoginCallback(this));
	}

	public final void setActionBarTitle(String title) {
		ActionBar actionBar = getSupportActionBar();
		// Without an action bar, the up button is skipped as well.
		if (actionBar == null) return;
		showHomeUpButton2();
		actionBar.setTitle(title);
	}
}
