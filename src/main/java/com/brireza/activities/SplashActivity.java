/*
 * Shows the startup screen while remote configs load, runs the consent check, then logs the user
 * in and routes them onward. onCreate requests configs. deliverResponse sends GET_CONFIGS replies
 * into a UMP consent-info update, runs LogoutTask for LOG_OUT, and passes every other reply to
 * handleLoginResult. handleLoginResult stores login flags, then opens main, the deactivated login,
 * LoginWarningActivity or an error dialog, or logs out. checkLoginStatus either reuses a config
 * reply that has "has_login" or sends a new login with stored credentials. The pendingLoginCheck
 * flag makes onResume repeat that check after a lost connection.
 */
package com.brireza.activities;

import android.content.Intent;
import android.os.Bundle;

import androidx.activity.k_2;
import androidx.activity.Reports;

import app.base.DeactivatedRedirectActivity;
import app.request.RequestHelper;

import app.util.AppUtils;
import app.util.ConsentCallback;
import app.util.ConsentManager;
import app.util.ConsentUpdateFailureListener;
import app.util.DialogUtils;
import app.util.PrefsUtil;

import com.brireza.NetworkStateReceiver;
import com.brireza.helper.MyApplication;
import com.google.android.ump.ConsentRequestParameters;
import com.google.android.ump.UserMessagingPlatform;
import com.turkiye.turkiye.R;

import app.network.NetworkUtils;

import app.notify.NotificationHelper;

import com.brireza.CustomDataHolders.Response;
import com.brireza.CustomDataHolders.RequestType;
import com.brireza.CustomDataHolders.ResponseState;

import com.brireza.Data.Session;

