/*
 * Runs the profile verification screen, centred on selfie verification. onCreate registers a
 * camera result launcher and sends a GET_VERIFY request. deliverResponse routes each response by
 * request type, and showVerifyState turns the returned labels and flags into visible views and
 * into the texts the selfie dialog uses. detectFaces runs face detection on a bitmap. uploadSelfie
 * stores the image, and its onSuccess callback sends SELFIE_PUT with the detection result.
 * selfieResult and selfieFileName carry data between these steps, so they must run in that order.
 */
package com.brireza.activities;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.activity.k_2;
import androidx.activity.Reports;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;

import app.util.AppUtils;
import app.util.DialogUtils;
import app.util.PrefsUtil;
import app.base.AdAwareActivity;
import app.request.RequestHelper;
import app.request.ServerRequestTask;
import app.profiles.DialogClickListener;
import app.collections.MapUtils;
import app.selfie.SelfieResult;
import app.upload.UploadTask;
import tasks.LogoutTask;
import com.google.mlkit.vision.face.FaceDetection;
import app.upload.UploadCallback;
import app.listeners.TokenSuccessListener;
import pub.devrel.easypermissions.EasyPermissions;
import pub.devrel.easypermissions.EasyPermissions.PermissionCallbacks;
import com.brireza.CustomDataHolders.Response;
import com.brireza.CustomDataHolders.RequestType;
import com.brireza.CustomDataHolders.ResponseState;

import com.applovin.exoplayer2.a.g0_2;
import com.applovin.exoplayer2.a.k0_2;
import com.applovin.impl.mediation.debugger.ui.a.l_2;
import com.turkiye.turkiye.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

public class ValidationActivity extends AdAwareActivity implements UploadCallback, PermissionCallbacks {
    public static final int CAMERA_PERMISSION_REQUEST = 0;

    /**
     * Maps a selfie result value, used as a string key, to an error text. showVerifyState fills
     * it, and the SELFIE_PUT response reads it.
     */
    public JSONObject selfieErrors;
    /**
     * Text for the delete confirmation dialog. It is set only when the server allows deletion.
     */
    public String deleteVerifyValue;
    public String selfieInfoText;
    public String selfieVerifyText;
    public String startCameraText;
    public MenuItem deleteMenuItem;
    public Button selfieVerifyButton;
    public int faceCount;
    /**
     * While false, the selfie button first shows an explanatory dialog. Once true, the button goes
     * straight to the camera permission check.
     */
    public boolean selfieVerifyEnabled = false;
    /**
     * Storage key of the last uploaded selfie. uploadSelfie sets it and onSuccess reads it.
     */
    public String selfieFileName;
    /**
     * Detection outcome for the current selfie. detectFaces resets it to NO_RESULT before
     * detection starts.
     */
    public SelfieResult selfieResult;
    public boolean uniVerified;

