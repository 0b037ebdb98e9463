/*
 * Holds compile-time constants: int ids for menu entries, push types and photo-ad settings, plus
 * String keys and codes. Every field is public static final and set from a literal, so the
 * compiler copies each value into the classes that read it, and changing a value means rebuilding
 * those classes too. Many String values are numeric text, and some texts repeat across groups, so
 * a value is only unique within its own group.
 */
package com.brireza.helper;

/**
 * Holds only static fields and declares no constructor, so Java supplies a public no-argument one,
 * but every member is reached through the class name.
 */
public class Constants {
    /**
     * Menu item ids are plain ints: 0, 1, 3 to 10 and 12 are taken, while 2 and 11 are free, so a
     * new item given 2 or 11 would not collide with an existing case in a switch over these
     * values.
     */
    public static final int MY_PROFILE_MENU_ITEM = 10;
    public static final int HOME_MENU_ITEM = 0;
    public static final int MAILBOX_MENU_ITEM = 1;
    public static final int VIEWS_MENU_ITEM = 3;
    public static final int ONLINE_MENU_ITEM = 4;
    public static final int SEARCH_MENU_ITEM = 5;
    public static final int PHOTO_GALLERY_MENU_ITEM = 6;
    public static final int FAVS_MENU_ITEM = 7;
    public static final int NEWEST_MENU_ITEM = 8;
    public static final int MEMBERS_NEAR_ME_MENU_ITEM = 9;
    public static final int FAVORITE_ME_MENU_ITEM = 12;

    /**
     * From here the String constants hold lookup texts; two constants with equal text address the
     * same entry, so a new key needs text that no other key here already uses.
     */
    public static final String RECENTLY_ONLINE_COUNT_PREF = "recently_online_count";
    public static final String WHO_ONLINE_COUNT_PREF = "online_count";
    public static final String MAX_PASS_LEN_PREF = "max_pass_len";
    public static final String MIN_PASS_LEN_PREF = "min_pass_len";
    public static final String MSG_NOTIFICATION_COUNT = "msg_notif_count";
    public static final String MSG_NOTIFICATION_FROMID = "msg_from_id";
    public static final String FAV_NOTIFICATION_COUNT = "fav_notif_count";
    public static final String REGISTRATION_COMPLETE = "registrationComplete";
    public static final String FCM_TOKEN_SENT = "deviceAuthTokenSent";
    public static final String DID_EVER_LOGIN = "did_ever_login";

    public static final String IS_SOCIAL_LOGIN = "is_social_login";
    public static final String IS_FB_LOGIN = "is_fb_login";
    /**
     * FBUtilities stores this as a boolean preference: true after a cancelled or failed Facebook
     * login, and it is read and reset to false when a login button press finds an existing token.
     */
    public static final String IS_FB_ERROR = "is_fb_error";

    public static final String USER_LAST_USERNAME = "last_username";
    public static final String USER_LAST_PWD = "last_pwd";
    public static final String PROFILE_ABOUT_MIN_PREF = "profile_about_min";
    /**
     * The text of PROFILE_TITLE_PREF ends in "_min" though the constant's name does not; lookups
     * match the text, so renaming the constant is harmless but editing the text points callers at
     * a different entry.
     */
    public static final String PROFILE_TITLE_PREF = "profile_title_min";
    public static final String SNAP_MIN_WIDTH_HEIGHT_PREF = "snap_min_width_height";
    public static final String USER_IP_COUNTRY_PREF = "user_ip_country";
    public static final String USER_IP_COUNTRY_NAME_PREF = "user_ip_country_name";

    public static final String IS_SHORTCUT_CREATED = "is_shortcut_created";
    public static final String IS_NOT_APPROVED_SHOWN = "is_notapproved_shown";

    public static final String REWARDED_MSG = "has_rewarded_msg";
    public static final String HIDE_REWARDED = "hide_rewarded";
    public static final String HAS_VALIDATION = "has_validation";
    public static final String HIDE_EMAIL_REG = "hide_email_reg";
    public static final String REWARD_DATE = "reward";
    public static final String HAS_MEMBERS_NEAR_ME = "has_members_near_me";

