// Stand-in for Chartboost ChartboostCacheError: why a cache failed.
package com.chartboost.sdk.Events;

public final class ChartboostCacheError {
    public final String reason;

    public ChartboostCacheError(String reason) {
        this.reason = reason;
    }

    @Override
    public String toString() {
        return "ChartboostCacheError(" + reason + ")";
    }
}
