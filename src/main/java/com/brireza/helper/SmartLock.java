/*
 * Tries Google Smart Lock saved credentials to sign a user in automatically the first time the app
 * runs. smartLockInit asks the Credentials API for saved passwords. A direct hit logs in at once.
 * A RESOLUTION_REQUIRED status shows the system picker under request code 3, whose answer arrives
 * in onActivityResult. Every other outcome opens the login screen. loginWithCredential acts only
 * on email/password credentials: it saves them, sends a REST login and shows a progress dialog.
 * Any other credential goes to the login screen.
 */
package com.brireza.helper;

import android.app.Activity;
import android.content.Intent;
import androidx.annotation.NonNull;

import com.brireza.CustomDataHolders.RequestType;
import com.brireza.RestClient.RequestsManager;
import com.brireza.RestClient.RestRequestInterface;
import com.google.android.gms.auth.api.Auth;
import com.google.android.gms.auth.api.credentials.Credential;
import com.google.android.gms.auth.api.credentials.CredentialRequest;
import com.google.android.gms.auth.api.credentials.CredentialRequestResult;
import com.google.android.gms.auth.api.credentials.IdentityProviders;
import com.google.android.gms.common.api.CommonStatusCodes;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.Result;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.common.api.Status;

public abstract class SmartLock extends SmartLockBase implements RestRequestInterface {

    /**
     * Returns true only when the request was sent, and its result then arrives later in the
     * callback. Returns false when a login happened before or building the request threw; in that
     * case nothing else happens here.
     */
    protected boolean smartLockInit() {
        // Saved credentials are only requested if no login happened before
        if (Utilities.didLoginEver(this)) {
            return false;
        }
        try {
            GoogleApiClient mCredentialsApiClient = getClient();
            CredentialRequest mCredentialRequest = new CredentialRequest.Builder()
                    .setPasswordLoginSupported(true)
                    .build();
            Auth.CredentialsApi.request(mCredentialsApiClient, mCredentialRequest).setResultCallback(
                    new ResultCallback() {
                        @Override
                        public void onResult(@NonNull Result result) {
                            CredentialRequestResult credentialRequestResult = (CredentialRequestResult) result;
                            if (credentialRequestResult.getStatus().isSuccess()) {
                                // Passing true marks this as the silent path, so the login is sent
                                // as SMARTLOCK_AUTO_LOGIN.
                                loginWithCredential(credentialRequestResult.getCredential(), true);
                            } else {
                                boolean startedResolutionForResult = false;
                                Status status = credentialRequestResult.getStatus();
                                try {
                                    if (status.getStatusCode() == CommonStatusCodes.RESOLUTION_REQUIRED) {
                                        // Request code 3 is handled in onActivityResult
                                        status.startResolutionForResult(SmartLock.this, 3);
                                        // The flag is set only if startResolutionForResult
                                        // returned without throwing. On a throw it stays false and
                                        // the login screen opens instead.
                                        startedResolutionForResult = true;
                                    }
                                } catch (Exception e) {
                                    Log.d(e);
                                }
                                if (!startedResolutionForResult) {
                                    startLoginActivity();
                                }
                            }
                        }
                    });
        } catch (Exception e) {
            com.brireza.helper.Log.e(e);
            return false;
        }
        return true;
    }

    /**
     * autoIfLoginSuccess only picks the request type: true for the silent path, false when the
     * user picked from the dialog.
     */
    private void loginWithCredential(Credential credential, boolean autoIfLoginSuccess) {
        try {
            String type = credential.getAccountType();
            boolean login = false;
            if (type == null) {
                // Email/password user.
                if (credential.getId() != null && credential.getPassword() != null) {
                    login = true;
                    // The login request below reads the email and password from Session, not from
                    // this credential.
                    Utilities.saveLoginInfo(SmartLock.this, credential.getId(), credential.getPassword());
                }
            } else if (type.equals(IdentityProviders.GOOGLE)) {
                // Google accounts are not signed in here
            } else if (type.equals(IdentityProviders.FACEBOOK)) {
                // Facebook accounts are not signed in here
            }
            if (login) {
                RequestsManager.logIn(this, Session.getUserEmail(this), Session.getUserPassword(this), (autoIfLoginSuccess ? RequestType.SMARTLOCK_AUTO_LOGIN : RequestType.SMARTLOCK_LOGIN));
                // Returning here skips the fallback. The login screen opens only for other account
                // types, incomplete credentials or an exception.
                showProgressDialog();
                return;
            }
        } catch (Exception e) {
            Log.e(e);
        }
        startLoginActivity();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 3:
                // A chosen credential is logged in as SMARTLOCK_LOGIN. A cancel, or a failure to
                // read the parcelable, falls through to the login screen. Other request codes are
                // ignored here.
                if (resultCode == Activity.RESULT_OK) {
                    try {
                        Credential credential = (Credential) data.getParcelableExtra(Credential.EXTRA_KEY);
                        loginWithCredential(credential, false);
                        return;
                    } catch (Exception e) {
                        Log.e(e);
                    }
                }
                startLoginActivity();
                break;
        }
    }

    @Override
    public String getCName() {
        return "SmartLock";
    }
}