    public static final String HAS_HORIZ_SCROLL = "is_horiz_scroll";
    public static final String SHOULD_CONVERT = "should_convert";
    public static final String HAS_EU_COOKIE = "has_eu_cookie";

    public static final String MIN_VERSION_PREF = "min_version";
    public static final String NEWEST_VERSION_PREF = "newest_version";
    public static final String IMAGE_PATH = "image_path";
    public static final String MEMBERS_NEAR_ME_LABEL = "members_near_me_label";
    public static final String EXTCONFIG_PREF = "extconfig";
    public static final String NOHA_AD_PREF = "noha_ads";
    public static final String ADMOB_LISTING_AD = "admob_listing_ad";
    public static final String ADMOB_SIMILAR_AD = "admob_similar_ad";
    public static final String ADMOB_FORCE_LISTING_AD = "admob_force_listing_ad";
    public static final String ADMOB_FORCE_SIMILAR_AD = "admob_force_similar_ad";
    public static final String DATA_DETECTOR_PHONES_PREF = "data_detector_phone_numbers";
    public static final String DATA_DETECTOR_LINKS_PREF = "data_detector_links";
    public static final String PLAY_STORE_LINK_PREF = "playstore_link";
    public static final String PLAY_STORE_DEV_LINK_PREF = "playstore_dev_link";
    public static final String HAS_RATINGS = "has_ratings";
    public static final String HIDE_HOME_AD_PREF = "hide_hp_ad";
    public static final String HIDE_SNAPS_AD_PREF = "hide_snaps_ad";
    public static final String HIDE_AD_PREF = "hide_ads";
    public static final String HIDE_F_NEWEST = "hide_f_newest";
    public static final String PHOTO_AD_FREQUENCY = "photo_ad_freq";
    public static final String PHOTO_AD_POS = "photo_ad_pos";
    public static final String PHOTO_AD_CUSTOM_COLORS = "photo_ad_custom_colors";
    /**
     * HIDE_PAGE_AD_PREF holds the text "page_ads_show", and PAGE_ADS_SHOW_COUNTER below begins
     * with the same words; the two texts differ only by the "_counter" suffix, so they are
     * separate entries.
     */
    public static final String HIDE_PAGE_AD_PREF = "page_ads_show";
    public static final String NEAR_ME_DEFAULT_SINCE = "members_near_me_default_since";
    public static final String MAX_UPLOAD_SIZE = "max_upload_size";
    /**
     * USER_IS_HIDDEN has the text "active", the same text as STATUS_ACTIVE, so an equals
     * comparison between the two is true and the value alone cannot tell which constant produced
     * it.
     */
    public static final String USER_IS_HIDDEN = "active";
    public static final String USER_EMAIL_PREF = "userEmail";
    public static final String USER_PASSWORD_PREF = "userPassword";
    public static final String USER_USER_NAME_PREF = "username";
    public static final String USER_USER_ID_PREF = "userid";
    public static final String USER_SNAP_PREF = "my_profile_snap";
    public static final String SHARED_PREFERENCE = "sharedPreference";

    public static final String SHARE_DATA = "share_data";
    public static final String SHARE_DATA_TITLE = "share_data_title";
    public static final String SHARE_DATA_BODY = "share_data_body";

    // Shared Prefs for page ad system
    public static final String PAGE_ADS_SHOW_COUNTER = "page_ads_show_counter";
    /**
     * PAGE_ADS_PROFILE_FREQ is a String key, while MIN_PAGE_ADS_FREQ further down is an int value
     * of 4; they have different types and cannot be passed for each other.
     */
    public static final String PAGE_ADS_PROFILE_FREQ = "page_ads_profile_freq";
    public static final String SHOW_MESSAGE_AD_PREF = "message_page_ads";


