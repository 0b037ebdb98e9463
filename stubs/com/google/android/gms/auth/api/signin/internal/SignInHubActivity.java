// Stand-in for the Google Sign-In screen (also the Smart Lock hint picker): signs in at once as the account in
// system properties stub.google.id_token and stub.google.email, or is cancelled when no id token is set.
package com.google.android.gms.auth.api.signin.internal;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.google.android.gms.auth.api.credentials.Credential;
import com.google.android.gms.auth.api.credentials.IdentityProviders;

public final class SignInHubActivity extends Activity {
    public static final String EXTRA_ID_TOKEN = "stub.google.id_token";
    public static final String EXTRA_EMAIL = "stub.google.email";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String idToken = System.getProperty(EXTRA_ID_TOKEN);
        if (idToken == null || idToken.isEmpty()) {
            setResult(RESULT_CANCELED);
        } else {
            String email = System.getProperty(EXTRA_EMAIL);
            Intent data = new Intent();
            data.putExtra(EXTRA_ID_TOKEN, idToken);
            data.putExtra(EXTRA_EMAIL, email);
            data.putExtra(Credential.EXTRA_KEY, new Credential(email, null, IdentityProviders.GOOGLE));
            setResult(RESULT_OK, data);
        }
        finish();
    }
}
