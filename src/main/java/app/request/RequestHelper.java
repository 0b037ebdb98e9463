/*
 * Builds form-parameter maps for the app's server calls and sends them. Most request methods start
 * a HashMap with their own fields and then add shared fields through chained helpers:
 * addAuthParams calls addPlatformParams, which calls addActionParams (action code, lang, version),
 * then adds platform and, when logged in, login fields. The map is then handed to a
 * ServerRequestTask. fetchConfigs instead posts through a single lazily built Volley queue, and
 * postComment may run language detection before sendDeviceInfo sends the request. clearSession
 * resets local sign-in and call state, and logOut runs it before sending.
 */
package app.request;

import android.app.Activity;
import android.app.NotificationManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;

import androidx.activity.RequestParams;
import androidx.activity.Reports;

import com.android.volley.Request;
import com.android.volley.RequestQueue;

import app.util.AppUtils;
import app.util.DialogUtils;
import app.util.GoogleSignOutTask;
import app.util.PrefsUtil;

import app.notify.BroadcastHelper;
import app.notify.NotificationHelper;

import app.appcore.CallSession;
import app.appcore.CallSignalListener;
import app.appcore.IceCandidateListener;
import app.appcore.WebRtcCallManager;

import com.brireza.helper.MyApplication;
import com.brireza.webrtc.WebRTCCallActivity;
import com.facebook.login.v_2;
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.google.firebase.auth.FirebaseAuth;
import com.turkiye.turkiye.R;

import com.android.volley.toolbox.Volley;

import app.text.HtmlUtils;

import app.ads.RewardedAdManager;
import com.google.firebase.auth.FirebaseUser;
import app.collections.MapUtils;
import app.network.NetworkUtils;
import com.brireza.CustomDataHolders.RequestType;
import app.ui.ChatItem;

import java.net.CookieHandler;
import java.net.CookieManager;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;

import app.facebook.FacebookAuthToken;
import app.facebook.FacebookAccessToken;
import app.facebook.FacebookProfileStore;
import app.facebook.FacebookProfile;

import org.json.JSONArray;
import org.json.JSONObject;

import com.brireza.Data.Session;

public final class RequestHelper {
    /**
     * Puts manufacturer and model only when they are non-null, and puts the Firebase uid only when
     * a user with a uid is found. An exception from the Firebase lookup is reported and swallowed,
     * so the map is still returned to the caller with the build fields.
     */
    public static void addDeviceInfo(HashMap<String, String> params) {
        String manuf = Build.MANUFACTURER;
        if (manuf != null) {
            params.put("build_manuf", manuf);
        }
        String model = Build.MODEL;
        if (model != null) {
            params.put("build_model", model);
        }
        try {
            FirebaseUser firbaseUser = FirebaseAuth.getInstance().f;
            if (firbaseUser != null && firbaseUser.getUid() != null) {
                params.put("firid", firbaseUser.getUid());
            }
        } catch (Exception e) {
            Reports.logFirebaseException(e);
        }
    }

    /**
     * Builds the parameter set used by loginUser: push registration id, SDK level, action "1" auth
     * fields, device info and a per-install uuid. addAuthParams may also put device_token from the
     * same registration lookup, so the key ends with the same value either way.
     */
    public static void addBaseParams(ResponseCallback callback, HashMap<String, String> params) {
        String regId = NotificationHelper.getRegistrationId(callback.getContext());
        if (regId != null) {
            params.put("device_token", regId);
        }
        try {
            params.put("sdk", String.valueOf(Build.VERSION.SDK_INT));
        } catch (Exception e) {
            Reports.logViewException(e);
        }
        addAuthParams(callback.getContext(), params, "1");
        addDeviceInfo(params);
        Context context = callback.getContext();
        // The uuid is created once and kept under PREF_UNIQUE_ID, so later calls reuse it. A
        // stored empty string counts as missing and is replaced with a new random UUID.
        String uniqueId = Session.getPersistPref(context, "PREF_UNIQUE_ID");
        if (uniqueId == null || uniqueId.length() == 0) {
            uniqueId = UUID.randomUUID().toString();
            Session.setPersistPref(context, "PREF_UNIQUE_ID", uniqueId);
        }
        params.put("uuid", uniqueId);
    }

