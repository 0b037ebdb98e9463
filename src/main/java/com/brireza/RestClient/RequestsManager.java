/*
 * Builds and sends the app's server calls: each public method fills a fresh string map with its
 * own fields, tags it with a numeric action code, wraps it in a RestRequest with the caller's
 * RestRequestInterface (and often a RequestType), and hands it to executeRequest. The tagging
 * helpers nest: addAuthParams calls addPlatformParams, which calls addActionParam, so the fuller
 * helper includes everything the lighter one adds. State carried between calls lives outside this
 * class, in Session, Prefs, Utilities and PushNotificationManager, which addAuthParams reads and
 * updates as it attaches credentials and the push token. getConfigs is the one call that skips
 * executeRequest and puts its own Volley request on a shared queue, after installing a
 * process-wide cookie store.
 */
package com.brireza.RestClient;

import android.content.Context;
import android.location.Location;
import android.os.Build;

import com.brireza.CustomDataHolders.RequestType;
import com.brireza.R;
import com.brireza.helper.ApplicationConstants;
import com.brireza.helper.FBUtilities;
import com.brireza.helper.GLoginUtilities;
import com.brireza.helper.Log;
import com.brireza.helper.Prefs;
import com.brireza.helper.Session;
import com.brireza.helper.Utilities;
import com.brireza.pushNotification.PushNotificationManager;

import java.net.CookieHandler;
import java.net.CookieManager;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import org.json.JSONArray;

/**
 * Holds no fields and is used only through static methods; apart from the getConfigs cookie store,
 * what one call leaves for the next is whatever the helpers record in Session, Prefs and
 * Utilities.
 */
public class RequestsManager {

    /**
     * Facebook token login whose requestType also picks an extra flag: USER_INFO adds is_get_info,
     * USER_VALIDATE adds is_verify, and any other type adds neither; the type is passed on to
     * RestRequest so the callback can tell the cases apart.
     */
    public static void logInFB(RestRequestInterface rri, String token, RequestType requestType) {
        Map<String, String> reqParams = new HashMap<String, String>();
        reqParams.put("fb_social_token", token);
        // The registration id is added here whenever it is known, not just once like the copy
        // addAuthParams may add; both use the key device_token, so the map ends up holding one
        // value.
        String tokenFCM = PushNotificationManager.getRegistrationId(rri.getContext());
        if (tokenFCM != null) {
            reqParams.put("device_token", tokenFCM);
        }
        // Runs after the social token is put, so when a stored session exists and
        // Prefs.hasSendCreds is true the map also gets the saved txtusername and txtpassword, and
        // the last-sent time is recorded.
        addAuthParams(rri.getContext(), reqParams, "1");
        // The device fields are added after the shared helpers; their keys don't overlap with
        // those the helpers write, so the order between them has no effect.
        reqParams.put("android_version", Build.VERSION.RELEASE);
        reqParams.put("device_model", Build.MODEL);

        if (requestType == RequestType.USER_INFO) {
            reqParams.put("is_get_info", "true");
        } else if (requestType == RequestType.USER_VALIDATE) {
            reqParams.put("is_verify", "true");
        }

        executeRequest(new RestRequest(reqParams, rri, requestType));
    }

    /**
     * Builds the same map as logInFB but under the google_social_token key; it adds no info or
     * verify flag and always reports RequestType.LOGIN.
     */
    public static void logInGoogle(RestRequestInterface rri, String token, String platform) {
        Map<String, String> reqParams = new HashMap<String, String>();
        reqParams.put("google_social_token", token);
        String tokenFCM = PushNotificationManager.getRegistrationId(rri.getContext());
        if (tokenFCM != null) {
            reqParams.put("device_token", tokenFCM);
        }
        addAuthParams(rri.getContext(), reqParams, "1");
        reqParams.put("android_version", Build.VERSION.RELEASE);
        reqParams.put("device_model", Build.MODEL);
        executeRequest(new RestRequest(reqParams, rri, RequestType.LOGIN));
    }

    /**
     * Username and password login, where the type picks is_shared: SMARTLOCK_LOGIN sends "1",
     * SMARTLOCK_AUTO_LOGIN sends "2", and any other type leaves the key out.
     */
    public static void logIn(RestRequestInterface rri, String username, String password, RequestType requestType) {
        Map<String, String> reqParams = new HashMap<String, String>();
        reqParams.put("txtusername", username);
        reqParams.put("txtpassword", password);
        String tokenFCM = PushNotificationManager.getRegistrationId(rri.getContext());
        if (tokenFCM != null) {
            reqParams.put("device_token", tokenFCM);
        }
        reqParams.put("is_chat", "1");
        if (requestType == RequestType.SMARTLOCK_LOGIN) {
            reqParams.put("is_shared", "1");
        } else if (requestType == RequestType.SMARTLOCK_AUTO_LOGIN) {
            reqParams.put("is_shared", "2");
        }

        // Because this runs after the typed credentials are put, an existing session with
        // Prefs.hasSendCreds true overwrites txtusername and txtpassword with the stored email and
        // password.
        addAuthParams(rri.getContext(), reqParams, "1");
        reqParams.put("android_version", Build.VERSION.RELEASE);
        reqParams.put("device_model", Build.MODEL);

        executeRequest(new RestRequest(reqParams, rri, requestType));
    }

    /**
     * The single argument is sent under the key email with action 5 and the full auth parameters.
     */
    public static void forgotPassword(RestRequestInterface rri, String password) {
        Map<String, String> reqParams = new HashMap<String, String>();
        reqParams.put("email", password);
        addAuthParams(rri.getContext(), reqParams, "5");
        executeRequest(new RestRequest(reqParams, rri));
    }

