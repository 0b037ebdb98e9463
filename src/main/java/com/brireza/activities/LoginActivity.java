/*
 * Signs the user in with email and password, or through fbUtilities or googleUtilities, and routes
 * the server's reply. attemptLogin checks for an expired app version and empty fields, then sends
 * a LOGIN request. Social sign-in results arrive through onActivityResult: request code 2 goes to
 * googleUtilities, and every other code goes to fbUtilities. Response continues only on a
 * successful reply that handleLoginData accepts, then finishes and opens DeactivatedLoginActivity
 * or MainActivity. handleLoginData stores session flags, shows server errors or an appeal dialog,
 * saves credentials, and sends incomplete profiles to LoginIncompleteActivity.
 */
package com.brireza.activities;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import androidx.annotation.NonNull;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.brireza.ActivitiesSuper.FragmentActivityWithOutAds;
import com.brireza.CustomDataHolders.RequestType;
import com.brireza.CustomDataHolders.Response;
import com.brireza.CustomDataHolders.ResponseState;
import com.brireza.R;
import com.brireza.RestClient.RequestsManager;
import com.brireza.RestClient.RestRequestInterface;
import com.brireza.helper.ApplicationConstants;
import com.brireza.helper.FBUtilities;
import com.brireza.helper.GLoginUtilities;
import com.brireza.helper.Session;
import com.brireza.helper.Utilities;
import com.crashlytics.android.Crashlytics;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;

import org.json.JSONArray;
import org.json.JSONObject;

public class LoginActivity extends FragmentActivityWithOutAds implements RestRequestInterface, GoogleApiClient.OnConnectionFailedListener {

