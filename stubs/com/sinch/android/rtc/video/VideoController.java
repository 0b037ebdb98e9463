package com.sinch.android.rtc.video;

import android.content.Context;
import android.view.View;

/** Stand-in for Sinch's video controller: plain local and remote views (the loopback carries no frames). */
public class VideoController {
    private final Context context;
    private View localView;
    private View remoteView;
    private boolean frontCamera = true;

    public VideoController(Context context) {
        this.context = context;
    }

    public View getLocalView() {
        if (localView == null) localView = new View(context);
        return localView;
    }

    public View getRemoteView() {
        if (remoteView == null) remoteView = new View(context);
        return remoteView;
    }

    public void toggleCaptureDevicePosition() { frontCamera = !frontCamera; }
}
