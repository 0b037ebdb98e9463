/*
 * Builds a user profile from one of two server JSON shapes. fromJson reads a full profile:
 * identity and profile lines come from the nested userdata object, and presence and account flags
 * come from the outer object. fromRefJson reads a reference entry whose id comes from refuid, and
 * it also sets suspended.
 */
package app.chat;

import app.util.AppUtils;

import org.json.JSONException;
import org.json.JSONObject;

public final class UserProfile {

    public String countryName;
    public long refUid;
    public String countryCode;
    public String company;
    public String snapshot;
    public boolean verified;
    public long id;
    public boolean online;
    public boolean inFav;
    public String status;
    public String line1;
    public String line2;
    public String line3;
    public boolean suspended;
    public String line4;
    public boolean isPremium;
    public boolean isMessagingDisabled;
    public boolean isBlocked;
    public boolean canCall;
    public long photoCount;
    public boolean hidePhoto;

    /**
     * Throws JSONException when userdata is missing, and a non-numeric id makes Long.parseLong
     * throw. suspended and refUid stay at their defaults here.
     */
    public static UserProfile fromJson(JSONObject json) throws JSONException {
        UserProfile tt = new UserProfile();

        JSONObject udObj = json.getJSONObject("userdata");
        tt.id = Long.parseLong(AppUtils.getJsonString("id", udObj));

        tt.line1 = AppUtils.getJsonString("line1", udObj);
        tt.line2 = AppUtils.getJsonString("line2", udObj);
        tt.line3 = AppUtils.getJsonString("line3", udObj);
        tt.snapshot = AppUtils.getJsonString("userdata_snap", udObj);
        tt.verified = AppUtils.isJsonTrue("verified", udObj);
        tt.countryCode = AppUtils.getJsonString("c", udObj);
        tt.countryName = AppUtils.getJsonString("con", udObj);
        tt.company = AppUtils.getJsonString("co", udObj);

        tt.online = AppUtils.isJsonTrue("is_online", json);
        tt.inFav = AppUtils.isJsonTrue("in_fav", json);
        tt.status = AppUtils.getJsonString("status", json);

        // The chat screen's extra values: a fourth line, account flags and the photo count.
        tt.line4 = AppUtils.getJsonString("line4", udObj);
        tt.isPremium = AppUtils.isJsonTrue("is_premium", udObj);
        // pictures_cnt falls back to 0 when it is absent or not a number.
        tt.photoCount = udObj.optLong("pictures_cnt", 0L);
        tt.hidePhoto = AppUtils.isJsonTrue("private_photos", udObj);
        tt.canCall = AppUtils.isJsonTrue("can_call", json);
        tt.isBlocked = AppUtils.isJsonTrue("is_blocked", json);
        tt.isMessagingDisabled = AppUtils.isJsonTrue("cannot_send_by_status", json);
        return tt;
    }

    /**
     * The id comes from the outer refuid key, not from userdata. line4, the account flags and
     * photoCount are not read and keep their defaults.
     */
    public static UserProfile fromRefJson(JSONObject refObj) throws JSONException {
        JSONObject userData = refObj.getJSONObject("userdata");
        UserProfile cu = new UserProfile();
        cu.online = AppUtils.isJsonTrue("is_online", refObj);
        cu.inFav = AppUtils.isJsonTrue("in_fav", refObj);
        cu.id = Long.parseLong(AppUtils.getJsonString("refuid", refObj));
        cu.status = AppUtils.getJsonString("status", refObj);

        // Suspended only when status equals suspended, ignoring case; a null status gives false.
        cu.suspended = cu.status != null && cu.status.equalsIgnoreCase("suspended");

        cu.line1 = AppUtils.getJsonString("line1", userData);
        cu.line2 = AppUtils.getJsonString("line2", userData);
        cu.line3 = AppUtils.getJsonString("line3", userData);
        cu.snapshot = AppUtils.getJsonString("userdata_snap", userData);
        cu.verified = AppUtils.isJsonTrue("verified", userData);
        cu.countryCode = AppUtils.getJsonString("c", userData);
        cu.countryName = AppUtils.getJsonString("con", userData);
        cu.company = AppUtils.getJsonString("co", userData);

        return cu;
    }

}