    /**
     * Adds action, lang, version and platform first, then the stored email and password when
     * logged in, recording the send time in lastcredsSent. The device token is added only while
     * deviceAuthTokenSent is false. The flag is set only after a non-null token is put, so a null
     * token is tried again on the next call.
     */
    public static void addAuthParams(Context context, HashMap<String, String> params, String action) {
        addPlatformParams(context, params, action);
        if (NetworkUtils.isLoggedIn(context)) {
            params.put("txtusername", PrefsUtil.getString2(context, "userEmail", null));
            params.put("txtpassword", PrefsUtil.getString2(context, "userPassword", null));
            PrefsUtil.setLong(new Date().getTime(), context, "lastcredsSent");
        }
        if (NetworkUtils.isLoggedIn(context) && !PrefsUtil.getBoolean2(context, "deviceAuthTokenSent", false)) {
            String deviceToken = NotificationHelper.getRegistrationId(context);
            if (deviceToken != null) {
                params.put("device_token", deviceToken);
                PrefsUtil.setBoolean(context, "deviceAuthTokenSent", true);
            }
        }
    }

    /**
     * Reward flags apply only when AppUtils.isMale is true and the app object is non-null. After
     * more than 3 launches rw_limit=1 is sent; otherwise rw_no_ready=1 is sent when no rewarded ad
     * is loaded. For example, launchCount 2 with a null rewardedAd gives rw_no_ready=1. Auth
     * params are added at the end even if the reward checks throw.
     */
    public static void addRewardParams(ResponseCallback callback, String action, HashMap<String, String> params) {
        try {
            if (AppUtils.isMale(callback.getContext())) {
                MyApplication app = (MyApplication) callback.getApplicationContext();
                if (app != null) {
                    if (app.launchCount > 3) {
                        params.put("rw_limit", "1");
                    } else {
                        // If reading the ad throws, adReady stays false, so rw_no_ready is still
                        // sent.
                        boolean adReady = false;
                        try {
                            // The getInstance result is discarded; only the static rewardedAd
                            // field is read.
                            RewardedAdManager.getInstance();
                            RewardedAd rewardedAd = RewardedAdManager.rewardedAd;
                            if (rewardedAd != null) {
                                adReady = true;
                            } else {
                                adReady = false;
                            }
                        } catch (Exception e) {
                            Reports.reportException("logRewardException", e);
                        }
                        if (!adReady) {
                            params.put("rw_no_ready", "1");
                        }
                    }
                }
            }
        } catch (Exception e2) {
            Reports.reportException("logRewardException", e2);
        }
        addAuthParams(callback.getContext(), params, action);
    }

    /**
     * platform is "3" by default and "4" when the isTablet resource is true. baturk=1 is added
     * only when HtmlUtils.isBaturk holds.
     */
    public static void addPlatformParams(Context context, Map<String, String> params, String action) {
        addActionParams(context, params, action, false);
        String platform = "3";
        if (context.getResources().getBoolean(R.bool.isTablet)) {
            platform = "4";
        }
        params.put("platform", platform);
        if (HtmlUtils.isBaturk(context)) {
            params.put("baturk", "1");
        }
    }

    /**
     * With skipVersion true only action is put and lang and version are left out;
     * sendLocationStatus and sendRequest use this form.
     */
    public static void addActionParams(Context context, Map<String, String> params, String action, boolean skipVersion) {
        params.put("action", action);
        if (!skipVersion) {
            params.put("lang", context.getString(R.string.lang));
            params.put("version", AppUtils.getAppVersionName(context));
        }
    }

