/*
 * Holds a user's profile parsed from a JSON object by fromJson, the only code here that fills it.
 * Keys read with getString, getLong, getInt or getBoolean without a has check are required, and
 * fromJson throws JSONException when one is missing. Optional keys fall back to null, an empty
 * string, zero or false. Only errors on is_banned are caught, so that key never stops parsing.
 */
package app.chat;

import app.util.AppUtils;

import org.json.JSONException;
import org.json.JSONObject;

public final class UserProfile2 {
    public String addressLine1;
    public String addressLine2;
    public String addressLine3;
    public boolean admin = false;
    public boolean cannotSendByStatus;
    public String country;
    public boolean countryChanged;
    public String countryOrigin;
    public String extra;
    public boolean banned = false;
    public boolean canCall = false;
    public boolean active = false;
    public boolean favorite = false;
    public long id;
    public String lastLoginCountry;
    public String lastOnlineText;
    public boolean online;
    public String note;
    public boolean privatePhotos;
    public long picturesCount;
    public String userdataSnap;


    public static UserProfile2 fromJson(JSONObject json) throws JSONException {
        UserProfile2 userProfile = new UserProfile2();
        userProfile.id = json.getLong("id");
        userProfile.country = json.has("country") ? json.getString("country") : null;
        userProfile.countryOrigin = json.has("country_origin") ? json.getString("country_origin") : null;
        userProfile.addressLine1 = json.getString("line1");
        userProfile.userdataSnap = json.getString("userdata_snap");
        // A missing line2 or line3 becomes an empty string, while a missing country or
        // country_origin becomes null.
        userProfile.addressLine2 = json.has("line2") ? json.getString("line2") : "";
        userProfile.addressLine3 = json.has("line3") ? json.getString("line3") : "";
        userProfile.admin = json.getBoolean("is_admin");
        userProfile.countryChanged = json.has("country_last_login_different") && json.getBoolean("country_last_login_different");
        // private_photos and active are compared as strings: only "1" gives true, and "0" or a
        // missing key gives false.
        userProfile.privatePhotos = json.has("private_photos") && json.getString("private_photos").equals("1");
        // pictures_cnt is read as an int and widened to long, with 0 when the key is absent.
        userProfile.picturesCount = json.has("pictures_cnt") ? json.getInt("pictures_cnt") : 0L;
        userProfile.canCall = AppUtils.getJsonBoolean("can_call", json);
        userProfile.active = json.has("active") && json.getString("active").equals("1");
        userProfile.cannotSendByStatus = AppUtils.getJsonBoolean("cannot_send_by_status", json);
        userProfile.lastOnlineText = json.getString("last_online_txt");
        userProfile.online = json.getBoolean("is_online");
        // When their keys are absent, favorite keeps false and lastLoginCountry keeps null.
        if (json.has("is_fav")) {
            userProfile.favorite = json.getBoolean("is_fav");
        }
        if (json.has("country_last_login")) {
            userProfile.lastLoginCountry = json.getString("country_last_login");
        }

        // If getInt cannot read is_banned, the exception is reported through
        // Reports.logMessagesException and banned keeps its initial false.
        try {
            if (json.getInt("is_banned") != 0) {
                userProfile.banned = true;
            } else {
                userProfile.banned = false;
            }
        } catch (Exception e) {
            androidx.activity.Reports.logMessagesException(e);
        }

        return userProfile;
    }
}
