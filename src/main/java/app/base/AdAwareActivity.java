/*
 * Base activity that keeps a static resumed flag and refreshes the network receiver on resume. On
 * create it sends the stored user id and the screen name to analytics. It also owns one lazily
 * created progress dialog, shows or resumes the views of the banner ad fragment, and opens the
 * report and unapproved screens. The approval banner shares one lazily created click listener,
 * which sends clicks to openUnapprovedScreen and so needs this activity to be a
 * CallPermissionActivity. The progress dialog is dismissed in onDestroy, so a dialog left showing
 * is closed before the window goes away.
 */
package app.base;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;

import androidx.activity.Reports;
import androidx.appcompat.app.ActionBar;

import app.analytics.Analytics;
import com.brireza.CustomDataHolders.Response;
import app.appcore.CallPermissionActivity;
import tasks.LogoutTask;
import androidx.core.content.ContextCompat;
import app.database.RunnableTask;
import app.dialogs.BaseExitActivity;
import app.fragments.BannerAdFragment;
import app.network.NetworkUtils;
import app.request.ResponseCallback;
import app.util.AppUtils;
import app.util.PrefsUtil;

import com.brireza.NetworkStateReceiver;
import com.brireza.activities.ReportReasonActivity;
import com.brireza.activities.UnapprovedActivity;
import com.brireza.activities.UnapprovedMActivity;
import com.brireza.helper.MyApplication;
import com.turkiye.turkiye.R;

import org.json.JSONObject;

public abstract class AdAwareActivity extends BaseExitActivity implements ResponseCallback {

	/**
	 * Static, so all subclasses share it: it holds whatever the most recent onResume (true) or
	 * onPause (false) of any of them set.
	 */
	public static boolean isResumed;

	/**
	 * Created on the first showProgressDialog call and reused after that; checkProgressNeeded and
	 * dismissProgress work on this same instance.
	 */
	public ProgressDialog progressDialog;