    /**
     * The request goes out through sendDeviceInfo, which sets action "20". When the ml_lang pref
     * is on (default true) and the text is longer than 10 characters, TextLangCallback sends the
     * request after detection. The returns stop a second send from the fallback below. If starting
     * detection throws, the comment is sent at once without text_lang. commentText must be
     * non-null whenever ml_lang is on.
     */
    public static void postComment(ResponseCallback callback, String commentText, String type, String photos) {
        HashMap<String, String> params = MapUtils.hashMapOf("txtcomments", commentText, "type", type);
        if (photos != null) {
            params.put("photos", photos);
        }
        if (PrefsUtil.getBoolean2(callback.getContext(), "ml_lang", true) && commentText.length() > 10) {
            try {
                AppUtils.detectLanguage(commentText, new TextLangCallback(callback, params));
                return;
            } catch (Exception e) {
                sendDeviceInfo(callback, params);
                return;
            }
        }
        sendDeviceInfo(callback, params);
    }

    /**
     * block=1 is added only when blocking; the message id and action 80 auth fields are always
     * sent.
     */
    public static void deleteMessage(ResponseCallback callback, String messageId, boolean block) {
        HashMap<String, String> params = new HashMap();
        if (block) {
            params.put("block", "1");
        }
        params.put("id", messageId);
        addAuthParams(callback.getContext(), params, "80");
        new ServerRequestTask(params, callback, RequestType.DELETE_MESSAGE).execute();
    }

    /**
     * Uses the ServerRequestTask constructor that takes no RequestType.
     */
    public static void fetchUser(ResponseCallback callback, String userId) {
        HashMap<String, String> params = RequestParams.of("id", userId);
        addAuthParams(callback.getContext(), params, "57");
        new ServerRequestTask(callback, params).execute();
    }

    /**
     * The whole place map is serialized into one JSON string under city_data, e.g. {name=Ankara}
     * becomes {"name":"Ankara"}.
     */
    public static void sendCityData(ResponseCallback callback, HashMap<String, String> place) {
        HashMap<String, String> params = new HashMap();
        addAuthParams(callback.getContext(), params, "1650");
        params.put("city_data", new JSONObject(place).toString());
        new ServerRequestTask(params, callback, RequestType.GET_CITY).execute();
    }

    /**
     * Process-wide Volley queue, created on first use; in this class only fetchConfigs adds to it.
     */
    private static RequestQueue configRequestQueue;

    /**
     * synchronized so concurrent first calls build only one queue. The application context is
     * used, so the queue does not keep the caller's Activity context.
     */
    public static synchronized RequestQueue getRequestQueue(Context context) {
        if (configRequestQueue == null) {
            configRequestQueue = Volley.newRequestQueue(context.getApplicationContext());
        }
        return configRequestQueue;
    }

    /**
     * Unlike the other requests, this one posts directly to Volley. It sends action 4 auth fields
     * plus has_login=1 and device info. The first call installs one CookieManager as the default
     * CookieHandler, so HTTP cookies are kept for later connections.
     */
    public static void fetchConfigs(ResponseCallback callback) {
        HashMap<String, String> params = new HashMap();
        addAuthParams(callback.getContext(), params, "4");
        params.put("has_login", "1");
        addDeviceInfo(params);
        ApiRequest request = new ApiRequest(callback.getContext().getString(R.string.login_path), params, callback, RequestType.GET_CONFIGS);
        // The full URL is the server_url string followed by the path stored in the ApiRequest.
        String url = request.callback.getContext().getString(R.string.server_url) + request.url;
        if (ApiRequest.cookieManager == null) {
            CookieHandler.setDefault(ApiRequest.cookieManager = new CookieManager());
        }
        // Success and error listeners both wrap the same ApiRequest, which carries the callback
        // and the GET_CONFIGS type.
        Request<String> netRequest = new ApiStringRequest(request, url, new StringResponseListener(request), new ErrorListener(request));
        // Add the request to the shared queue: register it, number it, then route it to the cache or network queue
        RequestQueue requestQueue = getRequestQueue(request.callback.getContext());
        requestQueue.add(netRequest);
    }

