package androidx.activity;

import app.analytics.Analytics;

import com.brireza.CustomDataHolders.Response;

import java.util.Map;

import org.json.JSONObject;

/**
 * Static helpers of the request and screen code: non-fatal exception reports under a name per
 * area, breadcrumbs, two JSON reads and the face detector.
 */
public final class Reports {

    /**
     * Reports e under name; an empty name is reported as "exception".
     */
    public static void reportException(String name, Throwable e) {
        Analytics.getInstance().recordException(name == null || name.isEmpty() ? "exception" : name, e);
    }

    /**
     * Reports a problem that has no exception: message under key.
     */
    public static void reportProblem(String message, String key) {
        reportException(key, new Exception(message));
    }

    /**
     * Leaves a breadcrumb for later reports.
     */
    public static void breadcrumb(String message) {
        Analytics.getInstance().log(message);
    }

    /**
     * Reports e with the value or step it concerns.
     */
    public static void logException(String what, Throwable e) {
        reportException("logException - " + what, e);
    }

    /**
     * Reports e from a numbered step of the user profile screen.
     */
    public static void logUserProfileException(String step, Throwable e) {
        reportException("logUserProfileException" + step, e);
    }

    /**
     * Reports a failed request together with its parameters (action code and the rest).
     */
    public static void logRequestException(Throwable e, Map<String, String> params) {
        Analytics.getInstance().setCustomKey("params", String.valueOf(params));
        reportException("logRequestException", e);
    }

    /**
     * True when json holds key with a non-null value.
     */
    public static boolean hasValue(String key, JSONObject json) {
        return json != null && json.has(key) && !json.isNull(key);
    }

    /**
     * The "data" object of a response body, or null when the body has none.
     */
    public static JSONObject dataOf(Response response) {
        return response.data == null ? null : response.data.optJSONObject("data");
    }

    public static void logSearchException(Throwable e) { reportException("logSearchException", e); }

    public static void logContactFilterException(Throwable e) { reportException("logContactFilterException", e); }

    public static void logAdException(Throwable e) { reportException("logAdException", e); }

    public static void logMessagesException(Throwable e) { reportException("logMessagesException", e); }

    public static void logListingException(Throwable e) { reportException("logListingException", e); }

    public static void logViewException(Throwable e) { reportException("logViewException", e); }

    public static void logBannerException(Throwable e) { reportException("logBannerException", e); }

    public static void logProfileException(Throwable e) { reportException("logProfileException", e); }

    public static void logAdLoadException(Throwable e) { reportException("logAdLoadException", e); }

    public static void logLoginException(Throwable e) { reportException("logLoginException", e); }

    public static void logShareException(Throwable e) { reportException("logShareException", e); }

    public static void logScrollAdException(Throwable e) { reportException("logScrollAdException", e); }

    public static void logCallException(Throwable e) { reportException("logCallException", e); }

    public static void logImageException(Throwable e) { reportException("logImageException", e); }

    public static void logHomeException(Throwable e) { reportException("logHomeException", e); }

    public static void logRewardedException(Throwable e) { reportException("rewardedException", e); }

    public static void logMenuException(Throwable e) { reportException("logMenuException", e); }

    public static void logTaskException(Throwable e) { reportException("logTaskException", e); }

    public static void logFirebaseException(Throwable e) { reportException("logFirebaseException", e); }

    public static void logGlideException(Throwable e) { reportException("glideException", e); }

    public static void logValidationException(Throwable e) { reportException("logValidationException", e); }

    public static void logLocationException(Throwable e) { reportException("logLocationException", e); }

    public static void logRequestException(Throwable e) { reportException("logRequestException", e); }

    /** A face detector with the given options. */
    public static com.google.mlkit.vision.face.FaceDetector faceDetector(ze.d_2 options) {
        return com.google.mlkit.vision.face.FaceDetection.getClient(options);
    }
}
