package app.util;

import android.view.View;

import com.brireza.webrtc.WebRTCCallActivity;

/**
 * A button of the "permission denied for good" dialog on the call screen: it runs its action (the
 * app settings page; none for cancel), then ends the call, which can't go on without the
 * permission.
 */
public final class GoToSettingsListener implements View.OnClickListener {
    public final View.OnClickListener action;
    public final WebRTCCallActivity activity;

    public GoToSettingsListener(View.OnClickListener action, WebRTCCallActivity webRTCCallActivity) {
        this.action = action;
        this.activity = webRTCCallActivity;
    }

    @Override
    public final void onClick(View view) {
        if (this.action != null) {
            this.action.onClick(view);
        }
        this.activity.releaseResources(false);
        this.activity.finish();
    }
}
