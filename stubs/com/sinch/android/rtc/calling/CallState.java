package com.sinch.android.rtc.calling;

/** Stand-in for Sinch's call states. */
public enum CallState {
    INITIATING, PROGRESSING, ESTABLISHED, ENDED, TRANSFERRING
}
