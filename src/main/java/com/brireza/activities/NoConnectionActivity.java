/*
 * Full-screen notice shown while the device is offline. For as long as it exists, the activity
 * registers itself as listener of the application's shared NetworkStateReceiver and clears that in
 * onDestroy. Back does nothing, so the screen cannot be dismissed that way. The try-again button
 * rechecks connectivity, updates the receiver's static connected flag and passes the activity to
 * handleConnectivity.
 */
package com.brireza.activities;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import app.base.DeactivatedRedirectActivity;

import com.brireza.NetworkStateReceiver;
import com.brireza.helper.MyApplication;
import com.turkiye.turkiye.R;

public class NoConnectionActivity extends DeactivatedRedirectActivity {

    public static final int defaultCode = 0;

    // Activity lifecycle events
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.no_connection_layout);

        Button tryAgainBut_ = (Button) findViewById(R.id.try_again_btn);
        tryAgainBut_.setOnClickListener(new TryAgainClickListener());

        MyApplication application_ = (MyApplication) getApplication();
        NetworkStateReceiver networkStateReceiver = application_.networkStateReceiver;
        // The receiver may be absent, in which case neither registration nor the button does
        // anything.
        if (networkStateReceiver != null)
            networkStateReceiver.listener = this;
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();

        MyApplication application_ = (MyApplication) getApplication();
        NetworkStateReceiver networkStateReceiver = application_.networkStateReceiver;
        // Clearing the listener removes the receiver's reference to this destroyed activity.
        if (networkStateReceiver != null)
            networkStateReceiver.listener = null;
    }

    /**
     * Empty, so back does not leave this screen.
     */
    @Override
    public final void onBackPressed() {
    }

    public final class TryAgainClickListener implements View.OnClickListener {

        @Override
        public final void onClick(View v) {
            if (v.getId() == R.id.try_again_btn) {
                Activity activity = NoConnectionActivity.this;
                MyApplication application_ = (MyApplication) activity.getApplication();
                NetworkStateReceiver networkStateReceiver = application_.networkStateReceiver;
                if (networkStateReceiver != null) {
                    // The shared static flag is refreshed first; handleConnectivity is then called
                    // the same way whether the device is online or not.
                    boolean isOnline_ = NetworkStateReceiver.isConnected(activity);
                    NetworkStateReceiver.connected = isOnline_;

                    if (isOnline_) {
                        // Network is available
                        networkStateReceiver.handleConnectivity(activity);
                    } else {
                        // Network not available
                        networkStateReceiver.handleConnectivity(activity);
                    }
                }
            }
        }
    }
}
