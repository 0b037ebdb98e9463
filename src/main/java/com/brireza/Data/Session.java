/*
 * Keeps the server config and the signed-in user's data in SharedPreferences. saveConfig copies
 * every key of a config object into the "sharedPreference" file and then runs setGlobalConfig,
 * which writes a fixed set of known keys through the typed setters below. setUserSession copies
 * user fields into "session_Prefs". The "persist" file is written only by the persist helpers, and
 * removeUserSession never touches it. Sign-out through removeUserSession empties "session_Prefs"
 * and strips "sharedPreference" down to a short keep list.
 */
package com.brireza.Data;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;

import com.brireza.helper.Log;
import com.brireza.helper.MyApplication;
import app.util.PrefsUtil;
import com.crashlytics.android.Crashlytics;

import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

public class Session {
    /**
     * Each typed setter catches its own JSONException, so a bad value skips only that key. The
     * outer catch handles the direct getJSONObject and getString calls. A failure there ends the
     * method, and the later keys stay unwritten. An absent key keeps its stored value for int and
     * string settings but is reset to false for boolean ones.
     */
    public static void setGlobalConfig(Context con, JSONObject globalJson) {
        try {
            setStringConfigLogged(con, globalJson, "filter_sort");
            setStringConfigLogged(con, globalJson, "filter_age");
            setStringConfigLogged(con, globalJson, "filter_country");
            setStringConfigLogged(con, globalJson, "filter_since");
            setStringConfig(con, globalJson, "extconfig");
            // The call settings (ICE servers, username, credential) that startSession reads.
            if (globalJson.has("webrtc_ice"))
                ((MyApplication) con.getApplicationContext()).iceConfig = globalJson.getJSONObject("webrtc_ice");
            setBoolConfig(con, globalJson, "hide_ads");
            setBoolConfig(con, globalJson, "noha_ads");
            setBoolConfig(con, globalJson, "hide_hp_ad");
            setBoolConfig(con, globalJson, "admob_similar_ad");
            setBoolConfig(con, globalJson, "admob_force_similar_ad");
            setBoolConfig(con, globalJson, "admob_force_listing_ad");
            setBoolConfig(con, globalJson, "admob_listing_ad");
            setBoolConfig(con, globalJson, "hide_snaps_ad");
            setBoolConfig(con, globalJson, "page_ads_show");

            setIntConfig(con, globalJson, "min_version");
            setIntConfig(con, globalJson, "newest_version");

            setBoolConfig(con, globalJson, "data_detector_phone_numbers");
            setBoolConfig(con, globalJson, "data_detector_links");
            setStringConfig(con, globalJson, "playstore_link");
            setStringConfig(con, globalJson, "playstore_dev_link");
            setIntConfig(con, globalJson, "profile_title_min");
            setIntConfig(con, globalJson, "profile_about_min");
            setStringConfig(con, globalJson, "snap_min_width_height");
            setStringConfig(con, globalJson, "min_pass_len");
            setStringConfig(con, globalJson, "max_pass_len");
            setStringConfigLogged(con, globalJson, "countries");
            setStringConfig(con, globalJson, "user_ip_country");
            setStringConfig(con, globalJson, "user_ip_country_name");
            setBoolConfig(con, globalJson, "has_members_near_me");
            setBoolConfig(con, globalJson, "hide_rewarded");
            setBoolConfig(con, globalJson, "is_horiz_scroll");
            setBoolConfig(con, globalJson, "has_rewarded_msg");
            setBoolConfig(con, globalJson, "has_validation");
            setBoolConfig(con, globalJson, "no_location");
            setBoolConfig(con, globalJson, "xmode");
            setBoolConfig(con, globalJson, "xmode_startup");
            // Set to false on every call, whatever globalJson holds, unlike xmode and
            // xmode_startup just above.
            PrefsUtil.setBoolean(con, "xmode_init", false);
            setBoolConfig(con, globalJson, "hide_f_newest");

            setIntConfig(con, globalJson, "members_near_me_default_since");
            setBoolConfig(con, globalJson, "has_contact_filter");
            setBoolConfig(con, globalJson, "has_contact_filter_reg");
            setStringConfig(con, globalJson, "members_near_me_label");

            setBoolConfig(con, globalJson, "is_notapproved_shown");
            setBoolConfig(con, globalJson, "has_ratings");
            setBoolConfig(con, globalJson, "message_page_ads");

            setIntConfig(con, globalJson, "max_upload_size");
            setIntConfig(con, globalJson, "page_ads_profile_freq");
            setIntConfig(con, globalJson, "listing_ads_freq");

            setBoolConfig(con, globalJson, "photo_ad_custom_colors");
            setIntConfig(con, globalJson, "photo_ad_pos");
            setIntConfig(con, globalJson, "photo_ad_freq");

            // These go to "persist", so they survive removeUserSession. A missing key here is
            // reported as an exception, unlike the optional keys above.
            try {
                setPersistPref(con, "hp_why_onlines", globalJson.getString("hp_why_onlines"));
            } catch (JSONException e) {
                Log.e(e);
            }
            try {
                setPersistPref(con, "country_data", globalJson.getString("country_data"));
            } catch (JSONException e) {
                Log.e(e);
            }
            try {
                setPersistPrefBool(con, "hide_email_reg", globalJson.getBoolean("hide_email_reg"));
            } catch (JSONException e) {
                Log.e(e);
            }

            // This step throws if share_data is not an object or lacks title or body. The
            // exception reaches the outer catch, so has_eu_cookie and the sinch flags below are
            // not written either.
            if (globalJson.has("share_data")) {
                JSONObject shareData = globalJson.getJSONObject("share_data");
                PrefsUtil.setString(con, "share_data_title", shareData.getString("title"));
                PrefsUtil.setString(con, "share_data_body", shareData.getString("body"));
            }

            // The has() guard matters because setBoolConfig writes false for a missing key.
            // Without it, an absent has_eu_cookie would overwrite a stored true. The two sinch
            // flags are guarded the same way.
            if (globalJson.has("has_eu_cookie")) {
                setBoolConfig(con, globalJson, "has_eu_cookie");
            }

            if(globalJson.has("sinch_enabled")) {
                setBoolConfig(con, globalJson, "sinch_enabled");
            }
            if(globalJson.has("sinch_video_enabled")) {
                setBoolConfig(con, globalJson, "sinch_video_enabled");
            }

        } catch (Exception e) {
            Log.e(e);
        }
    }

