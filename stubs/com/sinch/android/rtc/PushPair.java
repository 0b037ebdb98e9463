package com.sinch.android.rtc;

/** Stand-in for Sinch's push payload pair (the loopback sends no push). */
public interface PushPair {
    byte[] getPushPayload();
}
