// Stand-in for Chartboost ChartboostShowError: why a show failed.
package com.chartboost.sdk.Events;

public final class ChartboostShowError {
    public final String reason;

    public ChartboostShowError(String reason) {
        this.reason = reason;
    }

    @Override
    public String toString() {
        return "ChartboostShowError(" + reason + ")";
    }
}
