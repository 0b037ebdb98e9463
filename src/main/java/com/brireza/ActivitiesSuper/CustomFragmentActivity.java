package com.brireza.ActivitiesSuper;

import android.Manifest;
import android.app.ActionBar;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Bundle;
import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.Button;

import com.brireza.BaseClasses.BaseFragmentActivity;
import com.brireza.CustomDataHolders.Response;
import com.brireza.Fragments.CustomAdFragment;
import com.brireza.R;
import com.brireza.RestClient.RestRequestInterface;
import com.brireza.activities.ChangeEmailActivity;
import com.brireza.activities.EmailValidationActivity;
import com.brireza.activities.ReportReasonActivity;
import com.brireza.activities.UnapprovedActivity;
import com.brireza.activities.UnapprovedMActivity;
import com.brireza.helper.Log;
import com.brireza.helper.MyApplication;
import com.brireza.helper.Session;
import com.brireza.helper.Utilities;
import com.crashlytics.android.Crashlytics;

import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.List;

import org.json.JSONObject;

public abstract class CustomFragmentActivity extends BaseFragmentActivity implements RestRequestInterface
{
    /**
     * Static and shared by every CustomFragmentActivity. It is separate from
     * CustomActivity.isVisable.
     */
    public static boolean isVisable = false;
    private ProgressDialog progressDialog;
    /**
     * Kept across the asynchronous permission request so onRequestPermissionsResult knows which
     * permission set was asked for.
     */
    private boolean callWithVideo = false;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        Crashlytics.setUserIdentifier(Session.getUserId(this));
        Crashlytics.log(this.getClass()
                        .toString() + breadcrumbSuffix());

