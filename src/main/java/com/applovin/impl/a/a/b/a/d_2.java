package com.applovin.impl.a.a.b.a;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.brireza.activities.AboutUsActivity;
import com.brireza.activities.PrivacyPolicyActivity;
import com.brireza.activities.ValidationActivity;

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
            case 5: {
                AboutUsActivity activity = (AboutUsActivity) b;
                activity.startActivity(new Intent(activity, PrivacyPolicyActivity.class));
                return;
            }
            case 6:
                // The info dialog was acknowledged: the screen closes.
                ((Activity) b).finish();
                return;
            case 9:
                ValidationActivity.launchCamera((ValidationActivity) b);
                return;
            default:
        }
    }
}
