package com.sinch.android.rtc.calling;

/** Stand-in for Sinch's call end causes. */
public enum CallEndCause {
    NONE, DENIED, NO_ANSWER, FAILURE, HUNG_UP, CANCELED, OTHER_DEVICE_ANSWERED
}
