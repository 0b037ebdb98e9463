package com.sinch.android.rtc;

/**
 * Stand-in for the Sinch SDK entry point (not served by Maven): builds SinchClients that call each other
 * inside this process (a loopback: a call to a user whose client is started here rings that client).
 */
public final class Sinch {
    private Sinch() {}

    public static SinchClientBuilder getSinchClientBuilder() {
        return new SinchClientBuilder();
    }
}
