/*
 * Click handler whose action code, fixed at construction, picks one action to run on the object
 * held in b, which each case casts to the activity or dialog it expects. The actions close a
 * screen, ask for or read location, forward a camera pick from a picker dialog, log a warning
 * answer, route or focus a registration field, open the privacy policy screen, or send a server
 * request. A code with no matching case does nothing, and a target of the wrong type for its code
 * throws a ClassCastException when clicked.
 */
package com.applovin.impl.mediation.debugger.ui.a;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import androidx.activity.ComponentActivity;
import androidx.activity.Reports;

import app.util.AppUtils;
import app.util.LocationHelper;
import app.util.PrefsUtil;
import app.base.AdAwareActivity;
import app.request.RequestHelper;
import app.request.ServerRequestTask;
import com.brireza.CustomDataHolders.RequestType;
import app.picker.PickerDialog;
import app.picker.PickSource;
import functional.ActionCallback;
import pub.devrel.easypermissions.EasyPermissions;
import pub.devrel.easypermissions.PermissionRequest;
import pub.devrel.easypermissions.helper.PermissionHelper;

import com.brireza.activities.ForgotPasswordActivity;
import com.brireza.activities.MessageDetailsActivity;
import com.brireza.activities.PhotosEditActivity;
import com.brireza.activities.PrivacyPolicyActivity;
import com.brireza.activities.RegisterActivity;
import com.brireza.activities.RegisterSecondStepActivity;
import com.brireza.activities.ReportReasonActivity;
import com.brireza.activities.StartActivity;
import com.brireza.activities.ValidationActivity;
import com.turkiye.turkiye.R;

import java.util.HashMap;

public final class l_2 implements View.OnClickListener {
    /**
     * Action code chosen by the caller; the switch in onClick handles only 2 through 10.
     */
    public final int a;
    /**
     * Target of the action; its runtime type must match the class that the chosen case casts it
     * to.
     */
    public final Object b;

    /**
     * Arguments come target first and code second, while the fields are assigned code first.
     */
    public l_2(Object target, int action) {
        this.a = action;
        this.b = target;
    }

    @Override
    public final void onClick(View view) {
        switch (this.a) {
            case 2:
                Activity activity = (ForgotPasswordActivity) this.b;
                activity.finish();
                break;
            case 3:
                MessageDetailsActivity activity1 = (MessageDetailsActivity) this.b;
                // Without location permission the click is logged as gps_ask_no_has and a
                // permission request follows; with permission it is logged as gps_ask_has and the
                // last known location is read at once.
                if (!LocationHelper.hasLocationPermission(activity1)) {
                    AppUtils.logFirebaseEvent(activity1, "gps_ask_no_has");
                    String message = activity1.getResources().getString(R.string.request_location_verify);
                    try {
                        if (LocationHelper.hasLocationPermission(activity1)) {
                            LocationHelper.fetchLastLocation(activity1, activity1, activity1);
                        } else if (!LocationHelper.hasLocationPermission(activity1) || PrefsUtil.shouldSendLocation(activity1)) {
                            String[] permissions = new String[]{
                                    "android.permission.ACCESS_COARSE_LOCATION",
                                    "android.permission.ACCESS_FINE_LOCATION"
                            };
                            PermissionHelper requester = PermissionHelper.newInstance(activity1);
                            String rationale = message;
                            // A null resource string falls back to the library's generic rationale
                            // text.
                            if (message == null) {
                                rationale = requester.getContext().getString(R.string.rationale_ask);
                            }
                            String ok = requester.getContext().getString(android.R.string.ok);
                            String cancel = requester.getContext().getString(android.R.string.cancel);

                            // Coarse and fine location are asked for together under request code
                            // 99, with the platform OK and Cancel labels on the rationale dialog.
                            PermissionRequest request = new PermissionRequest.Builder(activity1, 99, permissions).setRationale(rationale).setPositiveButtonText(ok).setNegativeButtonText(cancel).setTheme(-1).build();
                            EasyPermissions.requestPermissions(request);
                        }
                    } catch (Exception e) {
                        Reports.logLocationException(e);
                    }
                } else {
                    AppUtils.logFirebaseEvent(activity1, "gps_ask_has");
                    LocationHelper.fetchLastLocation(activity1, activity1, activity1);
                }
                break;
            case 4:
                PickerDialog dialog = (PickerDialog) this.b;
                // The dialog's callback receives the camera source before the dialog is dismissed,
                // so it runs while the dialog is still showing.
                ActionCallback callback = dialog.pickAction;
                callback.invoke(PickSource.CAMERA);
                dialog.dismiss();
                break;
            case 5:
                AdAwareActivity activity2 = (PhotosEditActivity) this.b;
                int defaultIndex = PhotosEditActivity.defaultIndex;
                // The negative answer to the no-face warning is logged, then the progress
                // indicator is hidden.
                AppUtils.logFirebaseEvent(activity2, "no_face_warn_no");
                activity2.dismissProgress();
                break;
            case 6:
                RegisterActivity activity3 = (RegisterActivity) this.b;
                int zeroId = RegisterActivity.zeroId;
                // Reuses the activity's own click routing as if the birthday button had been
                // tapped.
                activity3.handleViewClick(R.id.birthday_btn);
                break;
            case 7:
                RegisterSecondStepActivity activity4 = (RegisterSecondStepActivity) this.b;
                // Moves input focus to the username field of the second registration step.
                activity4.usernameField.requestFocus();
                break;
            case 8:
                ComponentActivity activity5 = (ReportReasonActivity) this.b;
                activity5.onBackPressed();
                break;
            case 9:
                Context context1 = (StartActivity) this.b;
                int none = StartActivity.NONE;
                Intent intent = new Intent(context1, PrivacyPolicyActivity.class);
                context1.startActivity(intent);
                break;
            case 10:
                AdAwareActivity activity6 = (ValidationActivity) this.b;
                int cameraPermissionRequest = ValidationActivity.CAMERA_PERMISSION_REQUEST;
                // The progress dialog is shown before the request is built, then the activity is
                // handed to the task together with the DELETE_VERIFY request type.
                activity6.showProgressDialog();
                HashMap params = new HashMap();
                // Auth parameters are added to the map with the value 1002 before the task is
                // executed.
                RequestHelper.addAuthParams(activity6, params, "1002");
                ServerRequestTask task = new ServerRequestTask(params, activity6, RequestType.DELETE_VERIFY);
                task.execute();
                break;
        }
    }
}
