/*
 * Reads and writes single values in the private "sharedPreference" file and derives ad, link and
 * location decisions from those flags. The setters write with apply, so a read right after a write
 * sees the new value while the disk write finishes later. The device-based checks cache their
 * result in MyApplication fields guarded by a checked flag, so Build values are examined at most
 * once per process. The preference parts are read on every call.
 */
package app.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;

import com.brireza.helper.MyApplication;

import java.util.Date;
import java.util.Locale;

import org.json.JSONArray;

import java.util.Objects;

public final class PrefsUtil {
    /**
     * Mode 0 is MODE_PRIVATE; apply returns without waiting for the disk write.
     */
    public static void setBoolean(Context context, String key, boolean value) {
        context.getSharedPreferences("sharedPreference", 0).edit().putBoolean(key, value).apply();
    }

    public static void setFloat(Context context, String key, float value) {
        context.getSharedPreferences("sharedPreference", 0).edit().putFloat(key, value).apply();
    }

    /**
     * Argument order is (context, value, key) here and (value, context, key) in setLong, unlike
     * the other setters.
     */
    public static void setInt(Context context, int value, String key) {
        context.getSharedPreferences("sharedPreference", 0).edit().putInt(key, value).apply();
    }

    public static void setLong(long value, Context context, String key) {
        context.getSharedPreferences("sharedPreference", 0).edit().putLong(key, value).apply();
    }

    public static void setString(Context context, String key, String value) {
        context.getSharedPreferences("sharedPreference", 0).edit().putString(key, value).apply();
    }

    /**
     * An absent key counts as false.
     */
    public static boolean isConnectionClosed(Context context) {
        return getBoolean(context, "close_connection", false);
    }

    /**
     * Any exception while reading or parsing, such as a value that is not a JSON array, returns
     * null.
     */
    public static JSONArray getJsonArray(Context context, String key) {
        try {
            SharedPreferences sharedPreferences = context.getSharedPreferences("sharedPreference", 0);
            return new JSONArray(sharedPreferences.getString(key, null));
        } catch (Exception unused) {
            return null;
        }
    }

    /**
     * The getters return their defaultValue when the key is absent.
     */
    public static boolean getBoolean(Context context, String key, boolean defaultValue) {
        return context.getSharedPreferences("sharedPreference", 0).getBoolean(key, defaultValue);
    }

    public static int getInt(Context context, int defaultValue, String key) {
        return context.getSharedPreferences("sharedPreference", 0).getInt(key, defaultValue);
    }

    public static long getLong(long defaultValue, Context context, String key) {
        return context.getSharedPreferences("sharedPreference", 0).getLong(key, defaultValue);
    }

    /**
     * Takes no default value, so a missing key gives null. The third argument names another prefs
     * file; null selects "sharedPreference".
     */
    public static String getString(Context context, String key, String prefsName) {
        return context.getSharedPreferences(prefsName == null ? "sharedPreference" : prefsName, 0).getString(key, null);
    }

    // The *2 readers are the same reads under the second names callers use.
    public static boolean getBoolean2(Context context, String key, boolean defaultValue) {
        return getBoolean(context, key, defaultValue);
    }

    public static int getInt2(Context context, int defaultValue, String key) {
        return getInt(context, defaultValue, key);
    }

    public static long getLong2(long defaultValue, Context context, String key) {
        return getLong(defaultValue, context, key);
    }

    public static String getString2(Context context, String key, String prefsName) {
        return getString(context, key, prefsName);
    }

    /**
     * True only when the device is not blocked and "chartboost_banner" is set. If "cb_by_device"
     * is off, the result is just that flag.
     */
    public static boolean shouldShowChartboost(Context context, MyApplication myApplication) {
        Objects.requireNonNull(context);
        // The device check runs once per process; some manufacturers get no Chartboost when cb_by_device is set
        if (!myApplication.chartboostDeviceChecked) {
            myApplication.chartboostDeviceChecked = true;
            try {
                // Blocking applies only when cb_by_device is true. A null manufacturer, the flag
                // being off, or any exception leaves the device unblocked.
                if (getBoolean(myApplication.getApplicationContext(), "cb_by_device", false)) {
                    String manufacturer = Build.MANUFACTURER;
                    if (manufacturer != null) {
                        String lowerCase = manufacturer.toLowerCase(Locale.ROOT);
                        boolean blocked = lowerCase.contains("oppo") || lowerCase.contains("huawei") || lowerCase.contains("realme") || lowerCase.contains("infinix") || lowerCase.contains("xiaomi");
                        myApplication.noChartboostByDevice = blocked;
                        if (blocked) {
                            // A blocked device is logged through AppUtils.logFirebaseEvent and
                            // reported through Reports.reportProblem under the same name.
                            AppUtils.logFirebaseEvent(myApplication.getApplicationContext(), "isNoChartBoostByDevice");
                            androidx.activity.Reports.reportProblem("isNoChartBoostByDevice", "isNoChartBoostByDevice");
                        }
                    } else {
                        myApplication.noChartboostByDevice = false;
                    }
                } else {
                    myApplication.noChartboostByDevice = false;
                }
            } catch (Exception unused) {
                myApplication.noChartboostByDevice = false;
            }
        }
        if (!myApplication.noChartboostByDevice && getBoolean(context, "chartboost_banner", false)) {
            return true;
        }
        return false;
    }

