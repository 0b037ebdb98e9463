package app.text;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import app.util.PrefsUtil;

import com.turkiye.turkiye.R;

/**
 * Text shown to the user: resource strings looked up by name and the "APPNAME" placeholder
 * replaced by the app's name (the HTML itself is rendered by the views and dialogs). Also the
 * build-flavour and config switches those texts and the banners depend on.
 */
public final class HtmlUtils {

    /**
     * Replaces every "APPNAME" in text with the app's name.
     */
    public static String formatText(Context context, String text) {
        return text.replace("APPNAME", context.getString(R.string.app_name));
    }

    public static String fromHtml(Context context, String text) {
        return formatText(context, text);
    }

    public static String formatMessage(Context context, String text) {
        return formatText(context, text);
    }

    public static String formatTitle(Context context, String text) {
        return formatText(context, text);
    }

    public static String localize(Context context, String text) {
        return formatText(context, text);
    }

    public static String resolveTitle(Context context, String text) {
        return formatText(context, text);
    }

    /**
     * The string resource with the given name.
     */
    public static String getStringByName(Context context, String name) {
        int id = context.getResources().getIdentifier(name, "string", context.getPackageName());
        return context.getString(id);
    }

    /**
     * The app's launcher icon as a bitmap, for notifications without a picture.
     */
    public static Bitmap getDefaultLargeIcon(Context context) {
        return BitmapFactory.decodeResource(context.getResources(), context.getApplicationInfo().icon);
    }

    public static boolean isBtApp(Context context) {
        return context.getResources().getBoolean(R.bool.is_ba_turk);
    }

    public static boolean isBaturk(Context context) {
        return isBtApp(context);
    }

    public static boolean isBaApp(Context context) {
        return context.getResources().getBoolean(R.bool.is_buzz_arab);
    }

    /**
     * The LGBTQ line is part of every build but the BT one.
     */
    public static boolean isLgbtqEnabled(Context context) {
        return !isBtApp(context);
    }

    /**
     * Geo features (the visitor's country, set-B ad units) need the country the config found for
     * the user's address.
     */
    public static boolean isGeoEnabled(Context context) {
        String country = PrefsUtil.getString(context, "user_ip_country", null);
        return country != null && country.length() > 0;
    }

    public static boolean isAdsSetBAllowed(Context context) {
        return isGeoEnabled(context);
    }

    public static boolean isPromoteUsEnabled(Context context) {
        return PrefsUtil.getBoolean(context, "has_promote_us", false);
    }

    /**
     * Config switch to adaptive banners in place of smart banners.
     */
    public static boolean isNoSmartBanner(Context context) {
        return PrefsUtil.getBoolean(context, "no_smart_banner", false);
    }

    public static boolean canShowBanner(Activity activity) {
        return isNoSmartBanner(activity);
    }
}
