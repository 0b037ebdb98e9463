package com.applovin.impl.a.a.b.a;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import app.base.RewardedActivity;

import com.brireza.activities.PrivacyPolicyActivity;
import com.brireza.activities.TermsOfUseActivity;

/**
 * The app's click listener by kind (the name is the merged class's). 2: the reward offer was
 * declined (RewardedActivity): the reward flow ends with nothing opened. 5 and 7: the privacy
 * policy (AboutUsActivity, LoginLegacyActivity) or the terms of use (LoginLegacyActivity) open. 6 and 8: the message
 * was read (ChangeUsernameActivity, ShareActivity): the screen closes.
 */
public final class d_2 implements View.OnClickListener {
    public final Object target;
    public final int kind;

    public d_2(Object target, int kind) {
        this.target = target;
        this.kind = kind;
    }

    @Override
    public final void onClick(View view) {
        switch (this.kind) {
            case 2:
                ((RewardedActivity) this.target).pendingPlacement = null;
                break;
            case 5: {
                Activity activity = (Activity) this.target;
                activity.startActivity(new Intent(activity, PrivacyPolicyActivity.class));
                break;
            }
            case 7: {
                Activity activity = (Activity) this.target;
                activity.startActivity(new Intent(activity, TermsOfUseActivity.class));
                break;
            }
            case 6:
            case 8:
                ((Activity) this.target).finish();
                break;
        }
    }
}
