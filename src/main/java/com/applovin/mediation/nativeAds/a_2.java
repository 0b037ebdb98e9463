package com.applovin.mediation.nativeAds;

import android.view.View;

import app.util.AppUtils;

import com.brireza.activities.ContactFilterActivity;

/**
 * Merged click handler: (target, kind). Kind 1 is ContactFilterActivity's "proceed?" yes after a
 * saved filter came back with suggestions: the flow goes on as without them, home during signup,
 * otherwise the screen closes.
 */
public final class a_2 implements View.OnClickListener {
    public final Object target;
    public final int kind;

    public a_2(Object target, int kind) {
        this.target = target;
        this.kind = kind;
    }

    @Override
    public final void onClick(View view) {
        switch (kind) {
            case 1:
                ContactFilterActivity activity = (ContactFilterActivity) target;
                if (activity.isRegister) {
                    AppUtils.startHome(activity);
                } else {
                    activity.finish();
                }
                return;
        }
    }
}
