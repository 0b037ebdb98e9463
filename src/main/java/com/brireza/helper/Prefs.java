/*
 * Typed wrappers over SharedPreferences, plus named getters for flags and counters. Most are
 * stored in the file "sharedPreference" and read with fixed defaults. Writes use apply, so they
 * return before the data reaches disk. The class also keeps a page-ad counter that
 * showPageAdsByFreq and incrementPageAdsShowCount share. It adjusts ad frequencies by
 * Utilities.amIMale and stores millisecond timestamps that throttle location and credential sends.
 */
package com.brireza.helper;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.Date;

import org.json.JSONArray;

import static android.content.Context.MODE_PRIVATE;

@SuppressWarnings("WeakerAccess")
public class Prefs
{
    //shared prefs methods
    public static void addParamToSharedPref(Context context, String param, String value)
    {
        SharedPreferences sharedPref = context.getSharedPreferences("sharedPreference", MODE_PRIVATE);
        sharedPref.edit().putString(param, value).apply();
    }
    /**
     * Only this reader takes a file name, and null picks "sharedPreference". Session passes null
     * for some keys and "session_Prefs" for others. Returns null when the key is absent.
     */
    public static String getSharedPrefParam(Context context, String param, String prefsName)
    {
        if (prefsName == null)
            prefsName = "sharedPreference";
        SharedPreferences sharedPref = context.getSharedPreferences(prefsName, MODE_PRIVATE);
        return sharedPref.getString(param, null);
    }
    public static void addBoolToSharedPref(Context context, String param, boolean value)
    {
        SharedPreferences sharedPref = context.getSharedPreferences("sharedPreference", MODE_PRIVATE);
        sharedPref.edit().putBoolean(param, value).apply();
    }
    public static boolean getSharedPrefBool(Context context, String param, boolean bool)
    {
        SharedPreferences sharedPref = context.getSharedPreferences("sharedPreference", MODE_PRIVATE);
        return sharedPref.getBoolean(param, bool);
    }
    public static void addIntToSharedPref(Context context, String param, int value)
    {
        SharedPreferences sharedPref = context.getSharedPreferences("sharedPreference", MODE_PRIVATE);
        sharedPref.edit().putInt(param, value).apply();
    }
    private static void addLongToSharedPref(Context context, String param, long value)
    {
        SharedPreferences sharedPref = context.getSharedPreferences("sharedPreference", MODE_PRIVATE);
        sharedPref.edit().putLong(param, value).apply();
    }
    public static int getSharedPrefInt(Context context, String param, int defValue)
    {
        SharedPreferences sharedPref = context.getSharedPreferences("sharedPreference", MODE_PRIVATE);
        return sharedPref.getInt(param, defValue);
    }
    private static long getSharedPrefLong(Context context, String param)
    {
        SharedPreferences sharedPref = context.getSharedPreferences("sharedPreference", MODE_PRIVATE);
        // A missing key reads as 0, so a timestamp that was never stored counts as long past.
        return sharedPref.getLong(param, 0);
    }
    public static JSONArray getSharedPrefArray(Context context, String param)
    {
        try
        {
            SharedPreferences sharedPreferences = context.getSharedPreferences("sharedPreference", MODE_PRIVATE);
            // Any failure, including a missing key or text that is not a JSON array, returns null.
            return new JSONArray(sharedPreferences.getString(param, null));
        }
        catch (Exception e)
        {
            return null;
        }
    }