	@Override
	public void onResume() {
		super.onResume();
		isResumed = true;

		NetworkStateReceiver receiver = ((MyApplication) getApplication()).networkStateReceiver;
		if (receiver != null) {
			// The assignment stores the fresh connection result in the static
			// NetworkStateReceiver.connected before notifyState reads it; notifyState is called
			// whichever way the check goes.
			if (NetworkStateReceiver.connected = NetworkStateReceiver.checkConnection(this)) {
				receiver.notifyState(this);
			} else {
				receiver.notifyState(this);
			}
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		isResumed = false;
	}

	@Override
	public void onDestroy() {
		Log.e("buzz", "hideProgressDialog onDestroy");
		// Done before super.onDestroy so a dialog still showing is closed while its window exists,
		// rather than being reported as a leaked window.
		dismissProgress();
		super.onDestroy();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The user id is read under "userid" from the "session_Prefs" store; the logged name is
		// the class name with getScreenTag() appended.
		Analytics.getInstance().setUserId(PrefsUtil.getString2(this, "userid", "session_Prefs"));
		Analytics.getInstance().log(getClass().toString() + getScreenTag());
	}

	/**
	 * Subclasses override this to add a screen suffix to the analytics log; the empty default logs
	 * the bare class name.
	 */
	public String getScreenTag() {
		return "";
	}

	@Override
	public final Context getContext() {
		return this;
	}
	@Override
	public void deliverResponse(Response response, JSONObject extraInfo) {}

	public final void setSubtitle(String subtitle, boolean online) {
		// A null or empty subtitle returns early and leaves the current subtitle unchanged.
		if(subtitle == null || subtitle.length() == 0) return;

		try {
			SpannableString spannableString = new SpannableString(subtitle);
			//set color as green if user is online
			if(online){
				// The span covers the whole text, from 0 to its length, so an online subtitle is
				// green in full.
				spannableString.setSpan(new ForegroundColorSpan(ContextCompat.getColor(this,
						R.color.online_green)), 0, spannableString.length(), Spannable
						.SPAN_INCLUSIVE_INCLUSIVE);
			}

			if(getSupportActionBar() != null) {
				getSupportActionBar().setSubtitle(spannableString);
			}
		} catch (Exception e) {
			// Any failure, such as a missing color resource, is reported here instead of crashing
			// the screen.
			Reports.reportException("logSubtitleException", e);
		}
	}

	/**
	 * Returns null when the layout has no fragment with the adFragment id, which is why callers
	 * check before use.
	 */
	public final BannerAdFragment getAdFragment() {
		return (BannerAdFragment) getSupportFragmentManager()
				.findFragmentById(R.id.adFragment);
	}

	public final void setAdVisible(boolean visible) {
		if (getAdFragment() != null) {
			getAdFragment().hideAds(visible);
		}
	}

	/**
	 * Views become visible only when the fragment is not hidden. The container shows only if the
	 * banner or the secondary view is shown.
	 */
	public final void resumeAds() {
		if (getAdFragment() != null) {
			BannerAdFragment adFragment = getAdFragment();
			if (!adFragment.adsHidden) {
				// The banner is resumed and shown only when it has loaded and its view exists;
				// bannerLoaded true with a null adView skips it.
				boolean showBanner = adFragment.bannerLoaded && adFragment.adView != null;
				if (showBanner) {
					adFragment.adView.resume();
					adFragment.adView.setVisibility(View.VISIBLE);
				}
				View secondaryView = adFragment.fanNativeContainer;
				// The native container shows when it exists and either chartboostShown or
				// nativeAdEnabled is set.
				boolean showSecondary = secondaryView != null
						&& (adFragment.chartboostShown || adFragment.nativeAdEnabled);
				if (showSecondary) {
					secondaryView.setVisibility(View.VISIBLE);
				}
				// The border is made visible only when at least one child was shown; otherwise it
				// is left as it was.
				if (showBanner || showSecondary) {
					adFragment.adBorderLayout.setVisibility(View.VISIBLE);
				}
			}
		}
	}

	public final void dismissProgress() {
		try {
			// The isShowing check skips a dialog that was never shown; errors such as dismissing
			// after the window is gone are reported.
			if (progressDialog != null && progressDialog.isShowing()) {
				progressDialog.dismiss();
			}
		} catch (Exception e) {
			Reports.reportException("logProgressException", e);
		}
	}

	public final void showProgressDialog() {
		try {
			// A finishing or destroyed activity has no usable window, so nothing is shown.
			if (isFinishing() || isDestroyed()) return;
			if (progressDialog == null) {
				progressDialog = new ProgressDialog(this, R.style.ProgressBar);
				try {
					// direct call to dialog.show(); might throw BadTokenException
					progressDialog.show();
				} catch (WindowManager.BadTokenException ignored) {
				}

				// These settings are applied once, right after the first show.
				progressDialog.setCancelable(false);
				progressDialog.setProgressStyle(android.R.style.Widget_ProgressBar_Small);
			}
			// Covers a reused dialog and a first show that failed with BadTokenException.
			if(!progressDialog.isShowing()) {
				progressDialog.show();
			}
		} catch (Exception e) {
			Reports.reportException("logProgressException", e);
		}
	}

	public final void setBarTitle(String title) {
		ActionBar actionBar = getSupportActionBar();
		if (actionBar == null) return;
		// Runs only when an action bar exists, because of the early return above.
		showHomeUpButton();
		actionBar.setTitle(title);
	}

	public final void openReportReason(String userName, boolean fromMessages, long reportedUserId) {

		// A zero or negative id opens nothing.
		if (reportedUserId <= 0) return;

		Intent intent = new Intent(this, ReportReasonActivity.class);
		intent.putExtra("user_id", reportedUserId);
		intent.putExtra("user_name", userName);
		if (fromMessages) {
			intent.putExtra("from_messages", true);
		}
		startActivity(intent);
	}

	public final void openUnapprovedScreen() {

		// A male user whose "needs_photos" flag is set, or missing (it defaults to true), goes to
		// UnapprovedMActivity; every other user goes to UnapprovedActivity.
		boolean maleNeedsPhotos = AppUtils.isMale(this)
				&& PrefsUtil.getBoolean2(this, "needs_photos", true);
		Intent intent = new Intent(this,
				maleNeedsPhotos ? UnapprovedMActivity.class
						: UnapprovedActivity.class);
		startActivity(intent);
	}

	public final void checkProgressNeeded() {

		Context applicationContext = getApplicationContext();
		// Stays 0 when the stored value is missing or not a number, so only the show_progress flag
		// can then trigger the dialog.
		float averageTime = 0f;
		try {
			averageTime = Float.parseFloat(PrefsUtil.getString2(applicationContext,
					"reqAverageTime", "session_Prefs"));
		} catch (Exception e) {
			//not a valid number. Do nothing
		}

		// For example, a stored "1.5" gives 1.5 > 1.2 and shows the dialog; "1.0" shows it only
		// when show_progress is true.
		if (averageTime > 1.2 ||
				PrefsUtil.getBoolean2(getApplicationContext(), "show_progress", false)) {
			showProgressDialog();
		}
	}

	public final  void runAsyncTask() {
		new LogoutTask(new RunnableTask(this, 10)).execute(this);
	}

	public final void updateApprovalBanner(boolean fullyApproved) {

		try {
			View banner = findViewById(R.id.profile_approval_notification_wrap);
			// The banner is hidden when the profile is fully approved or NetworkUtils reports that
			// the approval notice should not show.
			if (fullyApproved || !NetworkUtils.shouldShowApproval(this)) {
				banner.setVisibility(View.GONE);
			} else {
				if (approvalClickListener == null) {
					// Built once and reused. If this activity is not a CallPermissionActivity, the
					// cast throws, and like any error in this method, including a missing banner
					// view, the catch below swallows it.
					approvalClickListener = new ApprovalClickListener((CallPermissionActivity) this);
				}

				banner.setVisibility(View.VISIBLE);
				findViewById(R.id.profile_approval_notification_wrap).setOnClickListener(approvalClickListener);
				banner.setOnClickListener(approvalClickListener);
			}
		} catch (Exception e) {
		}
	}

	@Override
	public final void attachBaseContext(Context newBase) {
		// Attaches a context built from a copy of the base configuration, keeping uiMode as the
		// base reports it.
		Resources resources = newBase.getResources();
		int uiMode = resources.getConfiguration().uiMode;
		Configuration configuration = new Configuration(resources.getConfiguration());
		configuration.uiMode = uiMode;

		super.attachBaseContext(newBase.createConfigurationContext(configuration));
	}

	@Override
	public final Context getApplicationContext() {
		return super.getApplicationContext();
	}

	/**
	 * Set lazily by updateApprovalBanner.
	 */
	public ApprovalClickListener approvalClickListener;

	/**
	 * Sends clicks on the approval wrap view to openUnapprovedScreen of the activity it holds;
	 * clicks on other view ids are ignored.
	 */
	public final class ApprovalClickListener implements View.OnClickListener {
		private final CallPermissionActivity activity;

		public ApprovalClickListener(CallPermissionActivity activity) {
			this.activity = activity;
		}

		@Override
		public final void onClick(View v) {
			if (v.getId() == R.id.profile_approval_notification_wrap) {
				activity.openUnapprovedScreen();
			}
		}
	}
}