    private EditText emailField;
    private EditText passwordField;
    /**
     * Created whether or not the layout is set up, because onActivityResult passes results to them
     * in both cases.
     */
    FBUtilities fbUtilities;
    GLoginUtilities googleUtilities;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // When isLogin returns false, no fields or buttons are wired up and emailField and
        // passwordField stay null; only the two login helpers are created.
        if (isLogin()) {
            setContentView(R.layout.login_layout);

            ImageView logoView = (ImageView) findViewById(R.id.logo);
            Drawable logoImg = ApplicationConstants.getDrawableResourcesByName(this, "bt_logo_hp_tall");
            // Scales the logo to 80% of its intrinsic size using integer math. A 250x400 drawable
            // becomes 200x320, and fractions are dropped, so a width of 101 becomes 80.
            int newSize = logoImg.getIntrinsicWidth() * 80 / 100;
            int newSizeH = logoImg.getIntrinsicHeight() * 80 / 100;
            // The named resource must be a BitmapDrawable, because the cast reads its bitmap
            // directly before the filtered scaled copy is made.
            Bitmap bitmap = ((BitmapDrawable) logoImg).getBitmap();
            logoView.setImageDrawable(new BitmapDrawable(getResources(), Bitmap.createScaledBitmap(bitmap, newSize, newSizeH, true)));

            emailField = (EditText) findViewById(R.id.email_edit_text);
            passwordField = (EditText) findViewById(R.id.password_edit_text);
            Button loginWithFacebookButton = (Button) findViewById(R.id.login_fb_btn);
            Button loginWithGoogleButton = (Button) findViewById(R.id.login_google_btn);
            Button loginButton = (Button) findViewById(R.id.login_btn);
            Button forgetPwdButton = (Button) findViewById(R.id.forgot_pwd_btn);
            ImageButton backButton = (ImageButton) findViewById(R.id.back_btn);

            if (Utilities.isArabicUI(this)) {
                // A horizontal flip points the back arrow the other way for the Arabic UI.
                backButton.setScaleX(-1);
            }

            Utilities.setLoginFields(this, emailField, passwordField);

            // Pressing enter or done in either field runs attemptLogin, the same as the login
            // button.
            emailField.setOnEditorActionListener(new LoginActionListener());
            passwordField.setOnEditorActionListener(new LoginActionListener());

            LoginActionListener loginActionListener = new LoginActionListener();
            loginWithFacebookButton.setOnClickListener(loginActionListener);
            loginWithGoogleButton.setOnClickListener(loginActionListener);
            loginButton.setOnClickListener(loginActionListener);
            forgetPwdButton.setOnClickListener(loginActionListener);
            backButton.setOnClickListener(loginActionListener);
        }
        fbUtilities = new FBUtilities(this, false, false);
        googleUtilities = new GLoginUtilities(this);


    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 2) {
            googleUtilities.onActivityResult(this, resultCode, data);
        } else {
            if (fbUtilities != null) {
                fbUtilities.onActivityResult(requestCode, resultCode, data);
            }
        }
    }

    /**
     * Returns true only for a reply that succeeded, is not suspended or rejected, has no verrors,
     * and whose status is not unfilled. Every other path returns false. That includes the unfilled
     * case, which has already opened LoginIncompleteActivity, and any exception, which is logged
     * to Crashlytics.
     */
    private boolean handleLoginData(final JSONObject jsonResponse) {
        try {
            final JSONObject jsonDataObject = jsonResponse.getJSONObject("data");
            // Stays empty when the server omits status, so none of the suspended, rejected or
            // unfilled checks match.
            String status = "";
            if (jsonDataObject.has("status")) {
                status = jsonDataObject.getString("status");
            }

            // An invalid-token reply logs out of the fb session and stops at once, leaving the
            // session flags below unchanged.
            if (jsonDataObject.has("fb_invalid_token")) {
                FBUtilities.logout(getApplicationContext());
                return false;
            } else {
                if (jsonDataObject.has("is_fb_error")) {
                    FBUtilities.setFBError(getApplicationContext(), jsonDataObject.getBoolean("is_fb_error"));
                } else {
                    // The fb error flag is reset when the reply does not include it, so an earlier
                    // error does not carry into this login.
                    FBUtilities.setFBError(getApplicationContext(), false);
                }
            }

            // The social login flag defaults to false and is always written. The fb login flag is
            // written only when the reply includes it.
            boolean is_social_login = false;
            if (jsonDataObject.has("is_social_login")) {
                is_social_login = jsonDataObject.getBoolean("is_social_login");
            }
            Session.setSocialLogin(getApplicationContext(), is_social_login);
            if (jsonDataObject.has("is_fb_login")) {
                Session.setFBlLogin(getApplicationContext(), jsonDataObject.getBoolean("is_fb_login"));
            }
            Utilities.logUserProperties(getApplicationContext());
            // Any one of these conditions blocks login, but only verrors produces a dialog. An
            // unsuccessful, suspended or rejected reply without verrors fails with no message.
            if (!(jsonResponse.getBoolean("success")) || (status.equalsIgnoreCase("suspended")) || (status.equalsIgnoreCase("rejected")) || (jsonResponse.has("verrors"))) {
                if (jsonResponse.has("verrors")) {
                    if (jsonResponse.has("verrors")) {
                        final JSONArray errors = jsonResponse.getJSONArray("verrors");
                        String appealTitle = "";
                        if (jsonDataObject.has("appeal")) {
                            appealTitle = jsonDataObject.getString("appeal");
                        }
                        String appealUrl = "";
                        if (jsonDataObject.has("appeal_url")) {
                            appealUrl = jsonDataObject.getString("appeal_url");
                        }
                        // Only the first error string is shown, and an empty array shows nothing.
                        if (errors.length() > 0) {
                            // The appeal button, which opens appeal_url in a viewer, appears only
                            // when both appeal fields are non-empty; otherwise a plain OK alert is
                            // used.
                            if (appealTitle.length() > 0 && appealUrl.length() > 0) {
                                // Copied into a final local so the anonymous click listener can
                                // capture it, since appealUrl is reassigned above.
                                final String url = appealUrl;
                                Utilities.showAlertDialogFull(this, 0, Utilities.replaceNewLine(errors.getString(0)), null, appealTitle, getString(R.string.ok_txt), new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialogInterface, int i) {
                                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                                        startActivity(intent);
                                    }
                                }, null);
                            } else {
                                Utilities.showAlertDialog(this, Utilities.replaceNewLine(errors.getString(0)), null, getString(R.string.ok_txt), null);
                            }
                        }
                    }
                }
            } else {
                // Saves the sent_username and sent_password values returned in the reply, not the
                // text typed into the fields.
                Utilities.saveLoginInfo(this, jsonDataObject.getString("sent_username"), jsonDataObject.getString("sent_password"));
                if (status.equalsIgnoreCase("unfilled")) {
                    // The screen finishes before LoginIncompleteActivity opens, and the method
                    // then returns false so Response does not also open MainActivity.
                    finish();
                    startActivity(new Intent(this, LoginIncompleteActivity.class));
                } else {
                    return true;
                }
            }
        } catch (Exception e) {
            Crashlytics.logException(e);
        }
        return false;
    }

    @Override
    public void Response(Response response, JSONObject jsonResponse) {
        hideProgressDialog();
        // handleLoginData reads response.data, while the status check below reads the separate
        // jsonResponse argument.
        if (response.state == ResponseState.SUCCESS && handleLoginData(response.data)) {
            String status = "";
            try {
                // A missing status is only reported through generalException; status stays empty,
                // which leads to MainActivity.
                status = jsonResponse.getString("status");
            } catch (Exception e) {
                Utilities.generalException(e);
            }
            finish();
            // Status "15" opens DeactivatedLoginActivity; any other value, including an empty one,
            // opens MainActivity.
            if (status.equalsIgnoreCase("15")) {
                startActivity(new Intent(getApplicationContext(), DeactivatedLoginActivity.class));
            } else {
                Intent intent = new Intent(getApplicationContext(), MainActivity.class);
                intent.putExtra("isPostLogin", true);
                // NEW_TASK with CLEAR_TASK clears the existing task, so pressing back from
                // MainActivity does not return to the login screens.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(intent);
            }
        }
    }

    private void attemptLogin() {
        // The version check runs first, so an expired app returns here before reading the fields
        // or sending anything.
        if (Utilities.isExpiredVersion(this)) {
            Utilities.showExpiredAlert(this);
            return;
        }
        // Store values at the time of the login attempt.
        String email = emailField.getText().toString();
        String password = passwordField.getText().toString();

        // The email check runs first and only the first failure is reported. Values are not
        // trimmed, so a field of spaces passes.
        if (email.isEmpty()) {
            Utilities.showAlertDialog(this, getString(R.string.empty_email_error), null, getString(R.string.ok_txt), null);
            return;
        }

        if (password.isEmpty()) {
            Utilities.showAlertDialog(this, getString(R.string.empty_pwd_error), null, getString(R.string.ok_txt), null);
            return;
        }
        RequestsManager.logIn(this, email, password, RequestType.LOGIN);
        // The dialog shown here is hidden at the start of Response, whatever the outcome.
        showProgressDialog();
    }

    @Override
    public String getCName() {
        return "LoginActivity";
    }

    /**
     * Package-private hook: a subclass that returns false gets no login layout but keeps the
     * helpers and result routing.
     */
    boolean isLogin() {
        return true;
    }

    @Override
    public void onConnectionFailed(@NonNull ConnectionResult connectionResult) {

    }


    private final class LoginActionListener implements View.OnClickListener, TextView.OnEditorActionListener {

        @Override
        public final void onClick(View view) {
            if (view.getId() == R.id.login_btn) {
                attemptLogin();
            } else if (view.getId() == R.id.login_fb_btn) {
                fbUtilities.loginButtonClicked(LoginActivity.this);
            } else if (view.getId() == R.id.login_google_btn) {
                googleUtilities.loginButtonClicked(LoginActivity.this);
            } else if (view.getId() == R.id.forgot_pwd_btn) {
                Intent intent = new Intent(getApplicationContext(), ForgotPasswordActivity.class);
                startActivity(intent);
            } else if (view.getId() == R.id.back_btn) {
                onBackPressed();
            }

        }

        @Override
        public final boolean onEditorAction(TextView textView, int i, KeyEvent keyEvent) {
            // Fires on an enter key event or the IME done action. Returning false leaves the event
            // unconsumed, so the editor's default handling still runs.
            if ((null != keyEvent && keyEvent.getKeyCode() == KeyEvent.KEYCODE_ENTER) || i == EditorInfo.IME_ACTION_DONE) {
                attemptLogin();
            }
            return false;
        }
    }
}
