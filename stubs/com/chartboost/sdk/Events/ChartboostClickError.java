// Stand-in for Chartboost ChartboostClickError: why a click failed.
package com.chartboost.sdk.Events;

public final class ChartboostClickError {
    public final String reason;

    public ChartboostClickError(String reason) {
        this.reason = reason;
    }

    @Override
    public String toString() {
        return "ChartboostClickError(" + reason + ")";
    }
}