    public static void fetchEditData(ResponseCallback callback, int registering) {
        HashMap<String, String> params = new HashMap();
        params.put("registering", registering + "");
        addAuthParams(callback.getContext(), params, "55");
        new ServerRequestTask(params, callback, RequestType.GET_EDIT_DATA).execute();
    }

    /**
     * addRewardParams supplies the reward flags and the action 1602 auth fields.
     */
    public static void fetchPage(ResponseCallback callback, int pageId) {
        HashMap<String, String> params = new HashMap();
        params.put("pageID", pageId + "");
        addRewardParams(callback, "1602", params);
        new ServerRequestTask(callback, params).execute();
    }

    /**
     * The dialog is shown first, then the failure is still reported with action 2100. e may be
     * null, in which case no error field is sent.
     */
    public static void reportNoConnection(ResponseCallback callback, Activity context, Exception e) {
        DialogUtils.showInfo(context, context.getString(R.string.no_connection_text));
        HashMap<String, String> params = new HashMap();
        if (e != null) {
            params.put("error", e.toString());
        }
        addAuthParams(callback.getContext(), params, "2100");
        new ServerRequestTask(callback, params).execute();
    }

    /**
     * is_shared marks Smart Lock logins: 1 for SMARTLOCK_LOGIN, 2 for SMARTLOCK_AUTO_LOGIN, absent
     * otherwise. Because addBaseParams calls addAuthParams, an already logged-in state overwrites
     * txtusername and txtpassword with the stored values.
     */
    public static void loginUser(ResponseCallback callback, String email, String password, RequestType type) {
        HashMap<String, String> params = MapUtils.hashMapOf("txtusername", email, "txtpassword", password);
        params.put("is_chat", "1");
        if (type == RequestType.SMARTLOCK_LOGIN) {
            params.put("is_shared", "1");
        } else if (type == RequestType.SMARTLOCK_AUTO_LOGIN) {
            params.put("is_shared", "2");
        }
        addBaseParams(callback, params);
        new ServerRequestTask(params, callback, type).execute();
    }

    /**
     * clearSession runs before the request is built, so local sign-out happens regardless of the
     * server reply.
     */
    public static void logOut(ResponseCallback callback) {
        clearSession(callback);
        HashMap<String, String> params = new HashMap();
        addAuthParams(callback.getContext(), params, "2");
        new ServerRequestTask(params, callback, RequestType.LOG_OUT).execute();
    }