        ((MyApplication) getApplication()).startCallService();
    }

    /**
     * Package-private hook for the Crashlytics breadcrumb. Subclasses in this package may append
     * to it; by default nothing is added.
     */
    String breadcrumbSuffix() {
        return "";
    }

    protected CustomAdFragment getAdFragment()
    {
        // Null when the layout has no R.id.adFragment. hideAds and showAds check for this.
        return (CustomAdFragment) getSupportFragmentManager().findFragmentById(R.id.adFragment);
    }

    @Override
    public Context getApplicationContext()
    {
        return super.getApplicationContext();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String permissions[], @NonNull int[] grantResults)
    {
        // Only request code 0 is handled, the code checkCallPermissions uses. Empty arrays mean
        // the request was interrupted, so nothing is called.
        if (requestCode != 0 || grantResults.length == 0 || permissions.length == 0) return;

        // A single denial aborts. handlePermissionsNotGranted gets the call mode.
        for (int grantResult : grantResults) {
            if (grantResult != PackageManager.PERMISSION_GRANTED) {
                handlePermissionsNotGranted(callWithVideo);
                return;
            }
        }

        List<String> permissionsList = Arrays.asList(permissions);
        if (callWithVideo) {
            // A video call proceeds only if all three permissions appear in this result. Otherwise
            // neither hook is called.
            if (permissionsList.contains(Manifest.permission.RECORD_AUDIO) && permissionsList.contains(Manifest.permission.CAMERA) && permissionsList.contains(Manifest.permission.READ_EXTERNAL_STORAGE))
            handlePostPermissionsCallUser(callWithVideo);
        } else {
            if (permissionsList.contains(Manifest.permission.RECORD_AUDIO))
                handlePostPermissionsCallUser(callWithVideo);
        }
    }

    /**
     * Returns true only when everything needed is already granted. False means a request was sent,
     * and the answer arrives in onRequestPermissionsResult with code 0.
     */
    protected boolean checkCallPermissions(boolean callWithVideo) {
        this.callWithVideo = callWithVideo;
        try {
            if (!callWithVideo) {
                if (ContextCompat.checkSelfPermission(this, Manifest.permission.RECORD_AUDIO) != PackageManager.PERMISSION_GRANTED) {
                    ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.RECORD_AUDIO}, 0);
                    return false;
                }

            } else {
                if (ContextCompat.checkSelfPermission(this, Manifest.permission.RECORD_AUDIO) != PackageManager.PERMISSION_GRANTED ||
                        ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED ||
                        ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {

                    ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.RECORD_AUDIO, Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE}, 0);
                    return false;
                }
            }
            return true;
        } catch (Exception e) {
            Log.logCallException(e);
            // Logged first, then rethrown unchanged to the caller.
            throw e;
        }
    }

    protected void callUser(String userId, boolean callWithVideo)
    {
        // Users who are not active see the unapproved screen before any permission prompt.
        if (!Session.isActiveStatus(this))
        {
            showUnapproved();
            return;
        }
        this.callWithVideo = callWithVideo;
        // If permissions are missing, no call is placed now. handlePostPermissionsCallUser must
        // resume it, and userId is not stored here, so an override has to supply it.
        if (!checkCallPermissions(callWithVideo))
            return;

        // The dialog is shown before placing the call and hidden only when callUser returns false.
        // On true it stays up.
        showProgressDialog();
        if (!((MyApplication) getApplication()).callUser(this, userId, callWithVideo)) {
            hideProgressDialog();
        }
    }

    protected void forceOverflowMenu(Bundle savedInstanceState) {
        // Applied only on a fresh start, not when the activity is recreated from saved state.
        if (savedInstanceState == null) {
            try {
              // Pretend there is no hardware menu key so the overflow menu is shown
              ViewConfiguration config = ViewConfiguration.get(CustomFragmentActivity.this);
              // A missing field throws NoSuchFieldException. That is only logged, and menu
              // behaviour stays unchanged.
              Field menuKeyField = ViewConfiguration.class.getDeclaredField("sHasPermanentMenuKey");
              if (menuKeyField != null) {
                  menuKeyField.setAccessible(true);
                  menuKeyField.setBoolean(config, false);
              }
            } catch (Exception e) {
                Log.logOverflowException(e);
            }
        }
    }

    public void hideAds()
    {
        if (getAdFragment() != null) getAdFragment().hideAds();
    }

    public void showAds()
    {
        if (getAdFragment() != null) getAdFragment().showAds();
    }

    @Override
    public void onResume()
    {
        super.onResume();
        isVisable = true;
        ((MyApplication) getApplication()).forceCheckNetworkState(this);
    }

    @Override
    public void onPause()
    {
        super.onPause();
        isVisable = false;
    }

    @Override
    public void onDestroy()
    {
        hideProgressDialog();
        super.onDestroy();
    }

    protected void showUnapproved()
    {
        // Utilities.amIMale selects which unapproved screen variant opens.
        Intent intent = new Intent(this, Utilities.amIMale(this) ? UnapprovedMActivity.class : UnapprovedActivity.class);
        startActivity(intent);
    }

    protected void handlePostPermissionsCallUser(boolean callWithVideo) {}

    protected void handlePermissionsNotGranted(boolean callWithVideo) {}

    protected void reportUser(long userId, String userName) {
        // Non-positive ids are ignored silently.
        if (userId <= 0) return;

        if (!Session.isActiveStatus(this))
        {
            showUnapproved();
            return;
        }

        Intent intent = new Intent(this, ReportReasonActivity.class);
        // ReportReasonActivity reads "user_id" as a long and "user_name" as a string.
        intent.putExtra("user_id", userId);
        intent.putExtra("user_name", userName);
        startActivity(intent);
    }

    public void showProgressDialog()
    {
        if (progressDialog == null)
        {
            // Created lazily once and reused by later calls.
            progressDialog = Utilities.createProgressDialog(this);
        }

        progressDialog.show();
    }

    public void hideProgressDialog()
    {
        if (progressDialog != null && progressDialog.isShowing())
        {
            progressDialog.dismiss();
        }
    }

    protected void setActionBarTitle(String title)
    {
        ActionBar actionBar = getActionBar();
        setActionBarSettings();
        actionBar.setNavigationMode(ActionBar.NAVIGATION_MODE_STANDARD);
        actionBar.setTitle(title);
    }

    protected void setActionBarSubtitle(String subtitle, boolean on) {
        // A null or empty subtitle leaves the current subtitle unchanged.
        if (subtitle == null || subtitle.length() == 0) {
            return;
        }
        try {
            Spannable spannableString = new SpannableString(subtitle);
            // The colour span covers the whole text: green when on is true, white otherwise.
            spannableString.setSpan(new ForegroundColorSpan(on ? Color.GREEN : Color.WHITE), 0, spannableString.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
            if (getActionBar() != null) {
                getActionBar().setSubtitle(spannableString);
            }
        } catch (Exception e) {
            Log.logSubtitleException(e);
        }
    }

    /**
     * isVisible true hides both bars whatever the status. A null status or a layout without these
     * buttons throws inside the try and is only reported.
     */
    public void setStateNotifyBars(boolean isVisible)
    {
        try {
            String userState = Session.getUserStatus(this);

            Button mailValidateNotification = (Button) findViewById(R.id.mail_validate_notification);
            Button unApprovalNotification = (Button) findViewById(R.id.profile_approval_notification);
            // Bars show only for status "unapproved" or "incomplete", compared case-insensitively.
            if (isVisible
                    || !(userState.equalsIgnoreCase("unapproved")
                    || userState.equalsIgnoreCase("incomplete"))) {
                mailValidateNotification.setVisibility(View.GONE);
                unApprovalNotification.setVisibility(View.GONE);
            } else {
                if (notificationClickListener == null) {
                    // One listener is created lazily and shared by both buttons. It dispatches on
                    // view id.
                    notificationClickListener = new NotificationClickListener();
                }
                unApprovalNotification.setVisibility(View.VISIBLE);
                unApprovalNotification.setOnClickListener(notificationClickListener);

                boolean isMailValidate = Session.isEmailValidated(this);
                boolean isEmailBounced = Session.isEmailBounced(this);

                // Bounced takes precedence: its text wins even when the email is marked validated.
                if (isEmailBounced) {
                    mailValidateNotification.setText(this.getString(R.string.email_bounced_warn));
                } else {
                    mailValidateNotification.setText(this.getString(R.string.did_not_validate_email));
                }
                // The mail bar is hidden only when the email is validated and not bounced.
                if (isMailValidate && !isEmailBounced) {
                    mailValidateNotification.setVisibility(View.GONE);
                } else {
                    mailValidateNotification.setVisibility(View.VISIBLE);
                    mailValidateNotification.setOnClickListener(notificationClickListener);
                }
            }
        }
        catch(Exception e)
        {
            Utilities.generalException(e);
        }
    }

    private NotificationClickListener notificationClickListener;

    private final  class NotificationClickListener implements View.OnClickListener
    {

        @Override
        public final void onClick(View v) {
            // A bounced email opens ChangeEmailActivity with "is_registering" true. Otherwise
            // EmailValidationActivity opens with "is_register" false, a different key.
            if (v.getId() == R.id.mail_validate_notification) {
                if (Session.isEmailBounced(CustomFragmentActivity.this)) {
                    Intent intent = new Intent(CustomFragmentActivity.this, ChangeEmailActivity.class);
                    intent.putExtra("is_registering", true);
                    startActivity(intent);
                } else {
                    Intent intent = new Intent(CustomFragmentActivity.this, EmailValidationActivity.class);
                    intent.putExtra("is_register", false);
                    startActivity(intent);
                }
            } else if (v.getId() == R.id.profile_approval_notification) {
                showUnapproved();
            }
        }
    }

    /**
     * No-op default. Subclasses override it to handle REST responses.
     */
    @Override public void Response(Response pResponse, JSONObject response)
    {
        //Override me
    }

    @Override
    public Context getContext()
    {
        return this;
    }
}
