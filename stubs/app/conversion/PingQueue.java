// Stands for the AdWords conversion-tracking SDK's ping queue: pings are logged, not sent.
package app.conversion;

import android.content.Context;
import android.util.Log;

public final class PingQueue {
    public final Context context;

    public PingQueue(Context context) {
        this.context = context;
    }

    public void enqueue(String url, ConversionUtils.PingParams params, boolean repeatable, boolean useReferrer, boolean automated) {
        Log.i("GoogleConversionReporter", "ping " + url + (repeatable ? " repeatable" : "") + (automated ? " automated" : ""));
    }
}
