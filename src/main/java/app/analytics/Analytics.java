package app.analytics;

import android.util.Log;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Crash-report helper: keeps the signed-in user id and the custom keys set by screens and
 * requests, and writes breadcrumbs and non-fatal exceptions, with those keys, to the log.
 */
public final class Analytics {
    private static final String TAG = "Analytics";
    private static Analytics instance;

    private String userId;
    private final Map<String, String> customKeys = new LinkedHashMap<>();

    public static synchronized Analytics getInstance() {
        if (instance == null) {
            instance = new Analytics();
        }
        return instance;
    }

    public synchronized void setUserId(String userId) {
        this.userId = userId;
    }

    public synchronized void setCustomKey(String key, String value) {
        customKeys.put(key, value);
    }

    public void log(String message) {
        Log.i(TAG, message);
    }

    /**
     * Reports a non-fatal exception under the given name, with the user id and custom keys.
     */
    public synchronized void recordException(String name, Throwable e) {
        Log.e(TAG, name + " user=" + userId + " keys=" + customKeys, e);
    }
}