    /**
     * 3600000 ms is one hour. If the last send stored in "lastLocationSent" was 1,800,000 ms ago,
     * this returns false. When nothing is stored (0), only "no_location" decides.
     */
    public static boolean shouldSendLocation(Context context) {
        long lastSent = getLong(0L, context, "lastLocationSent");
        if (new Date().getTime() - lastSent < 3600000) {
            return false;
        }
        return !getBoolean(context, "no_location", false);
    }

    /**
     * False when ads are off (hasNoAds), when AppUtils.isMale holds and "lowp_mode" is unset, or
     * when "hide_pages_rewarded" is set. For example, a male user with lowp_mode true and no other
     * flags gets true.
     */
    public static boolean shouldShowInterstitial(Context context, MyApplication myApplication) {
        if (hasNoAds(context, myApplication) || ((AppUtils.isMale(context) && !getBoolean(context, "lowp_mode", false)) || getBoolean(context, "hide_pages_rewarded", false))) {
            return false;
        }
        return true;
    }

    public static boolean isAlBannerEnabled(Context context) {
        return getBoolean(context, "al_banner", false);
    }

    /**
     * The "disable_links_pref" flag returns true at once, without the device check. Otherwise the
     * result is the cached device match, and any exception during the check yields false.
     */
    public static boolean shouldDisableLinks(Context context, MyApplication myApplication) {
        boolean disabled = false;
        if (!getBoolean(context, "disable_links_pref", false)) {
            try {
                // The device check runs once per process and the result is kept in the application
                if (myApplication.linksDeviceChecked) {
                    disabled = myApplication.disableLinksByDevice;
                } else {
                    myApplication.linksDeviceChecked = true;
                    String model = Build.MODEL;
                    int i = 1;
                    if (model != null) {
                        // The model is checked first, against two exact names and many substrings,
                        // then the manufacturer, then the brand plus two more exact model names.
                        // Apart from the equalsIgnoreCase tests, the contains checks are
                        // case-sensitive, so a lowercase string does not match a capitalised
                        // entry.
                        boolean matches = model.equalsIgnoreCase("X606D") || model.equalsIgnoreCase("X606C") || model.contains("SM-A70") || model.contains("SM-A52") || model.contains("SM-A$2") || model.contains("SM-A53") || model.contains("SM-N97") || model.contains("SM-J60") || model.contains("SM-A32") || model.contains("SM-A33") || model.contains("SM-A750") || model.contains("SM-M10") || model.contains("M2101") || model.contains("M1908") || model.contains("SM-J73") || model.contains("SM-N95") || model.contains("SM-J810") || model.contains("SM-J61") || model.contains("SM-G975") || model.contains("SM-A30") || model.contains("SM-A41") || model.contains("SM-A21") || model.contains("SM-S90") || model.contains("M2003") || model.contains("SM-G99") || model.contains("SM-G960") || model.contains("M1910") || model.contains("CPH19") || model.contains("M1804");
                        if (!matches) {
                            String manufacturer = Build.MANUFACTURER;
                            if (manufacturer.equalsIgnoreCase("WIKO") || manufacturer.contains("Huawei") || manufacturer.contains("Lenovo") || manufacturer.contains("nova") || manufacturer.contains("View") || manufacturer.contains("moto") || manufacturer.contains("sony")) {
                                matches = true;
                            }
                        }
                        if (!matches) {
                            String brand = Build.BRAND;
                            if (brand.equalsIgnoreCase("WIKO") || brand.contains("Huawei") || brand.contains("Lenovo") || brand.contains("nova") || brand.contains("View") || model.equalsIgnoreCase("X606") || model.equalsIgnoreCase("X606B")) {
                                matches = true;
                            }
                        }
                        myApplication.disableLinksByDevice = matches;
                        if (!matches) {
                            i = 0;
                        }
                        // Only a matching device is reported.
                        if (i != 0) {
                            androidx.activity.Reports.reportProblem("disableLinksByMobile", "disableLinksByMobile");
                        }
                    } else {
                        // A null model is treated as no match.
                        myApplication.disableLinksByDevice = false;
                    }
                    disabled = myApplication.disableLinksByDevice;
                }
                if (disabled) {
                    return true;
                }
            } catch (Exception unused) {
            }
            return false;
        }
        return true;
    }

    /**
     * True when "hide_ads" is set or MyApplication.isHideAdsDevice reports the device.
     */
    public static boolean hasNoAds(Context context, MyApplication myApplication) {
        if (getBoolean(context, "hide_ads", false) || myApplication.isHideAdsDevice()) {
            return true;
        }
        return false;
    }

    /**
     * Also true whenever hasNoAds is, so hiding all ads hides banners too.
     */
    public static boolean hasNoBannerAds(Context context, MyApplication myApplication) {
        if (getBoolean(context, "hide_banner_ads", false) || hasNoAds(context, myApplication)) {
            return true;
        }
        return false;
    }
}
