/*
 * Wraps Google sign-in for the login screen. The constructor builds a GoogleApiClient bound to a
 * LoginActivity, and loginButtonClicked launches the sign-in intent under request code
 * GLOGIN_SIGN_IN. onActivityResult then turns the returned account into a server login through
 * RequestsManager. The progress dialog shown on click is hidden here only when sign-in fails.
 * logout stands apart: it builds its own short-lived client on a background thread and needs no
 * instance.
 */
package com.brireza.helper;

import android.content.Context;
import android.content.Intent;

import com.brireza.ActivitiesSuper.CustomFragmentActivity;
import com.brireza.R;
import com.brireza.RestClient.RequestsManager;
import com.brireza.activities.LoginActivity;
import com.google.android.gms.auth.api.Auth;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.tasks.Task;

@SuppressWarnings("ConstantConditions")
public class GLoginUtilities
{
    /**
     * Bound to the LoginActivity given to the constructor. enableAutoManage connects and
     * disconnects it with that activity's lifecycle and reports connection failures to the same
     * activity.
     */
    private GoogleApiClient googleClient;
    /**
     * Request code for the sign-in intent. The activity's result handler must match this value
     * before forwarding the result to onActivityResult.
     */
    public static final int GLOGIN_SIGN_IN = 2;

    public GLoginUtilities(LoginActivity loginActivity)
    {
        // Asks for the email and for an ID token issued to the server client id held in resources;
        // onActivityResult sends that token on to RequestsManager.
        GoogleSignInOptions gso = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                .requestEmail()
                .requestIdToken(loginActivity.getString(R.string.g_login_server_client_id)).build();

        googleClient = new GoogleApiClient.Builder(loginActivity)
                .enableAutoManage(loginActivity, loginActivity)
                .addApi(Auth.GOOGLE_SIGN_IN_API, gso)
                .build();
    }

    public void loginButtonClicked(CustomFragmentActivity activity)
    {
        activity.showProgressDialog();
        try
        {
            // Clearing the default account makes the account picker show again rather than reusing
            // the last account. A failure here is only logged, and the sign-in intent is still
            // started.
            if (googleClient != null)
                googleClient.clearDefaultAccountAndReconnect();
        }
        catch (Exception e)
        {
            Log.logException(e);
        }
        activity.startActivityForResult(Auth.GoogleSignInApi.getSignInIntent(googleClient), GLOGIN_SIGN_IN);
    }

    public static void logout(final Context context)
    {
        // blockingConnect and await block the calling thread, so the whole sign-out runs on a new
        // thread and logout returns at once.
        new Thread(new Runnable()
        {
            @Override
            public void run()
            {
                try
                {
                    GoogleSignInOptions gso = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                            .requestEmail()
                            .requestIdToken(context.getString(R.string.g_login_server_client_id))
                            .build();
                    // A separate client without auto-manage, since no activity is available here,
                    // so it is disconnected by hand after signing out.
                    GoogleApiClient client = new GoogleApiClient.Builder(context)
                            .addApi(Auth.GOOGLE_SIGN_IN_API, gso)
                            .build();
                    client.blockingConnect();
                    // Sign-out is skipped if the blocking connect failed, but disconnect still
                    // runs.
                    if (client.isConnected())
                    {
                        Auth.GoogleSignInApi.signOut(client).await();
                    }
                    client.disconnect();
                }
                catch (Exception e)
                {
                    Log.logException(e);
                }
            }
        }).start();
    }

    public void onActivityResult(CustomFragmentActivity activity, int requestCode, Intent data)
    {
        Task<GoogleSignInAccount> task = GoogleSignIn.getSignedInAccountFromIntent(data);
        try
        {
            // getResult throws ApiException when sign-in failed. On success the ID token and
            // server auth code go to RequestsManager.logInGoogle, and this method does not hide
            // the progress dialog on that path.
            GoogleSignInAccount account = task.getResult(ApiException.class);
            RequestsManager.logInGoogle(activity, account.getIdToken(), account.getServerAuthCode());
        }
        catch (ApiException e)
        {
            activity.hideProgressDialog();
            // The dialog is hidden for every failure, but only status codes other than 12501 are
            // logged.
            if (e.getStatusCode() != 12501)
            {
                Log.logException(e);
            }
        }
    }
}