    /**
     * Notifications, broadcast events and the social-login flags are cleared first, outside any
     * try. The Facebook, call-session and Firebase stages each have their own try, so a failure in
     * one does not stop the next.
     */
    public static void clearSession(ResponseCallback callback) {
        ((NotificationManager) callback.getContext().getSystemService("notification")).cancelAll();
        BroadcastHelper.clearEvents();
        PrefsUtil.setBoolean(callback.getContext(), "is_social_login", false);
        PrefsUtil.setBoolean(callback.getContext(), "is_fb_login", false);
        callback.getContext();
        try {
            // Clear the stored Facebook login state
            v_2 loginManager = v_2.a();
            Date defaultExpiration = FacebookAccessToken.defaultExpiration;
            FacebookAccessToken.Companion.setCurrentToken(null);
            FacebookAuthToken.Companion.setCurrentAuthToken(null);
            String profileTag = FacebookProfile.tag;
            FacebookProfileStore.Companion.getInstance().setCurrentProfile(null, true);
            // express_login_allowed is written as false to the login manager's preferences and
            // applied asynchronously.
            SharedPreferences.Editor editor = loginManager.c.edit();
            editor.putBoolean("express_login_allowed", false);
            editor.apply();
        } catch (Exception e) {
            Reports.reportException("", e);
        }
        Context context = callback.getContext();
        // Google sign-out runs on its own thread and is not awaited.
        Thread t = new Thread(new GoogleSignOutTask(context));
        t.start();
        try {
            // If the application object is not a WebRtcCallManager, the cast throws, the exception
            // is logged and call teardown is skipped.
            WebRtcCallManager callManager = (WebRtcCallManager) callback.getApplicationContext();
            CallSession session = callManager.session;
            if (session != null) {
                // Call data and the SDP listener are cleared first. Then each stored listener is
                // passed to its reference's d method before the candidate reference is dropped.
                session.clearCallData();
                session.removeSdpListener();
                kc.k_2 candidatesRef = session.candidatesRef;
                if (candidatesRef != null) {
                    IceCandidateListener iceCandidateListener = session.candidateListener;
                    if (iceCandidateListener != null) {
                        candidatesRef.d(iceCandidateListener);
                    }
                    session.candidatesRef = null;
                }
                CallSignalListener callSignalListener = session.requestListener;
                if (callSignalListener != null) {
                    session.requestRef.d(callSignalListener);
                }
            }
            // session and peer are nulled even when there was no session.
            callManager.session = null;
            callManager.peer = null;
        } catch (Exception e) {
            Reports.logCallException(e);
        }
        try {
            FirebaseAuth.getInstance().c();
        } catch (Exception e) {
            Reports.reportException("logFirebaseAuthLogoutException", e);
        }
    }

    /**
     * Adds OS release, manufacturer, model and locale fields, then action 20 platform params, and
     * sends. For the en_US locale this gives locale_lang=en, locale_country=US and locale=en_US.
     * Any exception while reading these values is ignored, and the request still goes out with
     * what was added.
     */
    public static void sendDeviceInfo(ResponseCallback callback, Map<String,String> params) {
        try {
            String osVersion = Build.VERSION.RELEASE;
            if (osVersion != null) {
                params.put("os_version", osVersion);
            }
            String manufacturer = Build.MANUFACTURER;
            if (manufacturer != null) {
                params.put("build_manufacturer", manufacturer);
            }
            String buildModel = Build.MODEL;
            if (buildModel != null) {
                params.put("build_model", buildModel);
            }
            if (Locale.getDefault().getLanguage() != null) {
                params.put("locale_lang", Locale.getDefault().getLanguage());
            }
            if (Locale.getDefault().getCountry() != null) {
                params.put("locale_country", Locale.getDefault().getCountry());
            }
            if (Locale.getDefault().toString() != null) {
                params.put("locale", Locale.getDefault().toString());
            }
        } catch (Exception e) {
        }
        addPlatformParams(callback.getContext(), params, "20");
        new ServerRequestTask(callback, params).execute();
    }

    /**
     * Each filter value goes under a filter_data[...] name, with onlyPhoto as 1 or 0. Countries
     * are indexed from 0, so ["TR","DE"] gives filter_data[countries][0]=TR and
     * filter_data[countries][1]=DE. If reading a country throws, the error is logged and nothing
     * is sent.
     */
    public static void saveContactFilter(ResponseCallback callback, int searchType, int ageLess, int ageMore, boolean onlyPhoto, JSONArray countries, HashMap<String, ArrayList<String>> answers, boolean verify, boolean firstFilter) {
        HashMap<String, String> params = new HashMap();
        params.put("filter_data[type]", searchType + "");
        params.put("filter_data[ageLess]", ageLess + "");
        params.put("filter_data[ageMore]", ageMore + "");
        params.put("filter_data[onlyPhoto]", (onlyPhoto ? 1 : 0) + "");
        int i = 0;
        if (countries != null) {
            try {
                while (i < countries.length()) {
                    params.put("filter_data[countries][" + i + "]", countries.getString(i));
                    i++;
                }
            } catch (Exception e) {
                Reports.logContactFilterException(e);
                return;
            }
        }
        try {
            if (verify) {
                params.put("verify", "1");
            }
            if (firstFilter) {
                params.put("registering", "1");
            }
        } catch (Exception e2) {
            Reports.logContactFilterException(e2);
        }
        addAuthParams(callback.getContext(), params, "221");
        ServerRequestTask task = new ServerRequestTask(params, callback, RequestType.SAVE_CONTACT_FILTER);
        // answers go to the task separately, as arrayParams with paramPrefix
        // filter_data[questions], and are not put in params.
        task.arrayParams = answers;
        task.paramPrefix = "filter_data[questions]";
        task.execute();
    }

