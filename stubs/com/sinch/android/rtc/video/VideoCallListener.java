package com.sinch.android.rtc.video;

import com.sinch.android.rtc.calling.Call;
import com.sinch.android.rtc.calling.CallListener;

/** Stand-in for Sinch's video call listener. */
public interface VideoCallListener extends CallListener {
    void onVideoTrackAdded(Call call);
    void onVideoTrackPaused(Call call);
    void onVideoTrackResumed(Call call);
}
