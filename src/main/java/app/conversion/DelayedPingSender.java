/*
 * Queues automated, delayed pings for a label by starting a PingSender thread, with the flags
 * fixed so that the ping is non-repeatable and uses the referrer.
 */
package app.conversion;

import android.content.Context;
import android.util.Log;

import java.util.concurrent.TimeUnit;

public final class DelayedPingSender extends ReporterBase {
    public Context context;

    public DelayedPingSender(Context context) {
        this.context = context;
    }

    public void sendDelayedPing(String label, long delay) {
        try {
            ConversionUtils.PingParams params = new ConversionUtils.PingParams();
            params.label = label;
            params.automated = true;
            params.delayed = true;
            // The delay arrives in milliseconds and is truncated to whole seconds, e.g. 90500 ms
            // gives 90.
            params.delaySeconds = TimeUnit.MILLISECONDS.toSeconds(delay);
            new Thread(new PingSender(context, params, false, true, true)).start();
        } catch (Exception e) {
            Log.e("GoogleConversionReporter", "Error sending ping", e);
        }
    }
}