    public static final String LISTING_ADS_FREQ = "listing_ads_freq";
    public static final String COUNTRIES_PREF = "countries";
    public static final String FILTER_AGE_PREF = "filter_age";
    /**
     * Several filter texts are abbreviations ("lage", "lcntry", "lsort") next to longer ones such
     * as "filter_age"; each holds distinct text, so they address separate entries.
     */
    public static final String LIST_AGE = "lage";
    public static final String LIST_COUNTRY = "lcntry";
    public static final String LIST_SORT = "lsort";
    public static final String FILTER_SORT_PREF = "filter_sort";
    public static final String FILTER_COUNTRY_PREF = "filter_country";
    public static final String FILTER_SINCE_PREF = "filter_since";
    public static final String HAS_CONTACT_FILTER_PREF = "has_contact_filter";
    public static final String HAS_CONTACT_FILTER_REG_PREF = "has_contact_filter_reg";
    public static final String NEW_MESSAGES_COUNT_PREF = "new_messages";
    public static final String NEW_VIEWS_COUNT_PREF = "new_views";
    public static final String FAVS_COUNT_PREF = "new_favs";
    public static final String ONLINE_COUNT_TXT = "hp_why_onlines";
    public static final String IS_SINCH_ENABLED = "sinch_enabled";
    public static final String IS_SINCH_VIDEO_ENABLED = "sinch_video_enabled";
    public static final String KEY_AUTO_LOGIN_FAIL = "auto_login_fail";
    public static final String SENT_TOKEN_TO_SERVER = "sentTokenToServer";
    public static final String PUSH_NOTIFICATION = "pushNotification";
    public static final String PUSH_SOUND_ENABLED = "sound_setting";
    public static final String DEVICE_TIMEZONE = "tz";

    /**
     * An int, unlike the String keys around it: this is the value 4 itself, not the name of a
     * stored entry.
     */
    public static final int MIN_PAGE_ADS_FREQ = 4;

    // User stories constants
    public static final String SERVICE_ID_LOGIN = "1";
    /**
     * Service ids are decimal text, not ints, so they are compared with equals and never with ==;
     * "1" and "01" are different strings, so the text must be used exactly as written here.
     */
    public static final String SERVICE_ID_LOGOUT = "2";
    public static final String SERVICE_ID_GET_CONFIGS = "4";
    public static final String SERVICE_ID_FORGOT_PWD = "5";
    public static final String SERVICE_ID_DEACTIVATE = "6";
    public static final String SERVICE_ID_REACTIVATE = "7";
    public static final String SERVICE_ID_CHANGE_PWD = "8";
    public static final String SERVICE_ID_CHANGE_EMAIL = "9";
    public static final String SERVICE_ID_GET_CHANGE_EMAIL = "10";
    public static final String SERVICE_ID_CANCEL_CHANGE_EMAIL = "11";
    public static final String SERVICE_ID_SIGNUP_CREATE = "13";
    public static final String SERVICE_ID_SIGNUP_1 = "14";
    public static final String SERVICE_ID_VALIDATE_RESEND = "15";
    public static final String SERVICE_ID_VALIDATE_SEND = "16";
    /**
     * Ids prefixed BA_SERVICE_ share the same text space as SERVICE_ID_ ones; these take 1000 to
     * 1002, which no other constant in this class uses.
     */
    public static final String BA_SERVICE_GET_VERIFY = "1000";
    public static final String BA_SERVICE_SET_VERIFY_PHONE = "1001";
    public static final String BA_SERVICE_DELETE_VERIFY = "1002";
    public static final String SERVICE_ID_MAILBOX_GET = "30";
    public static final String SERVICE_ID_DELETE_MESSAGES = "31";
    public static final String SERVICE_ID_GET_MESSAGE = "32";
    public static final String SERVICE_ID_SEND_MESSAGE = "33";
    public static final String SERVICE_ID_ADD_FAVORITE = "34";
    public static final String SERVICE_ID_REMOVE_FAVORITE = "35";
    public static final String SERVICE_ID_GET_COMPOSE_MESSAGE = "37";
    public static final String SERVICE_ID_MAILBOX_SET_MESSAGES_READ = "38";
    public static final String SERVICE_ID_USER_PROFILE = "40";
    public static final String SERVICE_ID_GENDER_CHANGE = "42";
    public static final String SERVICE_ID_CAN_GENDER_CHANGE = "43";
    /**
     * 44 to 48 continue the profile ids after 40, 42 and 43; 41 is not used by any constant in
     * this class.
     */
    public static final String BA_SERVICE_BIRTHDAY_CANCEL = "44";
    public static final String BA_SERVICE_MARITAL_CANCEL = "45";
    public static final String BA_SERVICE_USERNAME_CHANGE = "46";
    public static final String BA_SERVICE_CAN_USERNAME_CHANGE = "47";
    public static final String BA_SERVICE_CANCEL_USERNAME_CHANGE = "48";
    /**
     * Declaration order does not follow the numbers: DELETE_SNAP is 51 but GET_MY_SNAPS, one line
     * below, is 50, and SET_SNAPS_fAV (53) comes after CLEAR_SNAPS_FAV (54); code should rely on
     * the values, not on field order.
     */
    public static final String SERVICE_ID_DELETE_SNAP = "51";
    public static final String SERVICE_ID_GET_MY_SNAPS = "50";
    public static final String SERVICE_ID_SET_DEFAULT_SNAP = "52";
    public static final String SERVICE_ID_CLEAR_SNAPS_FAV = "54";
    public static final String SERVICE_ID_SET_SNAPS_fAV = "53";


