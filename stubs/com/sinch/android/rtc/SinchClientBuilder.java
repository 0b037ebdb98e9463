package com.sinch.android.rtc;

import android.content.Context;

/** Stand-in for Sinch's client builder: keeps the settings the app gives and builds a loopback SinchClient. */
public final class SinchClientBuilder {
    Context context;
    String userId;
    String applicationKey;
    String environmentHost;

    public SinchClientBuilder context(Context context) { this.context = context; return this; }
    public SinchClientBuilder userId(String userId) { this.userId = userId; return this; }
    public SinchClientBuilder applicationKey(String key) { this.applicationKey = key; return this; }
    public SinchClientBuilder environmentHost(String host) { this.environmentHost = host; return this; }

    public SinchClient build() {
        return new SinchClient(this);
    }
}
