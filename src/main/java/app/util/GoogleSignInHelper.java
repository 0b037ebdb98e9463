/*
 * Builds a GoogleSignInClient for the activity that asks for the user's email and for an ID token
 * issued to the server client ID kept in the app resources.
 */
package app.util;

import android.app.Activity;

import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.turkiye.turkiye.R;

public final class GoogleSignInHelper {
    public GoogleSignInClient client;

    public GoogleSignInHelper(Activity activity) {
        client = GoogleSignIn.getClient(activity, new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN).requestEmail().requestIdToken(activity.getString(R.string.g_login_server_client_id)).build());
    }
}