    /**
     * "20" here is also the text of QUESTION_SMOKES; ids from different groups are only unique
     * within their group, so the caller must know which group a value belongs to.
     */
    public static final String SERVICE_ID_CONTACT_US = "20";
    public static final String SERVICE_ID_USER_HOME = "200";

    // Questions IDs
    public static final String QUESTION_CITY = "101";
    /**
     * Question ids are numbered separately from service ids: QUESTION_COUNTRY "100" and
     * QUESTION_CITY "101" have the same text as SERVICE_ID_SET_USER_VISIBLE and
     * SERVICE_ID_SET_USER_HIDDEN below.
     */
    public static final String QUESTION_COUNTRY = "100";
    public static final String QUESTION_RELATIONSHIP_STATUS = "1";
    public static final String QUESTION_LOOKING_FOR = "102";
    public static final String QUESTION_ETHNICITY = "2";
    public static final String QUESTION_RELIGION = "3";
    public static final String QUESTION_HEIGHT = "5";
    public static final String QUESTION_BODY_TYPE = "6";
    public static final String QUESTION_SMOKES = "20";
    public static final String QUESTION_DRINKS = "21";
    public static final String QUESTION_HAS_CHILDREN = "25";
    public static final String QUESTION_WANTS_CHILDREN = "26";
    public static final String QUESTION_WEIGHT = "27";
    public static final String QUESTION_EMPLOYMENT = "28";
    public static final String QUESTION_EDUCATION = "29";
    public static final String QUESTION_HIJAB = "38";
    public static final String QUESTION_COUNTRY_ORIGIN = "48";
    public static final String QUESTION_APP_LANGUAGE = "49";

    // Status & user type
    public static final String STATUS_ACTIVE = "active";
    /**
     * Status values are lowercase words matched exactly; "Active" or "ACTIVE" would not equal
     * STATUS_ACTIVE.
     */
    public static final String STATUS_UNFILLED = "unfilled";
    public static final String STATUS_SUSPENDED = "suspended";
    public static final String STATUS_INCOMPLETE = "incomplete";
    public static final String STATUS_REJECTED = "rejected";
    public static final String STATUS_UNAPPROVED = "unapproved";
    /**
     * STATUS_DEACTIVATED breaks the pattern with numeric text "15", the same text as
     * SERVICE_ID_VALIDATE_RESEND, so a status check must compare against this constant rather than
     * expect a word.
     */
    public static final String STATUS_DEACTIVATED = "15";