    /**
     * confCode is added only for a non-null, non-empty code, so null and "" give the same request
     * with action 200 alone.
     */
    public static void getHomePageContent(RestRequestInterface rri, String code) {
        Map<String, String> requestParams = new HashMap<String, String>();
        if (code != null && code.length() > 0) {
            requestParams.put("confCode", code);
        }
        addAuthParams(rri.getContext(), requestParams, "200");

        executeRequest(new RestRequest(requestParams, rri));
    }

    /**
     * The numeric id is sent as text, for example 42 becomes "42", and the reply is tagged
     * USER_INFO.
     */
    public static void getUserProfile(RestRequestInterface rri, long user_id) {
        Map<String, String> reqParams = new HashMap<String, String>();
        reqParams.put("id", String.valueOf(user_id));
        addAuthParams(rri.getContext(), reqParams, "40");
        executeRequest(new RestRequest(reqParams, rri, RequestType.USER_INFO));
    }

    /**
     * Id request carrying the full auth chain: action, lang, version, platform flags and any
     * pending credentials or push token.
     */
    private static void sendIdRequest(RestRequestInterface rri, String id, String action,
            RequestType type) {
        sendIdRequestWithFlag(rri, id, action, type, false);
    }

    /**
     * Id request carrying only the action key, with no language, version, platform or credential
     * fields added.
     */
    private static void sendIdActionRequest(RestRequestInterface rri, String id, String action,
            RequestType type) {
        sendIdRequestWithFlag(rri, id, action, type, true);
    }