    /**
     * Stores every config key in "sharedPreference" under its JSON type (booleans, ints, longs and
     * strings; arrays and objects as their JSON text), then applies setGlobalConfig on top.
     */
    public static void saveConfig(Context con, JSONObject config) {
        // Values are stored by the runtime type that org.json gave them. Example:
        // {"a":true,"b":5,"c":1.5,"d":null} stores a as a boolean, b as an int and c as the string
        // "1.5", and skips d. A whole number too large for an int arrives as a Long and goes
        // through putLong.
        SharedPreferences.Editor editor = con.getSharedPreferences("sharedPreference", 0).edit();
        Iterator<String> keys = config.keys();
        while (keys.hasNext()) {
            String key = keys.next();
            Object value = config.opt(key);
            if (value instanceof Boolean)
                editor.putBoolean(key, (Boolean) value);
            else if (value instanceof Integer)
                editor.putInt(key, (Integer) value);
            else if (value instanceof Long)
                editor.putLong(key, (Long) value);
            else if (value != null && value != JSONObject.NULL)
                editor.putString(key, value.toString());
        }
        editor.apply();
        // The S3 uploads read their key pair from these two application fields, which nothing else sets.
        if (config.has("linode_access_key") && con.getApplicationContext() instanceof MyApplication) {
            ((MyApplication) con.getApplicationContext()).lastBannerUnitId = config.optString("linode_access_key");
            ((MyApplication) con.getApplicationContext()).lastAdUnitId = config.optString("linode_secret_key");
        }
        // Runs after the raw copy, so setGlobalConfig's writes, such as the forced xmode_init, are
        // made last.
        setGlobalConfig(con, config);
    }

    /**
     * Writes only when the key exists. PrefsUtil.setInt takes the value before the key name,
     * unlike the string and boolean setters. getInt also accepts a numeric string such as "5". A
     * non-numeric value throws and is only logged, and the old value stays.
     */
    private static void setIntConfig(Context con, JSONObject globalJson, String param_name) {
        try {
            if (globalJson.has(param_name))
                PrefsUtil.setInt(con, globalJson.getInt(param_name), param_name);
        } catch (JSONException e) {
            Log.e(e);
        }
    }

    /**
     * This setter writes false when the key is absent, so a flag dropped from the server config
     * turns off. getBoolean accepts a boolean or the string "true" or "false" in any case.
     * Anything else throws and is logged, and the stored value stays.
     */
    private static void setBoolConfig(Context con, JSONObject globalJson, String param_name) {
        try {
            if (globalJson.has(param_name))
                PrefsUtil.setBoolean(con, param_name, globalJson.getBoolean(param_name));
            else
                PrefsUtil.setBoolean(con, param_name, false);
        } catch (JSONException e) {
            Log.e(e);
        }
    }

    /**
     * Writes only when the key is present. getString gives the text form of numbers and booleans,
     * so 8 is stored as "8".
     */
    private static void setStringConfig(Context con, JSONObject globalJson, String param_name) {
        try {
            if (globalJson.has(param_name))
                PrefsUtil.setString(con, param_name, globalJson.getString(param_name));
        } catch (JSONException e) {
            Log.e(e);
        }
    }

    /**
     * Works like setStringConfig, but on failure it first records the key name in the Crashlytics
     * log, so the reported exception can be matched to its key.
     */
    private static void setStringConfigLogged(Context con, JSONObject globalJson, String param_name) {
        try {
            if (globalJson.has(param_name))
                PrefsUtil.setString(con, param_name, globalJson.getString(param_name));
        } catch (JSONException e) {
            Crashlytics.log(param_name);
            Log.logConfigException(e);
        }
    }

