// Stand-in for Google Sign-In GoogleSignIn: clients, and the account a finished sign-in screen returned.
package com.google.android.gms.auth.api.signin;

import android.content.Context;
import android.content.Intent;

import com.google.android.gms.auth.api.signin.internal.SignInHubActivity;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.HashSet;

public final class GoogleSignIn {

    public static GoogleSignInClient getClient(Context context, GoogleSignInOptions options) {
        return new GoogleSignInClient(context, options);
    }

    /**
     * A result without the id token extra (the screen was cancelled, or no account is set) fails with SIGN_IN_CANCELLED.
     */
    public static Task<GoogleSignInAccount> getSignedInAccountFromIntent(Intent data) {
        String idToken = data == null ? null : data.getStringExtra(SignInHubActivity.EXTRA_ID_TOKEN);
        if (idToken == null) {
            return Tasks.forException(new ApiException(new Status(GoogleSignInStatusCodes.SIGN_IN_CANCELLED)));
        }
        String email = data.getStringExtra(SignInHubActivity.EXTRA_EMAIL);
        GoogleSignInAccount account = GoogleSignInAccount.zaa(null, idToken, email, null, null, null, null,
                System.currentTimeMillis() / 1000 + 3600, idToken, new HashSet<>());
        return Tasks.forResult(account);
    }
}
