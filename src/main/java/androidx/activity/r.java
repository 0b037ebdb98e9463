package androidx.activity;

import app.analytics.Analytics;

import com.brireza.CustomDataHolders.Response;

import java.util.Map;

import org.json.JSONObject;

/**
 * Static helpers of the request and screen code: non-fatal exception reports under a name per
 * area, breadcrumbs, two JSON reads and the face detector.
 */
public final class r {

    /**
     * Reports e under name; an empty name is reported as "exception".
     */
    public static void d(String name, Throwable e) {
        Analytics.getInstance().recordException(name == null || name.isEmpty() ? "exception" : name, e);
    }

    /**
     * Reports a problem that has no exception: message under key.
     */
    public static void i0(String message, String key) {
        d(key, new Exception(message));
    }

    /**
     * Leaves a breadcrumb for later reports.
     */
    public static void h0(String message) {
        Analytics.getInstance().log(message);
    }

    /**
     * Reports e with the value or step it concerns.
     */
    public static void m0(String what, Throwable e) {
        d("logException - " + what, e);
    }

    /**
     * Reports e from a numbered step of the user profile screen.
     */
    public static void B0(String step, Throwable e) {
        d("logUserProfileException" + step, e);
    }

    /**
     * Reports a failed request together with its parameters (action code and the rest).
     */
    public static void w0(Throwable e, Map<String, String> params) {
        Analytics.getInstance().setCustomKey("params", String.valueOf(params));
        d("logRequestException", e);
    }

    /**
     * True when json holds key with a non-null value.
     */
    public static boolean T(String key, JSONObject json) {
        return json != null && json.has(key) && !json.isNull(key);
    }

    /**
     * The "data" object of a response body, or null when the body has none.
     */
    public static JSONObject Q(Response response) {
        return response.data == null ? null : response.data.optJSONObject("data");
    }

    public static void y0(Throwable e) { d("logSearchException", e); }

    public static void g0(Throwable e) { d("logContactFilterException", e); }

    public static void f0(Throwable e) { d("logAdException", e); }

    public static void r0(Throwable e) { d("logMessagesException", e); }

    public static void o0(Throwable e) { d("logListingException", e); }

    public static void l0(Throwable e) { d("logViewException", e); }

    public static void d0(Throwable e) { d("logBannerException", e); }

    public static void t0(Throwable e) { d("logProfileException", e); }

    public static void e0(Throwable e) { d("logAdLoadException", e); }

    public static void u0(Throwable e) { d("logLoginException", e); }

    public static void A0(Throwable e) { d("logShareException", e); }

    public static void x0(Throwable e) { d("logScrollAdException", e); }

    public static void C0(Throwable e) { d("logCallException", e); }

    public static void s0(Throwable e) { d("logImageException", e); }

    public static void n0(Throwable e) { d("logHomeException", e); }

    public static void J0(Throwable e) { d("rewardedException", e); }

    public static void q0(Throwable e) { d("logMenuException", e); }

    public static void k0(Throwable e) { d("logTaskException", e); }

    public static void j0(Throwable e) { d("logFirebaseException", e); }

    public static void S(Throwable e) { d("glideException", e); }

    public static void z0(Throwable e) { d("logValidationException", e); }

    public static void p0(Throwable e) { d("logLocationException", e); }

    public static void v0(Throwable e) { d("logRequestException", e); }

    /** A face detector with the given options. */
    public static com.google.mlkit.vision.face.FaceDetector N(ze.d_2 options) {
        return com.google.mlkit.vision.face.FaceDetection.getClient(options);
    }
}
