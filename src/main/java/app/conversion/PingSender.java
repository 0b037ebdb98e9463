/*
 * Runnable that turns PingParams into a ping URL and hands it, with its repeatable, referrer and
 * automated flags, to a process-wide PingQueue, creating that queue on first use.
 * ConversionReporter and DelayedPingSender each run it on a new thread.
 */
package app.conversion;

import android.content.Context;
import android.util.Log;

public final class PingSender implements Runnable {
    public final Context context;
    public final ConversionUtils.PingParams params;
    public final boolean isRepeatable;
    public final boolean useReferrer;
    public final boolean isAutomated;

    public PingSender(Context context, ConversionUtils.PingParams params, boolean isRepeatable, boolean useReferrer, boolean isAutomated) {
        this.context = context;
        this.params = params;
        this.isRepeatable = isRepeatable;
        this.useReferrer = useReferrer;
        this.isAutomated = isAutomated;
    }

    @Override
    public void run() {
        try {
            String pingUrl = ConversionUtils.buildPingUrl(context, params);
            // A null URL means nothing is queued for these params.
            if (pingUrl != null) {
                PingQueue pingQueue;
                // The queue is created lazily under pingQueueLock so that concurrent senders share
                // one instance.
                synchronized (ConversionUtils.pingQueueLock) {
                    if (ConversionUtils.pingQueue == null) {
                        ConversionUtils.pingQueue = new PingQueue(context);
                    }
                    pingQueue = ConversionUtils.pingQueue;
                }
                pingQueue.enqueue(pingUrl, params, isRepeatable, useReferrer, isAutomated);
            }
        } catch (Exception ex) {
            Log.e("GoogleConversionReporter", "Error sending ping", ex);
        }
    }
}
