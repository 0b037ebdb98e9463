// Stands for the AdWords conversion-tracking SDK's utilities: ping parameters, the once-only
// check for non-repeatable pings, the ping URL and the shared queue. Nothing is sent to an ad server.
package app.conversion;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.Uri;

import java.util.HashMap;

public final class ConversionUtils {
    public static final HashMap<String, String> referrers = new HashMap<>();
    public static final Object pingQueueLock = new Object();
    public static PingQueue pingQueue;

    public enum ConversionSource { GOOGLE_CONVERSION, DOUBLECLICK_CONVERSION, IAP_CONVERSION }

    public static final class PingParams {
        public String label;
        public String value;
        public String amount;
        public String referrer;
        public ConversionSource source;
        public boolean automated;
        public boolean delayed;
        public long delaySeconds;
    }

    public static final class ReferrerParser {
        // An empty stored referrer means there is none.
        public static String parse(String referrer) {
            return referrer == null || referrer.isEmpty() ? null : referrer;
        }
    }

    public static String buildParams(PingParams params) {
        return params.label + ";" + params.value + ";" + params.amount;
    }

    // A non-repeatable ping goes out once per reporter and parameters; the first call records it.
    public static boolean shouldSendPing(Context context, String reporterName, String params, boolean enabled) {
        if (!enabled) {
            return false;
        }
        SharedPreferences prefs = context.getSharedPreferences("google_conversion", Context.MODE_PRIVATE);
        String key = reporterName + ":" + params;
        if (prefs.getBoolean(key, false)) {
            return false;
        }
        prefs.edit().putBoolean(key, true).apply();
        return true;
    }

    public static String buildPingUrl(Context context, PingParams params) {
        Uri.Builder builder = new Uri.Builder().path("pagead/conversion/" + params.label)
                .appendQueryParameter("value", params.value)
                .appendQueryParameter("amount", params.amount)
                .appendQueryParameter("automated", params.automated ? "1" : "0");
        if (params.delayed) {
            builder.appendQueryParameter("delay", String.valueOf(params.delaySeconds));
        }
        if (params.referrer != null) {
            builder.appendQueryParameter("referrer", params.referrer);
        }
        return builder.build().toString();
    }
}
