package com.sinch.android.rtc.calling;

/** Stand-in for Sinch's incoming-call listener. */
public interface CallClientListener {
    void onIncomingCall(CallClient callClient, Call call);
}
