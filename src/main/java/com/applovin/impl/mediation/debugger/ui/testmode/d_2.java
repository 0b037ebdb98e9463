package com.applovin.impl.mediation.debugger.ui.testmode;

import android.content.Intent;
import android.view.View;

import app.request.RequestHelper;
import app.request.ServerRequestTask;
import app.util.DialogUtils;

import com.brireza.CustomDataHolders.RequestType;
import com.brireza.activities.AboutUsActivity;
import com.brireza.activities.ChangeGenderActivity;
import com.brireza.activities.DeleteConfirmActivity;
import com.brireza.activities.RegisterActivity;
import com.brireza.activities.RegisterValidateActivity;
import com.brireza.activities.SettingsActivity;
import com.brireza.activities.TermsOfUseActivity;
import com.turkiye.turkiye.R;

import java.util.HashMap;

/**
 * a picks the click action and b holds the target for that case; b must have the type its case
 * casts to.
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
        switch (a) {
            case 2: {
                AboutUsActivity activity = (AboutUsActivity) b;
                activity.startActivity(new Intent(activity, TermsOfUseActivity.class));
                return;
            }
            case 3: {
                // The user confirmed the gender change, so the change itself is sent.
                ChangeGenderActivity activity = (ChangeGenderActivity) b;
                HashMap<String, String> params = new HashMap<>();
                params.put("gender", activity.selectedGender);
                RequestHelper.addAuthParams(activity, params, "42");
                new ServerRequestTask(params, activity, RequestType.CHANGE_GENDER).execute();
                activity.showProgressDialog();
                return;
            }
            case 6:
                // The missing city info was acknowledged: open the city picker.
                ((RegisterActivity) b).handleViewClick(R.id.city_btn);
                return;
            case 7: {
                RegisterValidateActivity activity = (RegisterValidateActivity) b;
                Intent intent = new Intent(activity, DeleteConfirmActivity.class);
                intent.putExtra("isRegister", true);
                activity.startActivity(intent);
                return;
            }
            case 8: {
                SettingsActivity activity = (SettingsActivity) b;
                RequestHelper.logOut(activity);
                activity.showProgressDialog();
                return;
            }
            case 9: {
                View.OnClickListener innerListener = (View.OnClickListener) b;
                // The shared dialog is dismissed before the wrapped listener runs. A null listener
                // makes the button only close the dialog.
                DialogUtils.currentDialog.dismiss();
                if (innerListener != null) {
                    innerListener.onClick(view);
                }
                return;
            }
            default:
        }
    }
}