    public static final String KEY_CONFIG = "config";
    public static final String KEY_NO_SESSION = "nosession";
    /**
     * KEY_UNDER_MAINTAINANCE holds "unavailable" and KEY_ERROR holds "verrors"; the texts, not the
     * names, are what must match.
     */
    public static final String KEY_UNDER_MAINTAINANCE = "unavailable";
    public static final String KEY_ERROR = "verrors";
    public static final String KEY_STATUS = "status";
    public static final String KEY_USER_SESSION = "user_session";

    public static final String KEY_CONFIG_RESENT = "config_resent";

    public static final String PARAM_VERSION = "version";
    public static final String PARAM_PLATFORM = "platform";
    /**
     * Platform codes are the texts "3" and "4"; like the service ids they are strings, so an int 3
     * must be converted before it can equal PLATFORM_ANDROID_PHONE.
     */
    public static final String PLATFORM_ANDROID_PHONE = "3";
    public static final String PLATFORM_ANDROID_TABLET = "4";
    public static final String PARAM_LANG = "lang";
    public static final String PARAM_BATURK = "baturk";
    public static final String PARAM_BAMUSLIM = "bamuslim";
    public static final String PARAM_CNTRY = "cntry";
    public static final String PARAM_AGER = "ager";
    public static final String PARAM_FOLDER = "folder";
    public static final String PARAM_PAGE_ID = "pageID";
    /**
     * Several parameter names differ from their texts: PARAM_SINCE is "ca", PARAM_EMAIL is
     * "txtemail", PARAM_COMMENTS is "txtcomments".
     */
    public static final String PARAM_SINCE = "ca";
    public static final String PARAM_SORT_BY = "sortby";
    public static final String PARAM_ACTION = "action";
    public static final String PARAM_MSG = "msg";
    public static final String PARAM_EMAIL = "txtemail";
    public static final String PARAM_COMMENTS = "txtcomments";

    /**
     * Like ids take the contiguous range 950 to 955; 900, 870 and 800 to 803 nearby are separate
     * ids, not part of this range.
     */
    public static final String BA_SERVICE_PROFILE_LIKE = "950";
    public static final String BA_SERVICE_PROFILE_UNLIKE = "951";
    public static final String BA_SERVICE_PROFILE_LIKES = "952";
    public static final String BA_SERVICE_PROFILE_LIKES_I = "953";
    public static final String BA_SERVICE_PROFILE_LIKES_MUTUAL = "954";
    public static final String BA_SERVICE_PROFILE_CLEAR_LIKES = "955";

    public static final String BA_SERVICE_CAN_CALL  = "900";

    // Ba API errors
    public static final String BA_SERVICE_BAD_PARAM = "badparam";

    public static final String BA_SERVICE_WHOS_BLOCKING = "210";
    public static final String BA_SERVICE_COORDINATES = "1200";
    public static final String BA_SERVICE_LOCATION_STATUS = "1202";


    public static final String BA_SERVICE_DELETE_ALL_FAVS = "870";

    /**
     * Ids 80 to 82 and 70 to 71 are declared together; SERVICE_ID_ and BA_SERVICE_ prefixes are
     * mixed in one numbered run, so the prefix does not mark a separate range.
     */
    public static final String SERVICE_ID_DELETE_CONVERSATION = "80";
    public static final String SERVICE_ID_REPORT_USER = "81";
    public static final String BA_SERVICE_GET_REPORT_OPTIONS = "82";
    public static final String SERVICE_ID_BLOCK_USER = "70";
    public static final String SERVICE_ID_UNBLOCK_USER = "71";
    public static final String SERVICE_ID_DELETE = "800";
    public static final String BA_SERVICE_HIDE_PROFILE = "801";
    public static final String BA_SERVICE_UNHIDE_PROFILE = "802";
    public static final String BA_SERVICE_GET_HIDDEN_PROFILES = "803";
    /**
     * Unlike the numeric ids around them, these two hold word texts ("fb_social_token",
     * "google_social_token") despite their BA_SERVICE_ prefix.
     */
    public static final String BA_SERVICE_FB_SOCIAL_TOKEN = "fb_social_token";
    public static final String BA_SERVICE_GOOGLE_SOCIAL_TOKEN = "google_social_token";
    public static final String SERVICE_ID_SET_USER_VISIBLE = "100";
    public static final String SERVICE_ID_SET_USER_HIDDEN = "101";



