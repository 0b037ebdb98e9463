// Stand-in for Chartboost ChartboostClickEvent: the banner location a click event is about.
package com.chartboost.sdk.Events;

public final class ChartboostClickEvent {
    public final String location;

    public ChartboostClickEvent(String location) {
        this.location = location;
    }
}