    /**
     * Merge order decides conflicts: paramsPhotos overrides params on shared keys. registering,
     * about_lang, profile_title_lang and the auth fields then override both.
     */
    public static void saveProfileEdit(ResponseCallback callback, Map<String, String> params, Map<String, String> paramsPhotos, int registering, String aboutLang, String profileTitleLang) {
        HashMap<String, String> totalParams = new HashMap();
        totalParams.putAll(params);
        totalParams.putAll(paramsPhotos);
        totalParams.put("registering", registering + "");
        totalParams.put("about_lang", aboutLang);
        totalParams.put("profile_title_lang", profileTitleLang);
        addAuthParams(callback.getContext(), totalParams, "56");
        new ServerRequestTask(totalParams, callback, RequestType.SAVE_PROFILE_EDIT).execute();
    }

    /**
     * Sends only status and action 1202; skipVersion true leaves out lang, version, platform and
     * login fields.
     */
    public static void sendLocationStatus(ResponseCallback callback, String status) {
        HashMap<String, String> params = RequestParams.of("status", status);
        addActionParams(callback.getContext(), params, "1202", true);
        new ServerRequestTask(params, callback, RequestType.BA_SERVICE_LOCATION_STATUS).execute();
    }

    /**
     * Sends t=2, the text as d, has_recv as 1 or 0, and gif=1 only for GIF items. item must be
     * non-null; it is passed to the task with the params.
     */
    public static void sendMessage(ResponseCallback callback, String message, String targetUid, boolean hasRecv, ChatItem item) {
        HashMap<String, String> params = MapUtils.hashMapOf("t", "2", "d", message);
        params.put("id", targetUid);
        params.put("has_recv", hasRecv ? "1" : "0");
        if (item.isGif()) {
            params.put("gif", "1");
        }
        addAuthParams(callback.getContext(), params, "1600");
        new ServerRequestTask(params, callback, RequestType.SEND_MESSAGE, item).execute();
    }

    /**
     * show_toast=1 is always sent with the id and action 802.
     */
    public static void unhideUser(ResponseCallback callback, String unhideUid) {
        HashMap<String, String> params = MapUtils.hashMapOf("id", unhideUid, "show_toast", "1");
        addAuthParams(callback.getContext(), params, "802");
        new ServerRequestTask(params, callback, RequestType.UNHIDE_USER).execute();
    }

    /**
     * When addPlatformDetails is true, only id and the action code are sent. When it is false, the
     * full auth set (lang, version, platform, login fields) is added.
     */
    public static void sendRequest(ResponseCallback callback, String targetId, String actionCode, RequestType responseType, boolean addPlatformDetails) {
        HashMap<String, String> params = RequestParams.of("id", targetId);
        if (addPlatformDetails) {
            addActionParams(callback.getContext(), params, actionCode, true);
        } else {
            addAuthParams(callback.getContext(), params, actionCode);
        }
        new ServerRequestTask(params, callback, responseType).execute();
    }

    /**
     * The activity is passed both as the context for auth params and as the task's callback.
     */
    public static void sendWebRtcLog(WebRTCCallActivity context, String userId, String type) {
        HashMap<String, String> params = MapUtils.hashMapOf("userid", userId, "type", type);
        addAuthParams(context, params, "910");
        new ServerRequestTask(params, context, RequestType.WEBRTC_LOG).execute();
    }
}
