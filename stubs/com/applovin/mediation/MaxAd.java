// Stand-in for AppLovin MaxAd: a loaded ad's format, size and unit.
package com.applovin.mediation;

import com.applovin.sdk.AppLovinSdkUtils;

public final class MaxAd {
    public final String adUnitId;
    public final MaxAdFormat format;

    public MaxAd(String adUnitId, MaxAdFormat format) {
        this.adUnitId = adUnitId;
        this.format = format;
    }

    public MaxAdFormat getFormat() {
        return format;
    }

    public AppLovinSdkUtils.Size getSize() {
        return format.size;
    }

    public String getAdUnitId() {
        return adUnitId;
    }
}
