// Stand-in for Chartboost ChartboostCacheEvent: the banner location a cache event is about.
package com.chartboost.sdk.Events;

public final class ChartboostCacheEvent {
    public final String location;

    public ChartboostCacheEvent(String location) {
        this.location = location;
    }
}