    public ActivityResultLauncher<Intent> cameraLauncher;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getLayoutId());

        // Result launchers must be registered before the activity starts, which is why this
        // happens in onCreate. Camera results go to a TokenSuccessListener.
        cameraLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), new TokenSuccessListener(this, 4));

        setBarTitle(getString(R.string.verify_profile));
        showHomeUpButton();

        VerifyClickListener clickListener = new VerifyClickListener();

        // The button must be found before loadVerifyData, because showVerifyState changes its
        // visibility and text.
        selfieVerifyButton = findViewById(R.id.selfieVerifyBtn);
        selfieVerifyButton.setOnClickListener(clickListener);

        // Extra large screens keep the big image. Large screens switch to the small image, and all
        // others switch to the smallest.
        if (!AppUtils.isExtraLargeScreen(this)) {
            if (!AppUtils.isLargeScreen(this)) {
                findViewById(R.id.image_super_small).setVisibility(View.VISIBLE);
                findViewById(R.id.image_big).setVisibility(View.GONE);
            } else {
                findViewById(R.id.image_small).setVisibility(View.VISIBLE);
                findViewById(R.id.image_big).setVisibility(View.GONE);
            }
        }
        loadVerifyData();
    }

    /**
     * Shows progress and requests the verification state. The GET_VERIFY response reaches
     * deliverResponse, which passes it to showVerifyState. This is also called again after
     * validation and after an accepted selfie.
     */
    public final void loadVerifyData() {
        showProgressDialog();
        HashMap requestParams = new HashMap();
        RequestHelper.addAuthParams(this, requestParams, "1000");
        new ServerRequestTask(requestParams, this, RequestType.GET_VERIFY).execute();
    }

    /**
     * Not final, so a subclass can supply another layout.
     */
    public int getLayoutId() {
        return R.layout.verification;
    }

    /**
     * Not final, so a subclass can read another field from the labels object.
     */
    public String parseLabel(JSONObject obj) throws Exception {
        return obj.getString("label");
    }

    /**
     * Reads data and data.str. A missing required key throws, is logged, and skips the rest of the
     * update. Views changed before the failure stay changed.
     */
    public final void showVerifyState(JSONObject jsonObject) {
        try {
            JSONObject data = jsonObject.getJSONObject("data");
            JSONObject labels = data.getJSONObject("str");
            ((TextView) findViewById(R.id.verify_label)).setText(parseLabel(labels));
            findViewById(R.id.verify_label_wrap).setVisibility(View.VISIBLE);

            // selfie_verified counts only when it equals 1. An absent key or a value of 0 means
            // not verified.
            boolean selfieVerified = data.has("selfie_verified") && data.getInt("selfie_verified") == 1;
            // Set to true whenever the key exists, whatever its value.
            uniVerified = data.has("uni_verified");

            // The RegisterValidateActivity variant skips the fb rows and the selfie logo.
            if (!(this instanceof RegisterValidateActivity)) {
                if (data.has("fb_verified")) {
                    ((TextView) findViewById(R.id.fbVerified)).setText(labels.getString("verified"));
                    findViewById(R.id.fbVerifiedWrap).setVisibility(View.VISIBLE);
                    findViewById(R.id.fbVerify).setVisibility(View.GONE);
                    findViewById(R.id.fbLogo).setVisibility(View.VISIBLE);
                } else {
                    findViewById(R.id.fbVerifiedWrap).setVisibility(View.GONE);
                    findViewById(R.id.fbVerify).setVisibility(View.GONE);
                }
                findViewById(R.id.selfieLogo).setVisibility(View.VISIBLE);
            }

            // The delete item appears only if the menu already exists, the server sends
            // show_delete and a delete_verify text is present. Otherwise its visibility is left as
            // it was.
            if (deleteMenuItem != null && data.has("show_delete") && labels.has("delete_verify")) {
                deleteVerifyValue = labels.getString("delete_verify");
                deleteMenuItem.setVisible(true);
            }

            // show_verify_selfie must be present and true. An absent key counts as false.
            boolean showVerifySelfie = data.has("show_verify_selfie") && data.getBoolean("show_verify_selfie");

            String info = null;

            // Three cases. An already verified selfie shows the thanks text. An allowed selfie
            // shows either the server's error or the button. Otherwise the selfie logo is hidden.
            if (selfieVerified) {
                ((TextView) findViewById(R.id.selfieVerified)).setText(labels.getString("verified"));
                findViewById(R.id.selfieVerifiedWrap).setVisibility(View.VISIBLE);
                selfieVerifyButton.setVisibility(View.GONE);

                if (labels.has("signup_verify_selfie_thanks")) {
                    info = labels.getString("signup_verify_selfie_thanks");
                }
            } else if (showVerifySelfie) {
                String selfieError = null;
                if (data.has("selfie_error")) {
                    selfieError = data.getString("selfie_error");
                }

                // A server selfie_error hides the button and becomes the info text.
                if (selfieError != null) {
                    selfieVerifyButton.setVisibility(View.GONE);
                    info = selfieError;
                } else {
                    // These texts are set only on this branch. The selfie dialog and the
                    // SELFIE_PUT handling read them later.
                    selfieErrors = labels.getJSONObject("selfie_errors");
                    // The three parts are joined with blank lines, giving "A\n\nB\n\nC".
                    selfieInfoText = labels.getString("signup_verify_selfie_info_enable_1") + "\n\n" +
                            labels.getString("signup_verify_selfie_info_enable_2") + "\n\n" +
                            labels.getString("signup_verify_selfie_info_enable_3");
                    startCameraText = labels.getString("start_camera");
                    selfieVerifyText = labels.getString("signup_verify_selfie");

                    selfieVerifyButton.setVisibility(View.VISIBLE);
                    selfieVerifyButton.setText(labels.getString("verify"));
                    findViewById(R.id.selfieVerifiedWrap).setVisibility(View.GONE);

                    if (labels.has("signup_verify_selfie_info_full")) {
                        info = labels.getString("signup_verify_selfie_info_full");
                    }
                }
            } else {
                findViewById(R.id.selfieLogo).setVisibility(View.GONE);
            }

            // With no info text, the selfieText view is hidden.
            if (info != null) {
                findViewById(R.id.selfieText).setVisibility(View.VISIBLE);
                ((TextView) findViewById(R.id.selfieText)).setText(info);
            } else {
                findViewById(R.id.selfieText).setVisibility(View.GONE);
            }
        } catch (Exception e) {
            Reports.logValidationException(e);
        }
    }

    public final void detectFaces(Bitmap bitmap) {
        showProgressDialog();
        // Reset here so that a result from an earlier selfie is not sent with this one.
        selfieResult = SelfieResult.NO_RESULT;

        try {
            // run face detection on the captured selfie
            FaceDetection.getClient(new ze.d_2(2, 1, 0.1F))
                    .h(xe.a_2.a(bitmap))
                    .addOnSuccessListener(new k0_2(3, this, bitmap))
                    .addOnFailureListener(new g0_2(3, this, bitmap));
        } catch (SecurityException e) {
            // If detection is refused, the selfie is still uploaded with NO_RESULT, which
            // onSuccess reports as accepted.
            Reports.logValidationException(e);
            uploadSelfie(bitmap);
        }
    }

    @Override
    public final void onFailure(int code, Exception error){
        dismissProgress();
        RequestHelper.reportNoConnection(this, this, error);
    }

    public final void uploadSelfie(Bitmap bitmap) {
        // The key has the form "<userid>/<millis>.jpg", e.g. "42/123456789.jpg". The timestamp
        // keeps repeat uploads by one user apart, and onSuccess sends this name as "pic".
        selfieFileName  =  PrefsUtil.getString(this, "userid", "session_Prefs") + "/" + System.currentTimeMillis() + ".jpg";
        // The bucket id comes from preferences and is null if it was never stored. UploadTask
        // receives it unchanged.
        String bucketId = PrefsUtil.getString(this, "linode_selfie_bucket", null);
        // This activity is passed as the callback, so the outcome arrives in onSuccess or
        // onFailure.
        new UploadTask(0,  selfieFileName, this).upload(this, bitmap, bucketId);
    }

    @Override
    public void deliverResponse(Response apiResponse, JSONObject jsonObject) {
        // Progress is dismissed before the state check, so failed responses also clear it.
        dismissProgress();

        if (apiResponse.state != ResponseState.SUCCESS) {
            return;
        }
        // A successful delete closes the screen. DELETE_VERIFY matches none of the branches below.
        if (apiResponse.requestType == RequestType.DELETE_VERIFY) {
            onBackPressed();
        }
        if (apiResponse.requestType == RequestType.GET_VERIFY) {
            showVerifyState(jsonObject);
        } else if (apiResponse.requestType == RequestType.USER_VALIDATE) {
            try {
                // Any ret_code text is shown as info. The state is reloaded afterwards even if
                // showing the text fails.
                if (Reports.hasValue("ret_code", jsonObject)) {
                    DialogUtils.showInfo(this, jsonObject.getString("ret_code"));
                }
            } catch (Exception e) {
                Reports.logValidationException(e);
            }
            loadVerifyData();
        } else if (apiResponse.requestType == RequestType.LOG_OUT) {
            new LogoutTask(new k_2(this, 14)).execute(new Context[]{this});
        } else if (apiResponse.requestType == RequestType.SELFIE_PUT) {
            try {
                // Looks up the error text using the result's numeric value as a string key. For
                // example, value 3 reads selfie_errors["3"]. A missing key throws and is logged.
                String errorMessage = selfieErrors.getString("" + selfieResult.getValue());
                if (errorMessage != null && errorMessage.length() > 0) {
                    DialogUtils.showInfoWithListener(this, errorMessage, new DialogClickListener(1, this, jsonObject));
                } else {
                    // With no error text, an accepted selfie reloads the state. Any other result
                    // reuses the "data" in this response, if it has any.
                    if (selfieResult == SelfieResult.ACCEPTED) {
                        loadVerifyData();
                    } else if (jsonObject.has("data")) {
                        showVerifyState(jsonObject);
                    }
                }
            } catch (Exception e) {
                Reports.logValidationException(e);
            }
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // The item is kept so that showVerifyState can make it visible later.
        deleteMenuItem = AppUtils.inflateSingleMenuItem(this, menu, R.menu.generic_delete_menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        } else if (item.getItemId() == R.id.action_delete) {
            DialogUtils.showDeleteDialog(this, deleteVerifyValue, getString(R.string.action_delete), new l_2(this, 10));
            return true;
        } else {
            return false;
        }
    }

    public final class VerifyClickListener implements View.OnClickListener {
        @Override
        public final void onClick(View v) {
            if (v.getId() == R.id.logout_btn) {
                // The LOG_OUT response later starts a LogoutTask in deliverResponse.
                RequestHelper.logOut(ValidationActivity.this);
                showProgressDialog();
            } else if (v.getId() == R.id.selfieVerifyBtn) {
                // Until selfieVerifyEnabled is true, the button shows an info dialog built from
                // texts that showVerifyState loaded.
                if (!selfieVerifyEnabled) {
                    DialogUtils.showPlainDialog(
                            ValidationActivity.this,
                            selfieInfoText,
                            selfieVerifyText,
                            R.drawable.camera,
                            startCameraText,
                            getString(R.string.no_txt),
                            new com.applovin.impl.a.a.b.a.d_2(ValidationActivity.this, 9),
                            null
                    );
                } else {
                    ValidationActivity.launchCamera(ValidationActivity.this);
                }
            }
        }
    }

    @Override
    public final void onSuccess(int value) {
        // "accepted" is "1" for NO_RESULT and ACCEPTED, and "0" for every other result. The
        // numeric result is always sent under "error".
        boolean accepted = selfieResult == SelfieResult.NO_RESULT || selfieResult == SelfieResult.ACCEPTED;
        HashMap params = MapUtils.buildMap("get_data", "1", "pic", selfieFileName);
        params.put("accepted", accepted ? "1" : "0");
        params.put("error", "" + selfieResult.getValue());
        params.put("face_count", "" + faceCount);
        RequestHelper.addAuthParams(this, params, "930");
        new ServerRequestTask(params, this, RequestType.SELFIE_PUT).execute();
        // The dialog stays up until deliverResponse dismisses it.
        showProgressDialog();
    }

    /**
     * Opens the camera when the permissions are already held. Otherwise it requests them with code
     * 3, the code that onPermissionsDenied checks.
     */
    public static void launchCamera(ValidationActivity activity) {
        String[] permissions = AppUtils.getCameraPermissions();
        if (EasyPermissions.hasPermissions(activity, permissions)) {
            activity.cameraLauncher.launch(new Intent(activity, BuzzCameraActivity.class));
        } else {
            AppUtils.requestPermissions(3, activity, activity.getString(R.string.camera_permission_rationale), permissions);
        }
    }

    @Override
    public final void onPermissionsGranted(int requestCode, List<String> perms) {
        // Any grant opens the camera, whatever the request code.
        cameraLauncher.launch(new Intent(this, BuzzCameraActivity.class));
    }

    @Override
    public final void onPermissionsDenied(int requestCode, List<String> perms) {
        // Only a permanent denial of request 3 leads to the settings prompt. A plain denial does
        // nothing.
        if (EasyPermissions.somePermissionPermanentlyDenied(this, perms) && requestCode == 3) {
            DialogUtils.showSettingsPrompt(this, getString(R.string.camera_permission_alert));
        }
    }

    @Override
    public final void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // EasyPermissions receives this activity as the callback for the grant and denial
        // methods above.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }
}
