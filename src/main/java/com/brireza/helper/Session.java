/*
 * Reads the signed-in user's session values, mostly from the "session_Prefs" file through
 * Prefs.getSharedPrefParam, and stores the social and Facebook login flags in the default file.
 * Status checks compare without regard to case and are false when no status is stored. isUserExist
 * reads "userEmail" and getUserPassword reads "userPassword", both from the default file.
 * getUserEmail reads "email" from "session_Prefs", so the two email values come from different
 * places.
 */
package com.brireza.helper;

import android.content.Context;

public class Session
{
    public static boolean isActiveStatus(Context context)
    {
        String status = getUserStatus(context);
        return status != null && status.equalsIgnoreCase("active");
    }
    public static boolean isUnapprovedStatus(Context context)
    {
        String status = getUserStatus(context);
        return status != null && status.equalsIgnoreCase("unapproved");
    }
    public static boolean isIncompleteStatus(Context context)
    {
        String status = getUserStatus(context);
        return status != null && status.equalsIgnoreCase("incomplete");
    }
    //fb login
    public static void setFBlLogin(Context context, boolean isFacebookLogin)
    {
        Prefs.addBoolToSharedPref(context, "is_fb_login", isFacebookLogin);
    }
    public static boolean isFBLogin(Context context)
    {
        return Prefs.getSharedPrefBool(context, "is_fb_login", false);
    }
    //soc login
    public static void setSocialLogin(Context context, boolean isSocialLogin)
    {
        Prefs.addBoolToSharedPref(context, "is_social_login", isSocialLogin);
    }
    public static boolean isSocialLogin(Context context)
    {
        return Prefs.getSharedPrefBool(context, "is_social_login", false);
    }
    //clear social login flags
    public static void clearSocialFlags(Context context)
    {
        // Resets both flags to false. The Facebook flag is stored apart from the general social
        // flag, so each must be cleared.
        setSocialLogin(context, false);
        setFBlLogin(context, false);
    }

    public static boolean isUserExist(Context context)
    {
        return Prefs.getSharedPrefParam(context, "userEmail", null) != null;
    }
    public static String getUserEmail(Context context)
    {
        return Prefs.getSharedPrefParam(context, "email", "session_Prefs");
    }
    public static String getUserPassword(Context context)
    {
        return Prefs.getSharedPrefParam(context, "userPassword", null);
    }
    public static String getUserName(Context context)
    {
        return Prefs.getSharedPrefParam(context, "username", "session_Prefs");
    }
    public static String getUserId(Context context)
    {
        return Prefs.getSharedPrefParam(context, "userid", "session_Prefs");
    }
    public static String getUserGender(Context context)
    {
        return Prefs.getSharedPrefParam(context, "gender", "session_Prefs");
    }
    public static String getUserStatus(Context context)
    {
        return Prefs.getSharedPrefParam(context, "status", "session_Prefs");
    }
    public static Boolean isUserVisible(Context context)
    {
        String active = Prefs.getSharedPrefParam(context, "active", "session_Prefs");
        // A missing value reads as not visible; any stored text is judged by Utilities.checkTrue.
        return active != null && Utilities.checkTrue(active);
    }
    public static Boolean isEmailValidated(Context context)
    {
        // Unlike isUserVisible, there is no null check here: a missing value is passed to
        // Utilities.checkTrue as null.
        return Utilities.checkTrue(Prefs.getSharedPrefParam(context, "email_validated", "session_Prefs"));
    }
    public static Boolean isEmailBounced(Context context)
    {
        return Utilities.checkTrue(Prefs.getSharedPrefParam(context, "email_bounced", "session_Prefs"));
    }
}