    /**
     * The flag chooses between the two builders; when it is true the map holds just id and action,
     * because addActionParam is called with showOnlyAction set.
     */
    private static void sendIdRequestWithFlag(RestRequestInterface rri, String id, String action,
            RequestType type, boolean shouldAddActionParam) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("id", id);
        if (shouldAddActionParam) {
            addActionParam(rri.getContext(), params, action, true);
        } else {
            addAuthParams(rri.getContext(), params, action);
        }
        RestRequest restRequest = new RestRequest(params, rri, type);
        executeRequest(restRequest);
    }

    /**
     * Hide and unhide form a pair on actions 801 and 802, each with its own RequestType so a
     * shared callback can tell which finished.
     */
    public static void hideProfile(RestRequestInterface rri, String id) {
        sendIdRequest(rri, id, "801", RequestType.HIDE_USER);
    }

    public static void unhideProfile(RestRequestInterface rri, String id) {
        sendIdRequest(rri, id, "802",
                RequestType.UNHIDE_USER);
    }

    /**
     * Add and remove favorite use actions 34 and 35 through the same full-auth id request.
     */
    public static void addFavorite(RestRequestInterface rri, String id) {
        sendIdRequest(rri, id, "34",
                RequestType.FAVORITE_USER);
    }

    public static void removeFavorite(RestRequestInterface rri, String id) {
        sendIdRequest(rri, id, "35",
                RequestType.REMOVE_FAVORITE_USER);
    }

    /**
     * Like and unlike use actions 950 and 951; each reply carries its own type.
     */
    public static void like(RestRequestInterface rri, String id) {
        sendIdRequest(rri, id, "950", RequestType.LIKE_USER);
    }

    public static void unlike(RestRequestInterface rri, String id) {
        sendIdRequest(rri, id, "951", RequestType.UNLIKE_USER);
    }

    /**
     * Block and unblock use actions 70 and 71.
     */
    public static void blockUser(RestRequestInterface rri, String id) {
        sendIdRequest(rri, id, "70",
                RequestType.BLOCK_USER);
    }

    public static void unblockUser(RestRequestInterface rri, String id) {
        sendIdRequest(rri, id, "71",
                RequestType.UNBLOCK_USER);
    }

    /**
     * getMessage and getMessageByUser both report GET_MESSAGE and differ only in action, 32
     * against 37, so a callback cannot tell them apart by type.
     */
    public static void getMessage(RestRequestInterface rri, String id) {
        sendIdRequest(rri, id, "32",
                RequestType.GET_MESSAGE);
    }

    public static void getMessageByUser(RestRequestInterface rri, String id) {
        sendIdRequest(rri, id, "37",
                RequestType.GET_MESSAGE);
    }

    /**
     * Builds the same map sendIdRequest would with action 900, then tags the reply CAN_CALL.
     */
    public static void canCall(RestRequestInterface rri, String id) {
        Map<String, String> reqParams = new HashMap<String, String>();
        reqParams.put("id", id);
        addAuthParams(rri.getContext(), reqParams, "900");
        executeRequest(new RestRequest(reqParams, rri, RequestType.CAN_CALL));
    }

    /**
     * Asks for the report choices for one id with action 82 before reportUser is sent.
     */
    public static void getReportOptions(RestRequestInterface rri, String id) {
        sendIdRequest(rri, id, "82",
                RequestType.GET_REPORT_OPTIONS);
    }

    /**
     * new is always "1"; no_block is added only when block is false, so leaving block true simply
     * omits the key.
     */
    public static void reportUser(RestRequestInterface rri, long id, String type,
            String comments, boolean block) {
        Map<String, String> reqParams = new HashMap<String, String>();
        reqParams.put("id", String.valueOf(id));
        reqParams.put("type", type);
        reqParams.put("new", "1");
        reqParams.put("comments", comments);
        if (!block) {
            reqParams.put("no_block", "1");
        }
        addAuthParams(rri.getContext(), reqParams, "81");
        executeRequest(new RestRequest(reqParams, rri, RequestType.REPORT_USER));

    }

    /**
     * Fetches one inbox page with action 30; the page number goes out as text.
     */
    public static void getMailBoxMessages2(RestRequestInterface rri, int pageID) {
        Map<String, String> reqParams = new HashMap<String, String>();
        reqParams.put("pageID", String.valueOf(pageID));
        addAuthParams(rri.getContext(), reqParams, "30");
        executeRequest(new RestRequest(reqParams, rri, RequestType.INBOX_MESSAGES));
    }

    /**
     * has_recv is "1" when showNotification is true and "0" otherwise, sent alongside the text and
     * conversation id with action 33.
     */
    public static void sendMessage(RestRequestInterface rri, String text, String conversationId,
            boolean showNotification) {
        Map<String, String> reqParams = new HashMap<String, String>();
        reqParams.put("msg", text);
        reqParams.put("id", conversationId);
        reqParams.put("has_recv", showNotification ? "1" : "0");
        addAuthParams(rri.getContext(), reqParams, "33");
        executeRequest(new RestRequest(reqParams, rri, RequestType.SEND_MESSAGE));
    }

    /**
     * Seen receipts go out action-only, so they carry no language, version or credential fields.
     */
    public static void messageSeen(RestRequestInterface rri, String id) {
        sendIdActionRequest(rri, id, "38", RequestType.MESSAGE_SEEN);
    }

    /**
     * Typing start and stop use actions 151 and 152, both action-only like messageSeen.
     */
    public static void typingStart(RestRequestInterface rri, String id) {
        sendIdActionRequest(rri, id, "151",
                RequestType.TYPING_START);
    }

    public static void typingStop(RestRequestInterface rri, String id) {
        sendIdActionRequest(rri, id, "152",
                RequestType.TYPING_STOP);
    }

    /**
     * Deletes any number of conversations in one action-80 request; the map holds only the auth
     * fields.
     */
    public static void deleteConversations(RestRequestInterface rri,
            ArrayList<String> conversationIds) {
        Map<String, String> reqParams2 = new HashMap<String, String>();
        addAuthParams(rri.getContext(), reqParams2, "80");
        RestRequest request = new RestRequest(reqParams2, rri, RequestType.DELETE_MESSAGE);
        // The ids travel in the request's items list under action_items[] rather than in the
        // string map, because a map can hold only one value per key while several ids share that
        // name.
        request.items = conversationIds;
        request.itemsKey = "action_items[]";

        executeRequest(request);
    }

    /**
     * Wraps one id in a one-element list so single and bulk deletes go through the same request.
     */
    public static void deleteConversation(RestRequestInterface rri, String conversationId) {
        ArrayList<String> convs = new ArrayList<String>();
        convs.add(conversationId);

        deleteConversations(rri, convs);
    }

    /**
     * Paged listing with country, age and sort filters, action 60; it is built the same way as the
     * recently-online (64) and newest (65) calls below and passes no RequestType.
     */
    public static void getWhoIsOnline(RestRequestInterface rri, int pageId, String countryCode,
            String ageCode, String sortBy) {
        Map<String, String> reqParams = new HashMap<String, String>();
        reqParams.put("pageID", String.valueOf(pageId));
        reqParams.put("cntry", countryCode);
        reqParams.put("ager", ageCode);
        reqParams.put("sortby", sortBy);
        addAuthParams(rri.getContext(), reqParams, "60");
        executeRequest(new RestRequest(reqParams, rri));
    }

    /**
     * Same fields as getWhoIsOnline, sent with action 64.
     */
    public static void getWhoIsRecentlyOnline(RestRequestInterface rri, int pageId,
            String countryCode, String ageCode, String sortBy) {
        Map<String, String> reqParams = new HashMap<String, String>();
        reqParams.put("pageID", String.valueOf(pageId));
        reqParams.put("cntry", countryCode);
        reqParams.put("ager", ageCode);
        reqParams.put("sortby", sortBy);
        addAuthParams(rri.getContext(), reqParams, "64");
        executeRequest(new RestRequest(reqParams, rri));
    }

    /**
     * Same fields as getWhoIsOnline, sent with action 65.
     */
    public static void getNewestProfiles(RestRequestInterface rri, int pageId, String countryCode,
            String ageCode, String sortBy) {
        Map<String, String> reqParams = new HashMap<String, String>();
        reqParams.put("pageID", String.valueOf(pageId));
        reqParams.put("cntry", countryCode);
        reqParams.put("ager", ageCode);
        reqParams.put("sortby", sortBy);
        addAuthParams(rri.getContext(), reqParams, "65");
        executeRequest(new RestRequest(reqParams, rri));
    }

    /**
     * Clears all favorites with action 870 and no extra fields; the reply is tagged CLEAR_FAVS.
     */
    public static void DeleteMyFavorites(RestRequestInterface rri) {
        Map<String, String> reqParams = new HashMap<String, String>();
        addAuthParams(rri.getContext(), reqParams, "870");
        executeRequest(new RestRequest(reqParams, rri, RequestType.CLEAR_FAVS));
    }

    /**
     * Favorites page (62) and who-favorited-me page (63) send only pageID plus auth fields.
     */
    public static void getMyFavorites(RestRequestInterface rri, int pageId) {
        Map<String, String> reqParams = new HashMap<String, String>();
        reqParams.put("pageID", String.valueOf(pageId));
        addAuthParams(rri.getContext(), reqParams,
                "62");
        executeRequest(new RestRequest(reqParams, rri));
    }

    public static void getWhoFavoriteMe(RestRequestInterface rri, int pageId) {
        Map<String, String> reqParams = new HashMap<String, String>();
        reqParams.put("pageID", String.valueOf(pageId));
        addAuthParams(rri.getContext(), reqParams,
                "63");
        executeRequest(new RestRequest(reqParams, rri));
    }

    /**
     * Clears all likes with action 955 and no extra fields.
     */
    public static void deleteAllLikes(RestRequestInterface rri) {
        Map<String, String> reqParams = new HashMap<String, String>();
        addAuthParams(rri.getContext(), reqParams, "955");
        executeRequest(new RestRequest(reqParams, rri, RequestType.CLEAR_LIKES));
    }

    /**
     * The type picks the action: GET_LIKES gives 952, GET_LIKES_I gives 953 and GET_LIKES_MUTUAL
     * gives 954; with any other type no action, platform or auth fields are added and only pageID
     * is sent.
     */
    public static void getLikes(RestRequestInterface rri, String pageId, RequestType requestType) {
        Map<String, String> reqParams = new HashMap<String, String>();
        reqParams.put("pageID", pageId);
        if (requestType == RequestType.GET_LIKES) {
            addAuthParams(rri.getContext(), reqParams, "952");
        } else if (requestType == RequestType.GET_LIKES_I) {
            addAuthParams(rri.getContext(), reqParams, "953");
        } else if (requestType == RequestType.GET_LIKES_MUTUAL) {
            addAuthParams(rri.getContext(), reqParams,
                    "954");
        }
        executeRequest(new RestRequest(reqParams, rri, requestType));
    }

    /**
     * Who-viewed-me adds a country filter with action 61, while who-I-viewed below sends only the
     * page with action 66.
     */
    public static void getWhoViewedMe(RestRequestInterface rri, int pageId, String countryCode) {
        Map<String, String> reqParams = new HashMap<String, String>();
        reqParams.put("pageID", String.valueOf(pageId));
        reqParams.put("cntry", countryCode);
        addAuthParams(rri.getContext(), reqParams, "61");
        executeRequest(new RestRequest(reqParams, rri));
    }

    public static void getWhoIViewed(RestRequestInterface rri, int pageId) {
        Map<String, String> reqParams = new HashMap<String, String>();
        reqParams.put("pageID", String.valueOf(pageId));
        addAuthParams(rri.getContext(), reqParams, "66");
        executeRequest(new RestRequest(reqParams, rri));
    }

    /**
     * Nearby listing, action 68, which also sends the clientAddress argument under the key ca.
     */
    public static void getNearMe(RestRequestInterface rri, int pageId, String ageCode,
            String sortBy, String clientAddress) {
        Map<String, String> reqParams = new HashMap<String, String>();
        reqParams.put("pageID", String.valueOf(pageId));
        reqParams.put("ager", ageCode);
        reqParams.put("sortby", sortBy);
        reqParams.put("ca", clientAddress);
        addAuthParams(rri.getContext(), reqParams, "68");
        executeRequest(new RestRequest(reqParams, rri));
    }

    /**
     * Support message sent with platform parameters but not addAuthParams, so it never carries
     * stored credentials or the pending push token.
     */
    public static void contactUs(RestRequestInterface rri, String email, String message) {
        Map<String, String> reqParams = new HashMap<String, String>();
        reqParams.put("txtcomments", message);
        if (email != null) {
            reqParams.put("txtemail", email);
        }
        // Each device and locale field is added only when non-null; an exception inside the block
        // is passed to Utilities.generalException and the message is still sent with whatever
        // fields were added before it.
        try {
            if (Build.VERSION.RELEASE != null) {
                reqParams.put("os_version", Build.VERSION.RELEASE);
            }
            if (Build.MANUFACTURER != null) {
                reqParams.put("build_manufacturer", Build.MANUFACTURER);
            }
            if (Build.MODEL != null) {
                reqParams.put("build_model", Build.MODEL);
            }
            if (Locale.getDefault().getLanguage() != null) {
                reqParams.put("locale_lang", Locale.getDefault().getLanguage());
            }
            if (Locale.getDefault().getCountry() != null) {
                reqParams.put("locale_country", Locale.getDefault().getCountry());
            }
            if (Locale.getDefault().toString() != null) {
                reqParams.put("locale", Locale.getDefault().toString());
            }
        } catch (Exception ex) {
            Utilities.generalException(ex);
        }
        // Action 20, with lang, version, platform and the app-variant flag.
        addPlatformParams(rri.getContext(), reqParams, "20");
        executeRequest(new RestRequest(reqParams, rri));
    }

    /**
     * Local social logins and push notifications are cleared by clearSession before the action-6
     * request is even built.
     */
    public static void deactivateMe(RestRequestInterface rri) {
        clearSession(rri);
        Map<String, String> reqParams = new HashMap<String, String>();
        addAuthParams(rri.getContext(), reqParams, "6");
        executeRequest(new RestRequest(reqParams, rri));
    }

    /**
     * Reactivation with action 7 and no extra fields.
     */
    public static void activateMe(RestRequestInterface rri) {
        Map<String, String> reqParams = new HashMap<String, String>();
        addAuthParams(rri.getContext(), reqParams, "7");
        executeRequest(new RestRequest(reqParams, rri, RequestType.ACTIVATE_PROFILE));
    }

    /**
     * Reading (58) and saving (59) the birth date are separate calls; the save sends year, month
     * and day as text.
     */
    public static void getBirthDate(RestRequestInterface rri) {
        Map<String, String> reqParams = new HashMap<String, String>();
        addAuthParams(rri.getContext(), reqParams, "58");
        executeRequest(new RestRequest(reqParams, rri, RequestType.GET_BIRTHDATE));
    }

    public static void saveBirthDate(RestRequestInterface rri, int year, int month, int day) {
        Map<String, String> reqParams = new HashMap<String, String>();
        reqParams.put("year", String.valueOf(year));
        reqParams.put("month", String.valueOf(month));
        reqParams.put("day", String.valueOf(day));
        addAuthParams(rri.getContext(), reqParams, "59");
        executeRequest(new RestRequest(reqParams, rri));
    }

    /**
     * Cancels a pending birth-date change (44); cancelMarital below does the same with 45.
     */
    public static void cancelBirthDate(RestRequestInterface rri) {
        Map<String, String> reqParams = new HashMap<String, String>();
        addAuthParams(rri.getContext(), reqParams, "44");
        executeRequest(new RestRequest(reqParams, rri, RequestType.CANCEL_CHANGE_BDAY));
    }

    public static void cancelMarital(RestRequestInterface rri) {
        Map<String, String> reqParams = new HashMap<String, String>();
        addAuthParams(rri.getContext(), reqParams, "45");
        executeRequest(new RestRequest(reqParams, rri, RequestType.CANCEL_CHANGE_MARITAL));
    }

    /**
     * The status int is sent as registering, for example 1 becomes "1", with action 55.
     */
    public static void getMyEditData(RestRequestInterface rri, int status) {
        Map<String, String> reqParams = new HashMap<String, String>();
        reqParams.put("registering", String.valueOf(status));
        addAuthParams(rri.getContext(), reqParams, "55");
        executeRequest(new RestRequest(reqParams, rri, RequestType.GET_EDIT_DATA));
    }

    /**
     * The country code goes under the key id with action 57.
     */
    public static void getCities(RestRequestInterface rri, String countryCode) {
        Map<String, String> reqParams = new HashMap<String, String>();
        reqParams.put("id", countryCode);
        addAuthParams(rri.getContext(), reqParams, "57");
        executeRequest(new RestRequest(reqParams, rri));
    }

    /**
     * Fetches the user's photos with action 50.
     */
    public static void getMySnaps(RestRequestInterface rri) {
        Map<String, String> reqParams = new HashMap<String, String>();
        addAuthParams(rri.getContext(), reqParams, "50");
        executeRequest(new RestRequest(reqParams, rri, RequestType.GET_MY_SNAPS));
    }

    /**
     * Removes shown push notifications, clears both social-login flags in Session, and logs out of
     * the Facebook and Google helpers; it sends nothing itself.
     */
    private static void clearSession(RestRequestInterface rri) {
        PushNotificationManager.removeAllPushNotifications(rri.getContext());
        Session.setSocialLogin(rri.getContext(), false);
        Session.setFBlLogin(rri.getContext(), false);
        FBUtilities.logout(rri.getContext());
        GLoginUtilities.logout(rri.getContext());
    }

    /**
     * clearSession runs before the map is built, so the local logout happens whether or not the
     * action-2 request succeeds.
     */
    public static void logout(RestRequestInterface rri) {
        clearSession(rri);
        Map<String, String> reqParams = new HashMap<String, String>();
        addAuthParams(rri.getContext(), reqParams, "2");
        executeRequest(new RestRequest(reqParams, rri, RequestType.LOG_OUT));
    }

    /**
     * First sign-up step, action 14 with no extra fields.
     */
    public static void getSignup1(RestRequestInterface rri) {
        Map<String, String> requestParams = new HashMap<String, String>();
        addAuthParams(rri.getContext(), requestParams, "14");

        executeRequest(new RestRequest(requestParams, rri, RequestType.SIGNUP_1));
    }

    /**
     * Sends the new and confirmation passwords with action 8 and no RequestType.
     */
    public static void changePassword(RestRequestInterface rri, String newPassword,
            String confirmPassword) {
        Map<String, String> reqParams = new HashMap<String, String>();
        reqParams.put("txtoldpwd", "");
        reqParams.put("txtnewpwd", newPassword);
        reqParams.put("txtconpwd", confirmPassword);
        addAuthParams(rri.getContext(), reqParams, "8");
        executeRequest(new RestRequest(reqParams, rri));
    }

    /**
     * The conversationId argument is sent as uname together with the page number, action 353.
     */
    public static void usernameSearch(RestRequestInterface rri, String conversationId, int pageId) {
        Map<String, String> reqParams = new HashMap<String, String>();
        reqParams.put("uname", conversationId);
        reqParams.put("pageID", String.valueOf(pageId));
        addAuthParams(rri.getContext(), reqParams, "353");
        executeRequest(new RestRequest(reqParams, rri));
    }

    /**
     * Fetching (352) and running (350) a search are separate calls; the result call sends only the
     * page.
     */
    public static void getSearchQuestions(RestRequestInterface rri) {
        Map<String, String> reqParams = new HashMap<String, String>();
        addAuthParams(rri.getContext(), reqParams, "352");
        executeRequest(new RestRequest(reqParams, rri, RequestType.GET_SEARCH_QUESTIONS));
    }

    public static void getSearchResult(RestRequestInterface rri, int pageId) {
        Map<String, String> reqParams = new HashMap<String, String>();
        reqParams.put("pageID", String.valueOf(pageId));
        addAuthParams(rri.getContext(), reqParams, "350");
        executeRequest(new RestRequest(reqParams, rri));
    }

    /**
     * The caller's map is copied first, so addAuthParams writes into the copy and the caller's map
     * is left as it was.
     */
    public static void saveSearchQuestions(RestRequestInterface rri, Map<String, String> params,
            HashMap<String, ArrayList<String>> searchData) {
        Map<String, String> reqParams = new HashMap<String, String>(params);
        addAuthParams(rri.getContext(), reqParams, "351");
        RestRequest request = new RestRequest(reqParams, rri, RequestType.SAVE_SEARCH);
        // The multi-valued answers go through addMapParam under the search_data name rather than
        // through the flat string map.
        request.addMapParam(searchData, "search_data");
        executeRequest(request);
    }

    /**
     * Reads the saved contact filter with action 220.
     */
    public static void getContactFilter(RestRequestInterface rri) {
        Map<String, String> reqParams = new HashMap<String, String>();
        addAuthParams(rri.getContext(), reqParams, "220");
        executeRequest(new RestRequest(reqParams, rri, RequestType.CONTACT_FILTER));
    }

    /**
     * Age and photo settings are flattened into bracketed keys, for example with_photo true gives
     * filter_data[onlyPhoto]=1.
     */
    public static void saveContactFilter(RestRequestInterface rri, int age_type,
            int age_less_than, int age_more_than, boolean with_photo, JSONArray selectedCountries,
            HashMap<String, ArrayList<String>> questions) {
        Map<String, String> reqParams = new HashMap<String, String>();
        reqParams.put("filter_data[type]", String.valueOf(age_type));
        reqParams.put("filter_data[ageLess]", String.valueOf(age_less_than));
        reqParams.put("filter_data[ageMore]", String.valueOf(age_more_than));
        reqParams.put("filter_data[onlyPhoto]", with_photo ? "1" : "0");

        // Countries are indexed in order, so ["TR","DE"] gives filter_data[countries][0]=TR and
        // filter_data[countries][1]=DE; a null array adds no country keys.
        if (selectedCountries != null) {
            try {
                for (int i = 0; i < selectedCountries.length(); i++) {
                    reqParams
                            .put("filter_data[countries][" + i + "]",
                                    selectedCountries.getString(i));
                }
            } catch (Exception ex) {
                // A failure reading the array is logged and the method returns, so no request is
                // sent and the caller's interface gets no callback.
                Log.logContactFilterException(ex);
                return;
            }
        }

        addAuthParams(rri.getContext(), reqParams, "221");

        RestRequest request = new RestRequest(reqParams, rri, RequestType.SAVE_CONTACT_FILTER);
        // Question answers are attached after construction through addMapParam under
        // filter_data[questions].
        request.addMapParam(questions, "filter_data[questions]");
        executeRequest(request);
    }

    /**
     * Reads (380) and saves (381) notification settings; the save copies the caller's map before
     * adding auth fields.
     */
    public static void getNotificationSettings(RestRequestInterface rri) {
        Map<String, String> reqParams = new HashMap<String, String>();
        addAuthParams(rri.getContext(), reqParams, "380");
        executeRequest(new RestRequest(reqParams, rri, RequestType.GET_NOTIF_SETTINGS));
    }

    public static void saveNotificationSettings(RestRequestInterface rri,
            Map<String, String> params) {
        Map<String, String> reqParams = new HashMap<String, String>(params);
        addAuthParams(rri.getContext(), reqParams, "381");
        executeRequest(new RestRequest(reqParams, rri, RequestType.SAVE_NOTIF_SETTINGS));
    }

    /**
     * Fetches the cookie notice text with action 383.
     */
    public static void getEUCookieText(RestRequestInterface rri) {
        Map<String, String> params = new HashMap<String, String>();
        addAuthParams(rri.getContext(), params, "383");

        executeRequest(new RestRequest(params, rri, RequestType.GET_EU_COOKIE_TEXT));
    }

    /**
     * Blocked-users (210) and hidden-users (803) pages send only the page number.
     */
    public static void getWhoAmIBlocking(RestRequestInterface rri, int pageId) {
        Map<String, String> reqParams = new HashMap<String, String>();
        reqParams.put("pageID", String.valueOf(pageId));
        addAuthParams(rri.getContext(), reqParams, "210");
        executeRequest(new RestRequest(reqParams, rri));
    }

    public static void getWhoAmIHiding(RestRequestInterface rri, int pageId) {
        Map<String, String> reqParams = new HashMap<String, String>();
        reqParams.put("pageID", String.valueOf(pageId));
        addAuthParams(rri.getContext(), reqParams, "803");
        executeRequest(new RestRequest(reqParams, rri));
    }

    /**
     * Gallery page with country and age filters, action 67.
     */
    public static void getPhotoGallery(RestRequestInterface rri, int pageId, String countryCode,
            String ageCode) {
        Map<String, String> reqParams = new HashMap<String, String>();
        reqParams.put("pageID", String.valueOf(pageId));
        reqParams.put("cntry", countryCode);
        reqParams.put("ager", ageCode);
        addAuthParams(rri.getContext(), reqParams, "67");
        executeRequest(new RestRequest(reqParams, rri));
    }

    /**
     * The password is sent as delete_pass with action 800.
     */
    public static void deleteMe(RestRequestInterface rri, String password) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("delete_pass", password);
        addAuthParams(rri.getContext(), params, "800");
        executeRequest(new RestRequest(params, rri, RequestType.DELETE_PROFILE));
    }

    /**
     * Checking (43) and changing (42) gender are separate calls; the change sends the gender code
     * as given.
     */
    public static void canChangeGender(RestRequestInterface rri) {
        Map<String, String> params = new HashMap<String, String>();
        addAuthParams(rri.getContext(), params, "43");
        executeRequest(new RestRequest(params, rri, RequestType.CAN_CHANGE_GENDER));
    }

    public static void changeGender(RestRequestInterface rri, String gender) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("gender", gender);
        addAuthParams(rri.getContext(), params, "42");
        executeRequest(new RestRequest(params, rri, RequestType.CHANGE_GENDER));
    }

    /**
     * Verification calls: 1000 reads the state, 1002 deletes it and 1001 sets the phone, sending
     * the code as accountID.
     */
    public static void getVerify(RestRequestInterface rri) {
        HashMap<String, String> params = new HashMap<String, String>();
        addAuthParams(rri.getContext(), params, "1000");

        executeRequest(new RestRequest(params, rri, RequestType.GET_VERIFY));
    }

    public static void deleteVerification(RestRequestInterface rri) {
        HashMap<String, String> params = new HashMap<String, String>();
        addAuthParams(rri.getContext(), params, "1002");
        executeRequest(new RestRequest(params, rri, RequestType.DELETE_VERIFY));
    }

    public static void setVerifyPhone(RestRequestInterface rri, String defaultVerifyCode,
            String defaultVerifyPhone) {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("accountID", defaultVerifyCode);
        params.put("phone", defaultVerifyPhone);
        addAuthParams(rri.getContext(), params, "1001");
        executeRequest(new RestRequest(params, rri, RequestType.SET_VERIFY_PHONE));
    }

    /**
     * Deleting (51) and setting as default (52) a photo both send the numeric id as text.
     */
    public static void deletePhoto(RestRequestInterface rri, int photoId) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("id", String.valueOf(photoId));
        addAuthParams(rri.getContext(), params, "51");
        executeRequest(new RestRequest(params, rri, RequestType.DELETE_SNAP));
    }

    public static void setDefaultPhoto(RestRequestInterface rri, int photoId) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("id", String.valueOf(photoId));
        addAuthParams(rri.getContext(), params, "52");
        executeRequest(new RestRequest(params, rri, RequestType.SET_DEFAULT_SNAP));
    }

    /**
     * Latitude and longitude are sent as decimal strings with action 1200.
     */
    public static void sendCoordinates(RestRequestInterface rri, Location loc) {
        HashMap<String, String> params = new HashMap<String, String>();
        // A null location throws inside the try, so it is logged and the method returns without
        // sending anything.
        try {
            params.put("lat", String.valueOf(loc.getLatitude()));
            params.put("lng", String.valueOf(loc.getLongitude()));
        } catch (Exception ex) {
            Log.logLocationException(ex);
            return;
        }
        addAuthParams(rri.getContext(), params, "1200");
        executeRequest(new RestRequest(params, rri, RequestType.SEND_COORDINATES));
    }

    /**
     * The status is sent action-only (1202), with no language, version, platform or credential
     * fields.
     */
    public static void sendLocationStatus(RestRequestInterface rri, String status) {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("status", status);
        addActionParam(rri.getContext(), params, "1202", true);
        executeRequest(new RestRequest(params, rri, RequestType.BA_SERVICE_LOCATION_STATUS));
    }

    /**
     * Merges both input maps into one request with action 56.
     */
    public static void saveProfileEdit(RestRequestInterface rri,
            Map<String, String> multipartParams, Map<String, String> params, int registering) {
        HashMap<String, String> map = new HashMap<String, String>();
        // Order decides duplicates: entries from params replace those from multipartParams, and
        // registering and the auth fields then replace both.
        map.putAll(multipartParams);
        map.putAll(params);
        map.put("registering", String.valueOf(registering));
        addAuthParams(rri.getContext(), map, "56");
        executeRequest(new RestRequest(map, rri, RequestType.SAVE_PROFILE_EDIT));
    }

    /**
     * Setting (53) and clearing (54) the favorite option send only auth fields and no RequestType.
     */
    public static void setSnapsFavOption(RestRequestInterface rri) {
        HashMap<String, String> map = new HashMap<String, String>();
        addAuthParams(rri.getContext(), map, "53");
        executeRequest(new RestRequest(map, rri));
    }

    public static void clearSnapsFavOption(RestRequestInterface rri) {
        HashMap<String, String> map = new HashMap<String, String>();
        addAuthParams(rri.getContext(), map, "54");
        executeRequest(new RestRequest(map, rri));
    }

    /**
     * Visible (100) and hidden (101) send only auth fields.
     */
    public static void setMeVisible(RestRequestInterface rri) {
        HashMap<String, String> params = new HashMap<String, String>();
        addAuthParams(rri.getContext(), params, "100");
        executeRequest(new RestRequest(params, rri));
    }

    public static void setMeHidden(RestRequestInterface rri) {
        HashMap<String, String> params = new HashMap<String, String>();
        addAuthParams(rri.getContext(), params, "101");
        executeRequest(new RestRequest(params, rri));
    }

    /**
     * Creates the account; the birthday ints go out as text under y, m and d, and is_chat is
     * always "1".
     */
    public static void signUp(RestRequestInterface rri, String email, String password,
            String youAreCode, String seekingCode, String countryCode, String cityCode,
            int birthdayYear, int birthdayMonth, int birthdayDay, int isUpdating, int isFbRegister) {
        Map<String, String> reqParams = new HashMap<String, String>();
        reqParams.put("email", email);
        reqParams.put("pwd", password);
        reqParams.put("gender", youAreCode);
        reqParams.put("gender_look", seekingCode);
        reqParams.put("country", countryCode);
        reqParams.put("city", cityCode);
        reqParams.put("y", String.valueOf(birthdayYear));
        reqParams.put("m", String.valueOf(birthdayMonth));
        reqParams.put("d", String.valueOf(birthdayDay));
        reqParams.put("is_updating", String.valueOf(isUpdating));
        reqParams.put("is_chat", "1");
        reqParams.put("is_fb_register", String.valueOf(isFbRegister));

        // The device fields are added after the auth chain, as in the login calls.
        addAuthParams(rri.getContext(), reqParams, "13");
        reqParams.put("android_version", Build.VERSION.RELEASE);
        reqParams.put("device_model", Build.MODEL);
        executeRequest(new RestRequest(reqParams, rri, RequestType.SIGNUP_CREATE));
    }

    /**
     * Uses its own ConfigRequest and Volley request instead of executeRequest. All calls share the
     * app's one config request queue (RequestHelper's).
     */
    public static void getConfigs(RestRequestInterface rri) {
        // Built with action 4 and the full auth chain like the other calls, then handed to
        // ConfigRequest instead of RestRequest.
        HashMap<String, String> params = new HashMap<String, String>();
        addAuthParams(rri.getContext(), params, "4");
        ConfigRequest request = new ConfigRequest(ApplicationConstants.GetLoginPath(rri.getContext()),
                params, rri, RequestType.GET_CONFIGS);
        // The full URL is the server URL for this context followed by the request's own path.
        String url = ApplicationConstants.GetServerUrl(request.requestInterface.getContext()) + request.path;
        // install one shared cookie store for all requests
        if (ConfigRequest.cookieManager == null) {
            CookieHandler.setDefault(ConfigRequest.cookieManager = new CookieManager());
        }
        // The listeners are inner instances of this ConfigRequest, so the response and error
        // callbacks reach the interface it was built with.
        ConfigRequest.ConfigVolleyRequest volleyRequest = request.new ConfigVolleyRequest(url,
                request.new ConfigResponseListener(), request.new ConfigErrorListener());
        app.request.RequestHelper.getRequestQueue(request.requestInterface.getContext()).add(volleyRequest);
    }

    /**
     * Send (16) and resend (15) of the validation message carry only auth fields; only the resend
     * passes a RequestType.
     */
    public static void validateSend(RestRequestInterface rri) {
        HashMap<String, String> params = new HashMap<String, String>();
        addAuthParams(rri.getContext(), params, "16");
        executeRequest(new RestRequest(params, rri));
    }

    public static void validateReSend(RestRequestInterface rri) {
        HashMap<String, String> params = new HashMap<String, String>();
        addAuthParams(rri.getContext(), params, "15");

        executeRequest(new RestRequest(params, rri, RequestType.VALIDATE_RESEND));
    }

    /**
     * The newPassword argument is sent as the email value, along with status as registering,
     * action 9.
     */
    public static void changeEmail(RestRequestInterface rri, String newPassword, int status) {
        Map<String, String> reqParams = new HashMap<String, String>();
        reqParams.put("email", newPassword);
        reqParams.put("registering", String.valueOf(status));
        addAuthParams(rri.getContext(), reqParams, "9");
        executeRequest(new RestRequest(reqParams, rri));
    }

    /**
     * Email change state: 10 reads it and 11 cancels it.
     */
    public static void getChangeEmail(RestRequestInterface rri) {
        HashMap<String, String> params = new HashMap<String, String>();
        addAuthParams(rri.getContext(), params, "10");
        executeRequest(new RestRequest(params, rri, RequestType.GET_CHANGE_EMAIL));
    }

    public static void cancelChangeEmail(RestRequestInterface rri) {
        HashMap<String, String> params = new HashMap<String, String>();
        addAuthParams(rri.getContext(), params,
                "11");
        executeRequest(new RestRequest(params, rri, RequestType.CANCEL_CHANGE_EMAIL));
    }

    /**
     * The new name is sent under id with action 46.
     */
    public static void changeUsername(RestRequestInterface rri, String name) {
        Map<String, String> reqParams = new HashMap<String, String>();
        reqParams.put("id", name);
        addAuthParams(rri.getContext(), reqParams,
                "46");
        executeRequest(new RestRequest(reqParams, rri, RequestType.BA_SERVICE_USERNAME_CHANGE));
    }

    /**
     * Username change state: 47 checks it and 48 cancels it.
     */
    public static void getUsernameChange(RestRequestInterface rri) {
        HashMap<String, String> params = new HashMap<String, String>();
        addAuthParams(rri.getContext(), params,
                "47");
        executeRequest(new RestRequest(params, rri, RequestType.BA_SERVICE_CAN_USERNAME_CHANGE));
    }

    public static void cancelUsernameChange(RestRequestInterface rri) {
        HashMap<String, String> params = new HashMap<String, String>();
        addAuthParams(rri.getContext(), params,
                "48");
        executeRequest(new RestRequest(params, rri, RequestType.BA_SERVICE_CANCEL_USERNAME_CHANGE));
    }

    /**
     * Every request except getConfigs passes through here, so this is the single place where
     * sending starts.
     */
    private static void executeRequest(RestRequest request) {
        request.execute();
    }

    /**
     * Always puts the action code; lang from resources and the app version are added only when
     * showOnlyAction is false.
     */
    private static void addActionParam(Context ctx, Map<String, String> reqParams, String action,
            boolean showOnlyAction) {
        reqParams.put("action", action);
        if (showOnlyAction == false) {
            reqParams.put("lang", ctx.getString(R.string.lang));
            reqParams.put("version", Utilities.getAppVersion(ctx));
        }
    }

    /**
     * Adds the full action fields, then platform "4" for a tablet or "3" for a phone according to
     * the isTablet resource.
     */
    private static void addPlatformParams(Context ctx, Map<String, String> reqParams, String action) {
        addActionParam(ctx, reqParams, action, false);
        if (ctx.getResources().getBoolean(R.bool.isTablet)) {
            // tablet
            reqParams.put("platform", "4");
        } else {
            // phone
            reqParams.put("platform", "3");
        }

        // The variant flags exclude each other: when both checks would hold, only baturk is sent.
        if (ApplicationConstants.IsBaTurk(ctx)) {
            reqParams.put("baturk", "1");
        } else if (ApplicationConstants.IsBuzzMuslim(ctx)) {
            reqParams.put("bamuslim", "1");
        }
    }

    /**
     * Adds the platform fields, then the stored credentials and the push token when their
     * conditions hold.
     */
    private static void addAuthParams(Context ctx, Map<String, String> reqParams, String action) {
        addPlatformParams(ctx, reqParams, action);

        // Credentials are attached only when a user is stored and Prefs.hasSendCreds allows it;
        // setLastCredsSent then records the send so Prefs can decide about the next one.
        if (Session.isUserExist(ctx) && Prefs.hasSendCreds(ctx)) {
            reqParams.put("txtusername",
                    Prefs.getSharedPrefParam(ctx, "userEmail", null));
            reqParams.put("txtpassword", Session.getUserPassword(ctx));
            Prefs.setLastCredsSent(ctx);
        }
        // The token is attached only while Utilities records it as unsent for a stored user; a
        // null token leaves the flag unset, so every later request tries again until a token
        // exists.
        if (Session.isUserExist(ctx) && Utilities.getFCMTokenSent(ctx) == false) {
            String tokenFCM = PushNotificationManager.getRegistrationId(ctx);
            if (tokenFCM != null) {
                reqParams.put("device_token", tokenFCM);
                Utilities.setFCMTokenSent(ctx);
            }
        }

    }

}
