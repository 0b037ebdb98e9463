package com.applovin.impl.a.a;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import app.request.RequestHelper;
import app.util.ActionClickListener;

import com.brireza.activities.ContactUsActivity;
import com.brireza.activities.MainActivity;
import com.brireza.activities.MessageDetailsActivity;
import com.brireza.activities.PhotosEditActivity;
import com.brireza.activities.RegisterActivity;
import com.brireza.activities.ReportActivity;
import com.brireza.activities.SplashActivity;

/**
 * a picks the click action and b is the target it casts to; each case expects b of one type.
 */
public final class b_2 implements View.OnClickListener {
    public final int a;
    public final Object b;

    public b_2(Object target, int action) {
        this.a = action;
        this.b = target;
    }

    @Override
    public final void onClick(View view) {
        switch (this.a) {
            case 1:
                // Logout confirmed; the LOG_OUT reply finishes the logout.
                RegisterActivity registerActivity = (RegisterActivity) this.b;
                RequestHelper.logOut(registerActivity);
                registerActivity.showProgressDialog();
                break;
            case 2:
                ((ContactUsActivity) this.b).finish();
                break;
            case 3:
                // Upgrade: open the store link.
                new ActionClickListener((MainActivity) this.b, 1).onClick(view);
                break;
            case 4:
                MessageDetailsActivity messageDetailsActivity = (MessageDetailsActivity) this.b;
                messageDetailsActivity.startActivity(new Intent(messageDetailsActivity, PhotosEditActivity.class));
                break;
            case 8:
                Activity reportActivity = (ReportActivity) this.b;
                // RESULT_OK closes the report screens behind this one.
                reportActivity.setResult(Activity.RESULT_OK);
                reportActivity.finish();
                break;
            case 9:
                // The login failed with an error: log out, as for any other refused login.
                SplashActivity splashActivity = (SplashActivity) this.b;
                RequestHelper.logOut(splashActivity);
                splashActivity.showProgressSafely();
                break;
        }
    }
}
