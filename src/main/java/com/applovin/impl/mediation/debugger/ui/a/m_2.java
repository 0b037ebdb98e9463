/*
 * Click handler that maps an action code, fixed at construction, to one action on the object in b:
 * clearing favorites, showing the consent privacy options form, closing a screen, skipping
 * notifications, forwarding a Facebook pick from a picker dialog, routing a registration click,
 * opening a user's questions screen, or dismissing the shared current dialog and passing the click
 * on. Codes outside 2 to 9 fall through the switch and do nothing.
 */
package com.applovin.impl.mediation.debugger.ui.a;

import android.content.Intent;
import android.view.View;

import androidx.activity.Reports;

import app.util.AppUtils;
import app.util.DialogUtils;
import app.picker.PickerDialog;
import app.picker.PrivacyFormListener;
import app.picker.PickSource;
import functional.ActionCallback;

import com.brireza.MainActivityFragments.FavoritesFragment;
import com.brireza.activities.AboutUsActivity;
import com.brireza.activities.ChangeGenderActivity;
import com.brireza.activities.GetNotifiedActivity;
import com.brireza.activities.RegisterActivity;
import com.brireza.activities.UserProfileActivity;
import com.brireza.activities.UserQuestionsActivity;
import com.google.android.ump.UserMessagingPlatform;
import com.turkiye.turkiye.R;

public final class m_2 implements View.OnClickListener {
    public final int a;
    public final Object b;

    /**
     * Target comes first and action code second; the target's type must match what the chosen case
     * casts it to.
     */
    public m_2(Object target, int action) {
        this.a = action;
        this.b = target;
    }

    @Override
    public final void onClick(View view) {
        switch (a) {
            case 2:
                FavoritesFragment.clearFavorites((FavoritesFragment) b);
                return;

            case 3:
                AboutUsActivity activity = (AboutUsActivity) b;
                int defaultInt = AboutUsActivity.DEFAULT_INT;
                // The form is shown with a fresh listener; any exception is reported under
                // logGDPRException instead of reaching the click.
                try {
                    PrivacyFormListener callback = new PrivacyFormListener();
                    UserMessagingPlatform.showPrivacyOptionsForm(activity, callback);
                } catch (Exception e) {
                    Reports.reportException("logGDPRException", e);
                }
                return;

            case 4:
                ChangeGenderActivity changeGenderActivity = (ChangeGenderActivity) b;
                int i = ChangeGenderActivity.DEFAULT_INT;
                changeGenderActivity.finish();
                return;

            case 5:
                GetNotifiedActivity getNotifiedActivity = (GetNotifiedActivity) b;
                // The maybe-later choice is logged before the activity skips the notification
                // step.
                AppUtils.logFirebaseEvent(getNotifiedActivity, "notify_reg_maybe_later");
                getNotifiedActivity.skipNotifications();
                return;

            case 6:
                PickerDialog pickerDialog = (PickerDialog) b;
                // The callback receives the Facebook source before the dialog is dismissed, so it
                // runs while the dialog is still showing.
                ActionCallback selectCallback = pickerDialog.pickAction;
                selectCallback.invoke(PickSource.FACEBOOK);
                pickerDialog.dismiss();
                return;

            case 7:
                RegisterActivity registerActivity = (RegisterActivity) b;
                int zeroId = RegisterActivity.zeroId;
                // Routed through the activity's click handler as if the country button had been
                // tapped.
                registerActivity.handleViewClick(R.id.country_btn);
                return;

            case 8:
                UserProfileActivity userProfileActivity = (UserProfileActivity) b;
                int defaultFlag = UserProfileActivity.defaultFlag;
                // The profile's reportReason value is sent as the user_name extra and userId2 as
                // user_id for the questions screen.
                String userName = userProfileActivity.reportReason;
                long userId = userProfileActivity.userId2;

                Intent intent = new Intent(userProfileActivity, UserQuestionsActivity.class);
                intent.putExtra("user_id", userId);
                intent.putExtra("user_name", userName);
                userProfileActivity.startActivity(intent);
                return;

            case 9:
                // Here b is an optional listener to chain rather than a screen; when it is null
                // the dialog is closed and nothing else runs.
                View.OnClickListener innerListener = (View.OnClickListener) b;
                // The shared current dialog is dismissed first, then the same clicked view is
                // handed on, so the inner listener sees the original view.
                DialogUtils.currentDialog.dismiss();
                if (innerListener != null) {
                    innerListener.onClick(view);
                }
                return;
        }
    }
}
