package com.applovin.impl.a.a;

import android.app.Activity;
import android.view.View;

import app.request.RequestHelper;

import com.brireza.activities.RegisterActivity;

/**
 * a picks the click action and b holds the target for that case; b must have the type its case
 * casts to.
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
        switch (a) {
            case 1: {
                // Sign-out confirmed during registration; the LOG_OUT reply finishes the logout.
                RegisterActivity activity = (RegisterActivity) b;
                RequestHelper.logOut(activity);
                activity.showProgressDialog();
                return;
            }
            case 8:
                // The report was acknowledged: the screen closes.
                ((Activity) b).finish();
                return;
            default:
        }
    }
}