import tasks.LogoutTask;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SplashActivity extends DeactivatedRedirectActivity {

    public static final int DEFAULT_CODE = 0;

    /**
     * Set only when a login reply reports NO_CONNECTION. The next onResume clears it and retries
     * the login.
     */
    public boolean pendingLoginCheck = false;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.splash_layout);
        AppUtils.computeTimezoneOffset(this);
        RequestHelper.fetchConfigs(this);
        // Progress is shown after the request goes out; deliverResponse dismisses it first thing
        // when the reply arrives.
        showProgressSafely();
    }

    @Override
    public final void onResume() {
        super.onResume();
        NotificationHelper.setupNotifications(this);
        if (pendingLoginCheck) {
            pendingLoginCheck = false;
            // Passing nulls makes checkLoginStatus skip the config shortcut and send a new login
            // request.
            checkLoginStatus(null, null);
        }
    }

    @Override
    public final void deliverResponse(Response response, JSONObject data) {
        dismissProgress();
        ResponseState status = response.state;
        ResponseState status1 = ResponseState.SUCCESS;
        RequestType type = response.requestType;
        if (type == RequestType.LOG_OUT) {
            new LogoutTask(new k_2(this, 13)).execute(this);
        } else if (type == RequestType.GET_CONFIGS) {
            // True only when the stored "gdpr_ask_clear" flag is set and
            // "gdpr_ask_clear_submitted" is not truthy.
            boolean gdprAskClear = PrefsUtil.getBoolean2(this, "gdpr_ask_clear", false)
                    && !AppUtils.isTruthy(Session.getPersistPref(this, "gdpr_ask_clear_submitted"));
            ConsentManager trackingManager = ((MyApplication) getApplication()).trackingManager;
            try {
                trackingManager.consentInfo = UserMessagingPlatform.getConsentInformation(trackingManager.application.getApplicationContext());
                ConsentRequestParameters params = new ConsentRequestParameters.Builder().setTagForUnderAgeOfConsent(false).build();
                // The success callback and failure listener both carry the config response and
                // data so startup can continue from either outcome.
                trackingManager.consentInfo.requestConsentInfoUpdate(this, params,
                        new ConsentCallback(trackingManager, this, gdprAskClear, response, data),
                        new ConsentUpdateFailureListener(trackingManager, this, response, data));
            } catch (Exception e) {
                // If consent setup throws, the error is logged and startup continues through
                // proceedAfterConsent with the same response and data, so it is not blocked.
                ConsentManager.logGdprError(this, "GDPR_init_fail_3", e);
                trackingManager.proceedAfterConsent(this, response, data);
            }
        } else {
            handleLoginResult(response, data);
        }
    }

    /**
     * Branches on the response state. SUCCESS routes by error and status, NO_CONNECTION arms a
     * retry, and any other state logs out and shows progress.
     */
    public final void handleLoginResult(Response response, JSONObject configs) {
        JSONArray errors;
        ResponseState status = response.state;
        ResponseState status1 = ResponseState.SUCCESS;
        if (status == status1) {
            String err = null;
            try {
                // Only the first validation error is kept. A JSON failure here is reported and err
                // stays null.
                if (response.data.has("verrors")) {
                    errors = response.data.getJSONArray("verrors");
                    if (errors.length() > 0) {
                        err = errors.getString(0);
                    }
                }
            } catch (JSONException e) {
                Reports.reportException("", e);
            }
            boolean wasAlreadyLoggedIn;
            try {
                // Status defaults to "", so a missing status counts as not blocking.
                String status2 = "";
                if (configs.has("status")) {
                    status2 = configs.getString("status");
                }
                wasAlreadyLoggedIn = false;
                if (configs.has("is_social_login")) {
                    wasAlreadyLoggedIn = configs.getBoolean("is_social_login");
                }
                // "is_social_login" is written on every success, false when absent. "is_fb_login"
                // is written only when present, so otherwise its earlier value remains.
                PrefsUtil.setBoolean(getApplicationContext(), "is_social_login", wasAlreadyLoggedIn);
                if (configs.has("is_fb_login")) {
                    PrefsUtil.setBoolean(getApplicationContext(), "is_fb_login", configs.getBoolean("is_fb_login"));
                }
                Session.setPersistPrefBool(this, "did_ever_login", true);

                AppUtils.setAnalyticsUserProperties(getApplicationContext());
                // handleLoginResponse runs only when no validation error was returned.
                if (err == null)
                    ((MyApplication) getApplication()).handleLoginResponse(response, configs, status2);

                // A success with no error and no blocking status goes to main, or to
                // openDeactivatedLogin for status "15". Otherwise an error shows a dialog, "unfilled"
                // opens LoginWarningActivity, and anything else logs out.
                if (response.data.getBoolean("success")
                        && err == null && !status2.equalsIgnoreCase("suspended")
                        && !status2.equalsIgnoreCase("rejected")
                        && !status2.equalsIgnoreCase("unfilled")) {
                    // Status "15" has passed the blocking checks above but is routed to the
                    // deactivated login instead of main.
                    if (status2.equalsIgnoreCase("15")) {
                        openDeactivatedLogin(configs);
                    } else {
                        goToMain(configs);
                    }
                } else {
                    if (err != null) {
                        DialogUtils.showInfoWithListener(this,
                                AppUtils.replaceHtmlBreaks(err),
                                new com.applovin.impl.a.a.b_2(this, 9));
                    } else if (!status2.equalsIgnoreCase("unfilled")) {
                        // For example, a "suspended" status with no error sends a logout request.
                        // Its LOG_OUT reply then runs LogoutTask in deliverResponse.
                        RequestHelper.logOut(this);
                        showProgressSafely();
                    } else {
                        try {
                            // Stores whether the key is present, not its value.
                            PrefsUtil.setBoolean(this, "has_signups",
                                    configs.has("has_signups"));
                        } catch (Exception ex) {
                            Reports.logLoginException(ex);
                        }
                        Intent intent = new Intent(this, LoginWarningActivity.class);
                        startActivity(intent);
                        finish();
                    }
                }
            } catch (JSONException e) {
                // A missing field or null value while reading the reply is handled like a blocked
                // status: the user is logged out.
                Reports.reportException("", e);
                RequestHelper.logOut(this);
                showProgressSafely();
            } catch (NullPointerException ne) {
                Reports.reportException("", ne);
                RequestHelper.logOut(this);
                showProgressSafely();
            }
        } else if (status == ResponseState.NO_CONNECTION) {
            // Refreshes the shared connected flag and notifies the receiver on either result. The
            // flag makes the next onResume retry.
            pendingLoginCheck = true;
            NetworkStateReceiver.connected = false;
            NetworkStateReceiver receiver = ((MyApplication) getApplication()).networkStateReceiver;
            if (receiver != null) {
                NetworkStateReceiver.connected = NetworkStateReceiver.isNetworkAvailable(this);
                if (NetworkStateReceiver.connected) {
                    receiver.onConnectionChecked(this);
                } else {
                    receiver.onConnectionChecked(this);
                }
            }
        } else {
            RequestHelper.logOut(this);
            showProgressSafely();
        }
    }

    /**
     * Starts ads on every call. Config data is reused only when both arguments are non-null and
     * the configs contain "has_login". Otherwise a SPLASH_LOGIN request is sent with the stored
     * email and password, and its reply reaches handleLoginResult through deliverResponse.
     */
    public final void checkLoginStatus(Response response, JSONObject configs) {
        ((MyApplication) getApplication()).initAds(this);
        if (NetworkUtils.isOnline(this) && !AppUtils.isUpdateRequired(this)) {
            if (response != null && configs != null && configs.has("has_login")) {
                handleLoginResult(response, configs);
            } else {
                RequestHelper.loginUser(this,
                        PrefsUtil.getString2(this, "email", "session_Prefs"),
                        PrefsUtil.getString2(this, "userPassword", null),
                        RequestType.SPLASH_LOGIN);
                showProgressSafely();
            }
        } else {
            // Offline, or an update is required: StartActivity opens with "show_pwd" false and
            // this screen finishes.
            Intent intent = new Intent(getApplicationContext(), StartActivity.class);
            intent.putExtra("show_pwd", false);
            startActivity(intent);
            finish();
        }
    }

    /**
     * Forwards "hp_data" as a JSON string. For deep-link launches it also picks a start fragment
     * from the link path. The checks run in order, so the first matching fragment wins: a path
     * containing "showprofile" with id=42 yields fragment 53 and user_id "42". Only deep-link
     * launches clear the task.
     */
    public final void goToMain(JSONObject configs) {
        Intent intent = new Intent(getApplicationContext(), MainActivity.class);
        intent.putExtra("isPostLogin", true);
        if (configs != null) {
            try {
                if (configs.has("hp_data")) {
                    intent.putExtra("hp_data", configs.getJSONArray("hp_data").toString());
                }
            } catch (Exception e) {
                Reports.logHomeException(e);
            }
        }
        if (getIntent().getData() != null) {
            String host = getIntent().getData().getHost();
            // A host match against either deep-link resource only logs "from_link". Path routing
            // below applies whatever the host is.
            if (host.equals(getResources().getString(R.string.deeplink_url))
                    || host.equals(getResources().getString(R.string.m_deeplink_url))) {
                AppUtils.logFirebaseEvent(this, "from_link");
            }
            String path = getIntent().getData().getPath();
            if (path.contains("mail_mailbox")) {
                intent.putExtra("selected_fragment", 10);
            } else if (path.contains("showprofile")) {
                intent.putExtra("selected_fragment", 53);
                intent.putExtra("user_id", getIntent().getData().getQueryParameter("id"));
            } else if (path.contains("listviews")) {
                intent.putExtra("selected_fragment", 25);
            } else if (path.contains("onlineusers")) {
                intent.putExtra("selected_fragment", 333);
            } else if (path.contains("watchingmeprofiles")) {
                intent.putExtra("selected_fragment", 30);
            } else if (path.contains("watchedprofiles")) {
                intent.putExtra("selected_fragment", 444);
            }
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        }
        startActivity(intent);
        finish();
    }

    /**
     * Skips the dialog once the activity is finishing and logs any exception instead of throwing.
     */
    public final void showProgressSafely() {
        try {
            if (!isFinishing()) {
                showProgressDialog();
            }
        } catch (Exception e) {
            Reports.reportException("logActivityException", e);
        }
    }
}