    /**
     * These ids fill 55 to 68 with no gaps, but not in declaration order; search and settings ids
     * sit at 350 to 353 and 380 to 383, where 382 is unused.
     */
    public static final String SERVICE_ID_NEAR_ME = "68";
    public static final String SERVICE_ID_GET_MY_FAVORITES = "62";
    public static final String SERVICE_ID_GET_FAVORITE_ME = "63";
    public static final String SERVICE_ID_GET_NEWEST_PROFILES = "65";
    public static final String SERVICE_ID_GET_RECENTLY_ONLINE = "64";
    public static final String SERVICE_ID_PHOTO_GALLERY = "67";
    public static final String SERVICE_ID_SAVE_PROFILE_EDIT = "56";
    public static final String SERVICE_ID_GET_MY_PROFILE_FOR_EDIT = "55";
    public static final String SERVICE_ID_GET_SEARCH_RESULT = "350";
    public static final String SERVICE_ID_GET_SEARCH_QUESTIONS = "352";
    public static final String SERVICE_ID_SAVE_SEARCH_QUESTIONS = "351";
    public static final String SERVICE_ID_GET_CITIES = "57";
    public static final String SERVICE_ID_GET_WHO_VIEWED_ME = "61";
    public static final String SERVICE_ID_GET_WHO_IS_ONLINE = "60";
    public static final String SERVICE_ID_BIRTHDATE_SAVE = "59";
    public static final String SERVICE_ID_GET_BIRTHDATE = "58";
    public static final String SERVICE_ID_GET_WHO_I_VIEWED = "66";
    public static final String SERVICE_ID_GET_SIMILAR = "90";
    public static final String SERVICE_ID_SAVE_NOTIF_SETTINGS = "381";
    public static final String SERVICE_ID_GET_NOTIF_SETTINGS = "380";
    public static final String SERVICE_ID__GET_EU_COOKIE_TEXT = "383";
    public static final String SERVICE_ID_USERNAME_SEARCH = "353";
    public static final String SERVICE_ID_GET_CONTACT_FILTER = "220";
    public static final String SERVICE_ID_SAVE_CONTACT_FILTER = "221";

    /**
     * Push types are ints 2 to 5; no constant here takes 1.
     */
    public static final int PUSH_TYPE_MESSAGE = 2;
    public static final int PUSH_TYPE_MESSAGE_READ = 3;
    public static final int PUSH_TYPE_TYPING_START = 4;
    public static final int PUSH_TYPE_TYPING_END = 5;

    /**
     * PHOTO_AD_FREQ_DISABLE is 4, one past the last frequency 3; the PHOTO_AD_POS values reuse 1
     * and 2, so a stored 1 only has meaning once the caller knows which of the two keys it was
     * read from.
     */
    public static final int PHOTO_AD_FREQ_1 = 1;
    public static final int PHOTO_AD_FREQ_2 = 2;
    public static final int PHOTO_AD_FREQ_3 = 3;
    public static final int PHOTO_AD_FREQ_DISABLE = 4;
    public static final int PHOTO_AD_POS_MID = 1;
    public static final int PHOTO_AD_POS_LAST = 2;

    /**
     * Typing ids are the texts "151" and "152", separate from the int push types
     * PUSH_TYPE_TYPING_START (4) and PUSH_TYPE_TYPING_END (5); a String and an int are never
     * equal.
     */
    public static final String SERVICE_ID_TYPING_START = "151";
    public static final String SERVICE_ID_TYPING_STOP = "152";


}
