package com.sinch.android.rtc.calling;

/** Stand-in for Sinch's call details: end cause and duration in seconds since the call was established. */
public class CallDetails {
    long establishedAt;
    long endedAt;
    CallEndCause endCause = CallEndCause.NONE;

    public CallEndCause getEndCause() { return endCause; }

    public int getDuration() {
        if (establishedAt == 0) return 0;
        long end = endedAt != 0 ? endedAt : System.currentTimeMillis();
        return (int) ((end - establishedAt) / 1000);
    }

    public boolean isVideoOffered() { return false; }

    @Override
    public String toString() {
        return "endCause=" + endCause + ", duration=" + getDuration();
    }
}
