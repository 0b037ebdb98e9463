/*
 * Handles the server's reply to a login request. The progress dialog is dismissed for every
 * response, but only a successful LOGIN response is parsed. Its "data" object either clears the
 * local Facebook session, or stores social-login flags and saves the credentials. If the login is
 * rejected with "verrors", the user is logged out and the first error is shown, with an appeal
 * link when one can be opened. A normal user ends up in MainActivity in a fresh task, or on the
 * deactivated login screen when the extra info's status is "15".
 */
package app.base;

import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;

import androidx.activity.Reports;

import com.brireza.CustomDataHolders.Response;
import com.brireza.CustomDataHolders.RequestType;
import com.brireza.CustomDataHolders.ResponseState;
import app.facebook.FacebookAccessToken;
import app.facebook.FacebookAuthToken;
import app.facebook.FacebookProfile;
import app.facebook.FacebookProfileStore;
import app.request.RequestHelper;
import app.util.AppUtils;
import app.util.DialogUtils;
import app.util.PrefsUtil;

import com.brireza.activities.LoginWarningActivity;
import com.brireza.activities.MainActivity;
import com.facebook.login.v_2;
import com.turkiye.turkiye.R;

import java.util.Date;

import org.json.JSONArray;
import org.json.JSONObject;

public abstract class LoginResultActivity extends DeactivatedRedirectActivity {

