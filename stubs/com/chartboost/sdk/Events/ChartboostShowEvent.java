// Stand-in for Chartboost ChartboostShowEvent: the banner location a show event is about.
package com.chartboost.sdk.Events;

public final class ChartboostShowEvent {
    public final String location;

    public ChartboostShowEvent(String location) {
        this.location = location;
    }
}
