/*
 * Signs the user out of Google when run, building the same sign-in options as GoogleSignInHelper
 * so that the client matches.
 */
package app.util;

import android.content.Context;

import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.turkiye.turkiye.R;

public final class GoogleSignOutTask implements Runnable {
    public final Context context;

    public GoogleSignOutTask(Context context) {
        this.context = context;
    }

    @Override
    public void run() {
        try {
            // signOut returns a Task that is not awaited, so run ends before sign-out finishes;
            // only exceptions thrown while building the client or starting the call are reported.
            GoogleSignIn.getClient(context, new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN).requestEmail().requestIdToken(context.getString(R.string.g_login_server_client_id)).build()).signOut();
        } catch (Exception e) {
            androidx.activity.Reports.reportException("logGoogleLogoutException", e);
        }
    }
}
