/*
 * Supplies SmartLock with a Google API client for the Credentials API, plus a shared fallback that
 * replaces this activity with the login screen.
 */
package com.brireza.helper;

import android.content.Intent;
import android.os.Bundle;
import androidx.annotation.NonNull;

import com.brireza.ActivitiesSuper.FragmentActivityWithOutAds;
import com.brireza.activities.StartActivity;
import com.google.android.gms.auth.api.Auth;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;

public abstract class SmartLockBase extends FragmentActivityWithOutAds implements GoogleApiClient.ConnectionCallbacks,
        GoogleApiClient.OnConnectionFailedListener {

    protected static final int RC_HINT = 5;

    /**
     * Each call builds a new client. enableAutoManage ties its connection to this activity's
     * lifecycle and sends unresolved connection errors to onConnectionFailed.
     */
    protected GoogleApiClient getClient() {
        return new GoogleApiClient.Builder(this)
                .addConnectionCallbacks(this)
                .enableAutoManage(this, this)
                .addApi(Auth.CREDENTIALS_API)
                .build();
    }

    protected void startLoginActivity() {
        // Finishing first removes this activity from the back stack, so back from StartActivity
        // does not return here.
        finish();
        Intent intent = new Intent(getApplicationContext(), StartActivity.class);
        intent.putExtra("show_pwd", false);
        startActivity(intent);
    }

    @Override
    public void onConnected(Bundle bundle) {
    }

    @Override
    public void onConnectionSuspended(int cause) {
    }

    @Override
    public void onConnectionFailed(@NonNull ConnectionResult connectionResult) {
    }
}