    //ads pos & freq
    public static int getPhotoAdPosition(Context context)
    {
        // Position and frequency both default to 1 when no value was ever stored.
        return Prefs.getSharedPrefInt(context, "photo_ad_pos", 1);
    }
    static int getPhotoAdFrequency(Context context)
    {
        return Prefs.getSharedPrefInt(context, "photo_ad_freq", 1);
    }
    public static boolean isPhotoAdCustomColors(Context context)
    {
        return Prefs.getSharedPrefBool(context, "photo_ad_custom_colors", false);
    }
    //check if ads are hidden anywhere
    public static boolean isHideAdPref(Context context)
    {
        return Prefs.getSharedPrefBool(context, "hide_ads", false);
    }
    public static boolean isNohaAds(Context context)
    {
        return Prefs.getSharedPrefBool(context, "noha_ads", false);
    }
    public static boolean isHideHomeAdPref(Context context)
    {
        return Prefs.getSharedPrefBool(context, "hide_hp_ad", false);
    }
    public static boolean isForceSimilarAdAdmob(Context context)
    {
        return Prefs.getSharedPrefBool(context, "admob_force_similar_ad", false);
    }
    public static boolean isSimilarAdAdmob(Context context)
    {
        return Prefs.getSharedPrefBool(context, "admob_similar_ad", false);
    }
    public static boolean hasAdmobListing(Context context)
    {
        return Prefs.getSharedPrefBool(context, "admob_listing_ad", false);
    }
    public static boolean hasAdmobListingForce(Context context)
    {
        return Prefs.getSharedPrefBool(context, "admob_force_listing_ad", false);
    }
    public static boolean isHideSnapsAdPref(Context context)
    {
        return Prefs.getSharedPrefBool(context, "hide_snaps_ad", false);
    }
    public static boolean isHideMessageAdPref(Context context)
    {
        // Inverted: message-page ads are hidden unless "message_page_ads" is stored as true, so by
        // default they are hidden.
        return !Prefs.getSharedPrefBool(context, "message_page_ads", false);
    }
    //detectors
    public static boolean phonesDetectorPref(Context context)
    {
        return Prefs.getSharedPrefBool(context, "data_detector_phone_numbers", false);
    }
    public static boolean linksDetectorPref(Context context)
    {
        return Prefs.getSharedPrefBool(context, "data_detector_links", false);
    }

    //some values
    public static boolean closeConnection(Context context)
    {
        return Prefs.getSharedPrefBool(context, "close_connection", false);
    }
    public static boolean msgShowProgress(Context context)
    {
        return Prefs.getSharedPrefBool(context, "msg_progress", false);
    }
    public static boolean hasNearMe(Context context)
    {
        return Prefs.getSharedPrefBool(context, "has_members_near_me", false);
    }
    public static int nearMeSinceDefault(Context context)
    {
        // -1 when no default has been stored.
        return Prefs.getSharedPrefInt(context, "members_near_me_default_since", -1);
    }
    public static int getFavNotificationCount(Context context)
    {
        return Prefs.getSharedPrefInt(context, "fav_notif_count", 0);
    }
    public static boolean showPhotoPageAdsByFreq(Context context, int photoPos, MyApplication myApplication)
    {
        // The global hide_ads flag wins. Otherwise MyApplication.canFbAdPhoto decides for this
        // photo position.
        return !Prefs.isHideAdPref(context) && myApplication.canFbAdPhoto(photoPos);
    }
    public static boolean showPageAdsByFreq(Context context)
    {
        // Returns false unless hide_ads is off and page_ads_show is on. The counter is compared
        // with the profile frequency and reset to 0 once it reaches it. For example, with
        // frequency 4, counter 4 returns true and stores 0, while counter 3 returns false and is
        // left unchanged.
        if (!Prefs.isHideAdPref(context) && Prefs.getSharedPrefBool(context, "page_ads_show", false))
        {
            boolean showAds = (Prefs.getSharedPrefInt(context, "page_ads_show_counter", 0) >= Prefs.getPageAdsProfileFreq(context));
            if (showAds)
                Prefs.addIntToSharedPref(context, "page_ads_show_counter", 0);
            return showAds;
        }
        return false;
    }
    public static void incrementPageAdsShowCount(Context context)
    {
        int freq = getPageAdsProfileFreq(context);
        // Capped at the frequency so the counter never passes the threshold that showPageAdsByFreq
        // tests; with frequency 4, a counter of 4 stays 4.
        Prefs.addIntToSharedPref(context, "page_ads_show_counter",
                Math.min(freq, Prefs.getSharedPrefInt(context, "page_ads_show_counter", 0) + 1));
    }
    private static int getPageAdsProfileFreq(Context context)
    {
        int o = Prefs.getSharedPrefInt(context, "page_ads_profile_freq", 0);
        // Result is never below 4. When Utilities.amIMale is true, 2 is taken off the stored value
        // first. For example, stored 7 gives 5 for male and 7 otherwise, and a missing value (0)
        // gives 4.
        return Math.max(4, Utilities.amIMale(context) ? o-2 : o);
    }
    public static int getListingAdsFreq(Context context)
    {
        int o = Prefs.getSharedPrefInt(context, "listing_ads_freq", 0);
        // A stored 0 is returned as 0. Any other value gives at least 8, with 4 taken off first
        // for male; for example, stored 10 gives 8 for male and 10 otherwise.
        return o == 0 ? 0 : Math.max(8, Utilities.amIMale(context) ? o - 4 : o);
    }
    public static boolean hasHorizScroll(Context context)
    {
        return Prefs.getSharedPrefBool(context, "is_horiz_scroll", false);
    }
    public static String getPlayStoreDevLink(Context context)
    {
        return Prefs.getSharedPrefParam(context, "playstore_dev_link", null);
    }

