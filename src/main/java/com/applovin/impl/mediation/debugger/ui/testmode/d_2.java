package com.applovin.impl.mediation.debugger.ui.testmode;

import android.content.Intent;
import android.view.View;

import app.request.RequestHelper;
import app.request.ServerRequestTask;
import app.util.ActionClickListener;
import app.util.DialogUtils;

import com.brireza.CustomDataHolders.RequestType;
import com.brireza.activities.AboutUsActivity;
import com.brireza.activities.ChangeGenderActivity;
import com.brireza.activities.DeactivateActivity;
import com.brireza.activities.RegisterActivity;
import com.brireza.activities.RegisterValidateActivity;
import com.brireza.activities.SettingsActivity;
import com.brireza.activities.TermsOfUseActivity;
import com.brireza.webrtc.WebRTCCallActivity;
import com.turkiye.turkiye.R;

import java.util.HashMap;

/**
 * a picks the click action and b is the target it casts to; each case expects b of one type.
 */
public final class d_2 implements View.OnClickListener {
    public final int a;
    public final Object b;

    public d_2(Object target, int action) {
        this.a = action;
        this.b = target;
    }

    @Override
    public final void onClick(View view) {
        switch (this.a) {
            case 2:
                AboutUsActivity aboutUsActivity = (AboutUsActivity) this.b;
                aboutUsActivity.startActivity(new Intent(aboutUsActivity, TermsOfUseActivity.class));
                break;
            case 3:
                // Change confirmed: action 42 with the chosen gender; the reply shows the done
                // dialog.
                ChangeGenderActivity changeGenderActivity = (ChangeGenderActivity) this.b;
                HashMap<String, String> params = new HashMap<>();
                params.put("gender", changeGenderActivity.selectedGender);
                RequestHelper.addAuthParams(changeGenderActivity, params, "42");
                new ServerRequestTask(params, changeGenderActivity, RequestType.CHANGE_GENDER).execute();
                changeGenderActivity.showProgressDialog();
                break;
            case 6:
                ((RegisterActivity) this.b).handleViewClick(R.id.city_btn);
                break;
            case 7:
                // Delete confirmed: the delete-profile screens, as from the settings.
                RegisterValidateActivity validateActivity = (RegisterValidateActivity) this.b;
                Intent intent = new Intent(validateActivity, DeactivateActivity.class);
                intent.putExtra("isDelete", true);
                validateActivity.startActivity(intent);
                break;
            case 8:
                // Sign-out confirmed; the LOG_OUT reply finishes the logout.
                SettingsActivity settingsActivity = (SettingsActivity) this.b;
                RequestHelper.logOut(settingsActivity);
                settingsActivity.showProgressDialog();
                break;
            case 9:
                View.OnClickListener innerListener = (View.OnClickListener) this.b;
                // The shared dialog is dismissed before the wrapped listener runs. A null listener
                // makes the button only close the dialog.
                DialogUtils.currentDialog.dismiss();
                if (innerListener != null) {
                    innerListener.onClick(view);
                }
                break;
            case 10:
                // Open this app's settings page, where the denied permission can be granted.
                new ActionClickListener((WebRTCCallActivity) this.b, 0).onClick(view);
                break;
        }
    }
}
