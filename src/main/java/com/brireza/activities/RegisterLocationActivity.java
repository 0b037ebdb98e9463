/*
 * Shows the location step of signup, logs its signup event, and lets the user either allow
 * location or skip. The ok button checks the permission and, if it is missing, asks for it under
 * request code 101; the platform result is forwarded through EasyPermissions to the granted or
 * denied callback, which reports the outcome to the server before moving on. Skipping, the
 * continue menu item and an already granted permission all move on without sending any location
 * status.
 */
package com.brireza.activities;

import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;

import app.base.AdAwareActivity;
import app.request.RequestHelper;
import app.util.AppUtils;
import app.util.LocationHelper;

import com.turkiye.turkiye.R;

import java.util.ArrayList;
import java.util.List;

import pub.devrel.easypermissions.EasyPermissions;
import pub.devrel.easypermissions.EasyPermissions.PermissionCallbacks;

/**
 * Registration step for location. Every path ends in openRegisterReview: button, menu, and both
 * permission outcomes.
 */
public class RegisterLocationActivity extends AdAwareActivity implements PermissionCallbacks {

    public static final int UNUSED_INDEX = 0;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.register_location);
        AppUtils.logFirebaseEvent(this, "signup_location");
        
        setBarTitle(getString(R.string.location));
        resumeAds();

        // One listener instance serves both buttons and branches on the clicked view's id.
        OnLocationButtonClickListener clickListener = new OnLocationButtonClickListener();
        findViewById(R.id.ok_location).setOnClickListener(clickListener);
        findViewById(R.id.no_location).setOnClickListener(clickListener);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The home item goes back, continue skips straight to review, and any other item is left
        // unhandled by returning false.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        } else if (item.getItemId() == R.id.continue_item) {
            AppUtils.openRegisterReview(RegisterLocationActivity.this);
            return true;
        }
        return false;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions,
                                           int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Forward results to the permission callbacks
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    @Override
    public void onPermissionsGranted(final int requestCode, final List<String> rpl) {
        // A status is sent only for request code 101, the code the ok button uses; results under
        // any other code still advance to review.
        if (requestCode == 101) {
            RequestHelper.sendLocationStatus(this, "granted_new_reg");
        }
        AppUtils.openRegisterReview(RegisterLocationActivity.this);
    }

    @Override
    public void onPermissionsDenied(final int requestCode, final List<String> rpl) {
        // Same request-code filter as the granted path, but the server is told that the permission
        // was refused.
        if (requestCode == 101) {
            RequestHelper.sendLocationStatus(this, "denied_reg");
        }
        AppUtils.openRegisterReview(RegisterLocationActivity.this);
    }

    public final class OnLocationButtonClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            if (v.getId() == R.id.ok_location) {
                // When the permission is already held, no request is made and no status is sent.
                if (LocationHelper.hasLocationPermission(RegisterLocationActivity.this)) {
                    AppUtils.openRegisterReview(RegisterLocationActivity.this);
                } else {
                    // Asks under code 101 with this activity as context and callback holder; the
                    // answer arrives later through onRequestPermissionsResult, so nothing
                    // navigates here.
                    LocationHelper.requestLocation(101,
                            RegisterLocationActivity.this, RegisterLocationActivity.this,
                            RegisterLocationActivity.this, true, false);
                }
            } else if (v.getId() == R.id.no_location) {
                AppUtils.openRegisterReview(RegisterLocationActivity.this);
            }
        }
    }
}