    public static boolean hasRewarded(Context context)
    {
        // Inverted: rewarded is on unless hide_rewarded is stored as true.
        return !Prefs.getSharedPrefBool(context, "hide_rewarded", false);
    }
    public static boolean hasRewardedMsg(Context context)
    {
        return Prefs.getSharedPrefBool(context, "has_rewarded_msg", false);
    }
    public static boolean hasValidation(Context context)
    {
        return Prefs.getSharedPrefBool(context, "has_validation", false);
    }
    public static boolean hasXMode(Context context)
    {
        return Prefs.getSharedPrefBool(context, "xmode", false);
    }
    public static boolean hasXModeOnStartup(Context context)
    {
        return Prefs.getSharedPrefBool(context, "xmode_startup", false);
    }
    public static boolean xModeInitialized(Context context)
    {
        return Prefs.getSharedPrefBool(context, "xmode_init", false);
    }
    public static void setXModeInitialized(Context context)
    {
        // The flag is written before logging, so it stays set even if the logging below throws.
        // The logged event name depends on whether the location permission is held at that moment.
        Prefs.addBoolToSharedPref(context, "xmode_init", true);
        try
        {
            if (LocationUtils.hasPermissions(context))
                Utilities.logToBoth(context, "xmode_init");
            else Utilities.logToBoth(context, "xmode_no_perms_init");
        }
        catch (Exception e)
        {
            Log.logXModeException(e);
        }
    }
    public static boolean hasLocation(Context context)
    {
        long lastLocationSent = getSharedPrefLong(context, "lastLocationSent");
        // 3600000 ms is one hour. A location sent less than an hour ago makes this false whatever
        // no_location holds, and a time never stored (0) always passes this check.
        long aHourAgo = (new Date()).getTime() - 3600000;
        if (lastLocationSent > aHourAgo)
            return false;
        return !Prefs.getSharedPrefBool(context, "no_location", false);
    }
    public static void setLastLocationSent(Context context)
    {
        addLongToSharedPref(context, "lastLocationSent", (new Date()).getTime());
    }
    public static boolean hasSendCreds(Context context)
    {
        //default is every 10 mins
        long lastCredsSent = getSharedPrefLong(context, "lastcredsSent");
        // 600000 ms is ten minutes. The result is true when the last credentials send is older
        // than that, or when none was ever stored.
        long aHourAgo = (new Date()).getTime() - 600000;
        return lastCredsSent < aHourAgo;
    }
    public static void setLastCredsSent(Context context)
    {
        addLongToSharedPref(context, "lastcredsSent", (new Date()).getTime());
    }

    public static boolean hasNewest(Context context)
    {
        // Newest is shown unless hide_f_newest is set, and always when Utilities.amIMale returns
        // true.
        return !getSharedPrefBool(context, "hide_f_newest", false) || Utilities.amIMale(context);
    }
}
