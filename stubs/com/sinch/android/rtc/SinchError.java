package com.sinch.android.rtc;

/** Stand-in for Sinch's client error. */
public interface SinchError {
    String getMessage();
}