	@Override
	public final void deliverResponse(Response response, JSONObject extraInfo) {
		dismissProgress();
		if (response.requestType == RequestType.LOGIN) {
			// Set true only after a full success whose state is not "unfilled"; it drives the
			// navigation at the end.
			boolean userNormal = false;
			if (response.state == ResponseState.SUCCESS) {
				JSONObject jsonObject = response.data;
				try {
					JSONObject data = jsonObject.getJSONObject("data");

					//empty if no user state is sent
					String userState = data.has("status") ?
							data.getString("status") : "";

					// An invalid-token reply only clears the Facebook session: no flags are stored
					// and userNormal stays false, so this activity stays open.
					if (data.has("fb_invalid_token")) {
						getApplicationContext();
						// clears the Facebook session
						try {
							v_2 loginManager = v_2.a();
							Date expiration = FacebookAccessToken.defaultExpiration;
							// Clears the current access token, auth token and profile, then turns
							// off express login in the login manager's preferences.
							FacebookAccessToken.Holder.setCurrent(null);
							FacebookAuthToken.Holder.setCurrent(null);
							String profileTag = FacebookProfile.TAG;
							FacebookProfileStore.Companion.getInstance().setCurrentProfile(null, true);
							SharedPreferences.Editor editor = loginManager.c.edit();
							editor.putBoolean("express_login_allowed", false);
							editor.apply();
						} catch (Exception e) {
							Reports.reportException("", e);
						}
					} else {
						// A missing is_fb_error or is_social_login key resets the stored flag to
						// false, but a missing is_fb_login keeps the stored value.
						if (data.has("is_fb_error")) {
							PrefsUtil.setBoolean(getApplicationContext(),
									"is_fb_error", data.getBoolean("is_fb_error"));
						} else {
							PrefsUtil.setBoolean(getApplicationContext(),
									"is_fb_error", false);
						}
						if (data.has("is_social_login")) {
							PrefsUtil.setBoolean(getApplicationContext(),
									"is_social_login", data.getBoolean("is_social_login"));
						} else {
							PrefsUtil.setBoolean(getApplicationContext(),
									"is_social_login", false);
						}
						if (data.has("is_fb_login")) {
							PrefsUtil.setBoolean(getApplicationContext(),
									"is_fb_login", data.getBoolean("is_fb_login"));
						}

						AppUtils.setAnalyticsUserProperties(getApplicationContext());
						// Success needs "success" true, a status other than suspended or rejected
						// (in any letter case) and no "verrors"; for example, status "Suspended"
						// goes to the else branch.
						if (jsonObject.getBoolean("success") &&
								!userState.equalsIgnoreCase("suspended") &&
								!userState.equalsIgnoreCase("rejected") &&
								!jsonObject.has("verrors")) {
							AppUtils.saveLoginState(LoginResultActivity.this,
									data.getString("sent_username"), data.getString("sent_password"));

							try {
								// Stores only whether the "has_signups" key is present, not its
								// value.
								PrefsUtil.setBoolean(this, "has_signups",
										data.has("has_signups"));
							} catch (Exception e) {
								Reports.logLoginException(e);
							}

							// An "unfilled" profile finishes this activity and opens
							// LoginWarningActivity, while userNormal stays false so no second
							// navigation happens.
							if (userState.equalsIgnoreCase("unfilled")) {
								finish();
								Intent intent = new Intent(LoginResultActivity.this,
										LoginWarningActivity.class);
								startActivity(intent);
							} else {
								userNormal = true;
							}
						} else {
							if (jsonObject.has("verrors") && jsonObject.has("verrors")) {

								JSONArray verrors = jsonObject.getJSONArray("verrors");
								// Empty strings mean there is no appeal; the appeal dialog needs
								// both strings to be non-empty.
								String appealLink = "", appeal = "";
								if (data.has("appeal")) {
									appeal = data.getString("appeal");
								}
								if (data.has("appeal_url")) {
									appealLink = data.getString("appeal_url");
								}
								// An empty "verrors" array neither logs out nor shows anything.
								if (verrors.length() > 0) {
									RequestHelper.logOut(LoginResultActivity.this);

									if (appeal.length() > 0 && appealLink.length() > 0) {
										Intent intent = new Intent(Intent.ACTION_VIEW,
												Uri.parse(appealLink));
										// The appeal dialog is shown only when some activity can
										// handle the VIEW intent for the link; its button opens
										// that intent through IntentClickListener.
										if (getPackageManager() != null &&
												intent.resolveActivity(getPackageManager()) != null) {
											DialogUtils.showSimpleDialog(LoginResultActivity.this,
													AppUtils.replaceHtmlBreaks(verrors.getString(0)),
													null, R.drawable.info_square,
													appeal, getString(R.string.ok_txt),
													new IntentClickListener(LoginResultActivity.this,
															intent));

										} else if (data.has("appeal_fail_txt")) {
											// With no handler, the error is shown together with
											// "appeal_fail_txt"; without that key nothing is
											// shown.
											AppUtils.logFirebaseEvent(LoginResultActivity.this,
													"no_browser");
											DialogUtils.showInfo(LoginResultActivity.this,
													AppUtils.replaceHtmlBreaks(verrors.getString(0))
															+ "\n\n" + data.getString("appeal_fail_txt"));
										}

									} else {
										DialogUtils.showInfo(LoginResultActivity.this,
												AppUtils.replaceHtmlBreaks(verrors.getString(0)));
									}
								}
							}
						}
					}
				} catch (Exception e) {
					// Any JSON error, such as a missing "data" or "sent_username", stops the rest
					// of the handling and is reported.
					Reports.reportException("", e);
				}
			}
			if (userNormal) {
				String status = "";
				try {
					// A null extraInfo or a missing "status" leaves status empty, which leads to
					// MainActivity.
					status = extraInfo.getString("status");
				} catch (Exception ignored) {
				}

				if (status.equalsIgnoreCase("15")) {
					// Go to reactivate dialog
					openDeactivatedLogin(extraInfo);
				} else {
					Intent intent = new Intent(getApplicationContext(), MainActivity.class);
					intent.putExtra("isPostLogin", true);
					// NEW_TASK together with CLEAR_TASK clears the back stack, so MainActivity
					// becomes the task's only activity.
					intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
					startActivity(intent);
				}

				// Runs after either branch, so the login screen never stays behind the next one.
				finish();
			}
		}
	}
}
