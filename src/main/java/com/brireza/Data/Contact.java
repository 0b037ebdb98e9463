/*
 * Member record for contact lists. parseUser builds one from a list entry's userdata object and
 * fills only some of the fields.
 */
package com.brireza.Data;

import org.json.JSONObject;

public class Contact extends ContactBase {
    public boolean isOnline;
    public String country;
    public String countryFlag;
    public String countryOriginFlag;
    public String newUpdated;
    public String userName;
    /** The login name; userName is the name line shown in lists. */
    public String username;
    public String contactId;
    public String title;
    public String aboutMe;
    public String urlSnap;
    public String country_origin;
    public boolean isVerified;
    public boolean isAdmin;
    public boolean snapsPrivate;

    public int snapCount = 0;
    public boolean isNewView = false;

    /**
     * A member from the "userdata" object of a list entry (the same keys the contact lists read).
     */
    public static Contact parseUser(JSONObject userdata) {
        // optString and optInt never throw here, since a missing key gives "" or 0. A sparse entry
        // therefore yields empty strings, not nulls. username, aboutMe, newUpdated, isAdmin and
        // snapsPrivate are left unset.
        Contact contact = new Contact();
        contact.contactId = userdata.optString("id");
        contact.userName = userdata.optString("line1");
        contact.title = userdata.optString("line2");
        contact.country = userdata.optString("line3");
        contact.urlSnap = userdata.optString("userdata_snap");
        contact.countryFlag = userdata.optString("c");
        contact.country_origin = userdata.optString("con");
        contact.countryOriginFlag = userdata.optString("co");
        contact.snapCount = userdata.optInt("pictures_cnt");
        // Any is_online value above 0 counts as online; a missing key gives 0, which means
        // offline.
        contact.isOnline = userdata.optInt("is_online") > 0;
        contact.isVerified = userdata.optBoolean("verified");
        return contact;
    }
}
