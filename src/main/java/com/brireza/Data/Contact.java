package com.brireza.Data;

/**
 * A listed member. snapCount starts at 0 and isNewView starts false until set from data.
 */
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
}
