// Stands for the AdWords conversion-tracking SDK's usage tracker: the labels reported or waiting
// for their delayed automated ping.
package app.conversion;

import android.content.Context;

import java.util.HashMap;
import java.util.HashSet;

public final class UsageTracker {
    public static final Object instanceLock = new Object();
    public static UsageTracker instance;
    public static final long defaultDelay = 24L * 60 * 60 * 1000;
    public static final long defaultPeriod = 24L * 60 * 60 * 1000;

    public final Object lock = new Object();
    public final HashSet<String> reportedLabels = new HashSet<>();
    public final HashMap<String, Long> pendingLabels = new HashMap<>();
    public final DelayedPingSender reporter;
    public final long startTime;

    public UsageTracker(Context context, long delay, long period, DelayedPingSender reporter) {
        this.reporter = reporter;
        this.startTime = delay;
    }
}
