package com.applovin.impl.a.a.b.a;

import android.content.Intent;
import android.view.View;

import app.base.RewardedActivity;

import com.brireza.MainActivityFragments.MessagesFragment2;
import com.brireza.activities.AboutUsActivity;
import com.brireza.activities.ChangeUsernameActivity;
import com.brireza.activities.LoginLegacyActivity;
import com.brireza.activities.PrivacyPolicyActivity;
import com.brireza.activities.ShareActivity;
import com.brireza.activities.TermsOfUseActivity;
import com.brireza.activities.ValidationActivity;
import com.brireza.webrtc.WebRTCCallActivity;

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
                // Cancel on the reward dialog ends the flow as a cancelled video does: a chat waiting
                // on it closes, other screens stay as they were.
                ((RewardedActivity) this.b).onAdClosed(Boolean.TRUE);
                break;
            case 4:
                // The user went to the notification settings: the warning item is redrawn on
                // resume.
                ((MessagesFragment2) this.b).needsNotificationRefresh = true;
                break;
            case 5:
                AboutUsActivity aboutUsActivity = (AboutUsActivity) this.b;
                aboutUsActivity.startActivity(new Intent(aboutUsActivity, PrivacyPolicyActivity.class));
                break;
            case 6:
                ((ChangeUsernameActivity) this.b).finish();
                break;
            case 7:
                LoginLegacyActivity loginLegacyActivity = (LoginLegacyActivity) this.b;
                loginLegacyActivity.startActivity(new Intent(loginLegacyActivity, TermsOfUseActivity.class));
                break;
            case 8:
                ((ShareActivity) this.b).finish();
                break;
            case 9:
                // Positive button of the selfie explanation: open the camera as the enabled
                // button does.
                ValidationActivity.launchCamera((ValidationActivity) this.b);
                break;
            case 10:
                // Cancel instead of going to the settings ends the call, as any other denial does.
                WebRTCCallActivity callActivity = (WebRTCCallActivity) this.b;
                callActivity.releaseResources(false);
                callActivity.finish();
                break;
        }
    }
}