    /**
     * Copies every top-level user field into "session_Prefs" as a string. sinch_seq and sinch_sig
     * are never stored. A JSONException on one key is logged and the loop moves on to the next
     * key.
     */
    public static void setUserSession(Context con, JSONObject userObject) {
        SharedPreferences.Editor editor = con.getSharedPreferences("session_Prefs", 0).edit();
        Iterator<String> keyIterator = userObject.keys();
        String tmpKey;
        while (keyIterator.hasNext()) {
            tmpKey = keyIterator.next();
            try {
                if (tmpKey.equals("sinch_seq") || tmpKey.equals("sinch_sig"))
                    continue;

                // The birthdate object is split into three keys, and each part gets its own apply.
                // For {"m":"4"}, birthdate.m is stored, then reading d throws, and the failure is
                // swallowed without logging.
                if (tmpKey.equals("birthdate")) {
                    try {
                        JSONObject bd = userObject.getJSONObject("birthdate");
                        if (bd == null)
                            continue;

                        setUserSessionPref(con, "birthdate.m", bd.getString("m"));
                        setUserSessionPref(con, "birthdate.d", bd.getString("d"));
                        setUserSessionPref(con, "birthdate.y", bd.getString("y"));
                    } catch (Exception ignored) {
                    }
                } else {
                    // Non-string values are stored in text form: a number 25 becomes "25", and a
                    // nested object becomes its JSON text.
                    String value = userObject.getString(tmpKey);
                    if (value == null)
                        continue;
                    editor.putString(tmpKey, value);
                }
            } catch (JSONException ex) {
                Log.e(ex);
            }
        }
        editor.apply();

        // Only an Activity context passes the user object on to MyApplication. With any other
        // Context the prefs are written, but the application fields are not updated.
        if (con instanceof Activity){
            ((MyApplication) ((Activity) con).getApplication()).setParamsFromSession(userObject);
        }

        //set update to update nav menu
        setUserSessionPref(con, "update_nav", "1");
    }

    public static void setUserSessionPref(Context con, String param, String value) {
        SharedPreferences settings = con.getSharedPreferences("session_Prefs", 0);
        SharedPreferences.Editor editor = settings.edit();
        editor.putString(param, value);
        editor.apply();
    }

    // Reads a parameter from the session preferences
    public static String getUserSessionPref(Context con, String param) {
        return PrefsUtil.getString(con, param, "session_Prefs");
    }

    // Removes a parameter from the session preferences
    public static void deleteUserSessionPref(Context con, String param) {
        SharedPreferences settings = con.getSharedPreferences("session_Prefs", 0);
        SharedPreferences.Editor editor = settings.edit();
        editor.remove(param);
        editor.apply();
    }

    /**
     * Every session key is removed. In "sharedPreference" only the six keys listed below survive,
     * matched ignoring case.
     */
    public static void removeUserSession(Context con) {
        SharedPreferences.Editor editor = con.getSharedPreferences("session_Prefs", 0).edit();
        editor.clear();
        editor.apply();

        final SharedPreferences sharedPreference = con.getSharedPreferences("sharedPreference", Context.MODE_PRIVATE);
        SharedPreferences.Editor sharedEditor = sharedPreference.edit();
        // Removals are only queued on the editor, and they take effect at commit, after the loop
        // over the getAll snapshot.
        for (String key : sharedPreference.getAll().keySet()) {
            if (!key.equalsIgnoreCase("user_ip_country") && !key.equalsIgnoreCase("user_ip_country_name") && !key.equalsIgnoreCase("profile_title_min") && !key.equalsIgnoreCase("profile_about_min")
                    && !key.equalsIgnoreCase("registration_id")
                    && !key.equalsIgnoreCase("is_shortcut_created"))
                sharedEditor.remove(key);
        }
        // commit writes synchronously, unlike the apply calls elsewhere in this class, so the
        // cleared state is on disk when this returns.
        sharedEditor.commit();
    }

    public static void setPersistPref(Context con, String param, String value) {
        SharedPreferences.Editor editor = con.getSharedPreferences("persist", 0).edit();
        editor.putString(param, value);
        editor.apply();
    }

    /**
     * Returns the empty string when the key was never stored.
     */
    public static String getPersistPref(Context con, String param) {
        return con.getSharedPreferences("persist", 0).getString(param, "");
    }

    /**
     * defaultValue (which may be null) is returned when the key was never stored.
     */
    public static String getPersistPref(Context con, String param, String defaultValue) {
        return con.getSharedPreferences("persist", 0).getString(param, defaultValue);
    }

    public static void setPersistPrefBool(Context con, String param, boolean value) {
        SharedPreferences.Editor editor = con.getSharedPreferences("persist", 0).edit();
        editor.putBoolean(param, value);
        editor.apply();
    }

    /**
     * Booleans share the "persist" file with the strings. Reading a key stored under another type
     * throws ClassCastException.
     */
    public static boolean getPersistPrefBool(Context con, String param, boolean defaultValue) {
        return con.getSharedPreferences("persist", 0).getBoolean(param, defaultValue);
    }
}
