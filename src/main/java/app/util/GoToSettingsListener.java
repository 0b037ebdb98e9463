package app.util;

import android.view.View;

import com.brireza.webrtc.WebRTCCallActivity;

/**
 * The "go to settings" button of the call screen's "permission denied for good" dialog: it runs
 * its action (opening the app settings page), then ends the call, which can't go on without the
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
        this.action.onClick(view);
        this.activity.releaseResources(false);
        this.activity.finish();
    }
}
