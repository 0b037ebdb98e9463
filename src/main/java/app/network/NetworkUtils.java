package app.network;

import android.content.Context;

import app.util.PrefsUtil;

import com.brireza.helper.MyApplication;

/**
 * Reads the signed-in user's account state from the session ("session_Prefs") and the stored
 * credentials, as the screens and requests check it before acting.
 */
public final class NetworkUtils {

    private static String sessionValue(Context context, String key) {
        return PrefsUtil.getString(context, key, "session_Prefs");
    }

    /**
     * True when the account status is "active"; other users see the unapproved screen instead.
     */
    public static boolean isConnected(Context context) {
        String status = sessionValue(context, "status");
        return status != null && status.equalsIgnoreCase("active");
    }

    public static boolean getEnabled(Context context) {
        return isConnected(context);
    }

    /**
     * The approval banner is due while the account is still "unapproved".
     */
    public static boolean shouldShowApproval(Context context) {
        String status = sessionValue(context, "status");
        return status != null && status.equalsIgnoreCase("unapproved");
    }

    /**
     * The profile is visible to others while "active" is stored as "1" or "true".
     */
    public static boolean isUserVisible(Context context) {
        String active = sessionValue(context, "active");
        return active != null && (active.equals("1") || active.equalsIgnoreCase("true"));
    }

    public static boolean isProfileVisible(Context context) {
        return isUserVisible(context);
    }

    /**
     * Only active accounts may hide or show their profile.
     */
    public static boolean isVisibilityEnabled(Context context) {
        return isConnected(context);
    }

    /**
     * The signed-in user's id, or 0 when none is stored.
     */
    public static long getUserId(Context context) {
        try {
            return Long.parseLong(sessionValue(context, "userid"));
        } catch (NumberFormatException e) {
            return 0L;
        }
    }

    /**
     * The message rules banner is off for this session when the session holds "no_msg_rules".
     */
    public static boolean isRulesDisabled(Context context) {
        String value = sessionValue(context, "no_msg_rules");
        return value != null && (value.equals("1") || value.equalsIgnoreCase("true"));
    }

    /**
     * True when credentials from an earlier sign-in are stored.
     */
    public static boolean isLoggedIn(Context context) {
        return PrefsUtil.getString(context, "userEmail", null) != null;
    }

    public static boolean isOnline(Context context) {
        return isLoggedIn(context);
    }

    public static boolean isAdFree(Context context) {
        return PrefsUtil.hasNoAds(context, (MyApplication) context.getApplicationContext());
    }

    /**
     * Launches are counted towards the rating prompt only while ratings are on in the config.
     */
    public static boolean shouldCountLaunch(Context context) {
        return PrefsUtil.getBoolean(context, "has_ratings", false);
    }
}
