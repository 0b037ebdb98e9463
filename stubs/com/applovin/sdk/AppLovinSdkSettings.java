// Stand-in for AppLovin AppLovinSdkSettings: the mute flag.
package com.applovin.sdk;

public final class AppLovinSdkSettings {
    public boolean muted;

    public void setMuted(boolean muted) {
        this.muted = muted;
    }
}
