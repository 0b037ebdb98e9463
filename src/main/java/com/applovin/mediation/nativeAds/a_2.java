package com.applovin.mediation.nativeAds;

import android.app.Activity;
import android.content.Intent;
import android.content.DialogInterface;
import android.view.View;

import app.util.AppUtils;
import app.util.DialogUtils;

import com.brireza.activities.ContactFilterActivity;
import com.brireza.activities.LoginLegacyActivity;
import com.brireza.activities.MessageDetailsActivity;
import com.brireza.activities.PhotosEditActivity;
import com.brireza.activities.PrivacyPolicyActivity;
import com.brireza.activities.ReportActivity;

/**
 * a picks the click action and b is the target it casts to; each case expects b of one type.
 */
public final class a_2 implements View.OnClickListener {
    public final int a;
    public final Object b;

    public a_2(Object target, int action) {
        this.a = action;
        this.b = target;
    }

    @Override
    public final void onClick(View view) {
        switch (this.a) {
            case 1:
                // Proceed with the saved filter: the flow ends as when no notice came back.
                ContactFilterActivity contactFilterActivity = (ContactFilterActivity) this.b;
                if (contactFilterActivity.isRegister) {
                    AppUtils.startHome(contactFilterActivity);
                } else {
                    contactFilterActivity.finish();
                }
                break;
            case 2:
                LoginLegacyActivity loginLegacyActivity = (LoginLegacyActivity) this.b;
                loginLegacyActivity.startActivity(new Intent(loginLegacyActivity, PrivacyPolicyActivity.class));
                break;
            case 3:
                // No photos yet: open the photo editor to add one.
                MessageDetailsActivity messageDetailsActivity = (MessageDetailsActivity) this.b;
                messageDetailsActivity.startActivity(new Intent(messageDetailsActivity, PhotosEditActivity.class));
                break;
            case 4:
                // OK on the link warning: the confirmation tells its callback, which opens the link.
                ((androidx.databinding.a_2) this.b).notifyChange();
                break;
            case 6:
                Activity reportActivity = (ReportActivity) this.b;
                // RESULT_OK closes the report screens behind this one.
                reportActivity.setResult(Activity.RESULT_OK);
                reportActivity.finish();
                break;
            case 7:
                DialogInterface.OnClickListener clickHandler = (DialogInterface.OnClickListener) this.b;
                // The list dialog is dismissed before the wrapped listener runs; a null listener
                // only closes it.
                DialogUtils.currentDialog.dismiss();
                if (clickHandler != null) {
                    clickHandler.onClick(DialogUtils.currentDialog, DialogInterface.BUTTON_POSITIVE);
                }
                break;
        }
    }
}
