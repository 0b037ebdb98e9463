/*
 * Application subclass that, at process start, registers lifecycle observers and a
 * connectivity/airplane-mode receiver, resets a few session preferences, and runs a LogoutTask
 * when the stored app version differs from the running one. It also acts as the process-wide ad
 * cache. initAds, called with an Activity, starts the ad SDKs and preloads interstitials, AdMob
 * banners, the profile box ad and AppLovin banners. getChartboostBanner, getALMRECAd and
 * showAppLovinBanner hand out one view per unit id from the shared adViews map and move it between
 * containers. Several public failure counters, updated by its own callbacks and by
 * ProfileBoxAdListener, stop further loads once they pass fixed limits, and after login it signs
 * into Firebase with a custom token from the response and keeps one auth state listener attached.
 */
package com.brireza.helper;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.media.AudioManager;
import android.net.ConnectivityManager;
import android.os.Build;
import android.os.StrictMode;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.activity.Reports;
import androidx.lifecycle.ProcessLifecycleOwner;

import app.util.AppUtils;
import app.util.AsyncWritePreferences;
import utils.AudienceNetworkInitListener;
import app.util.ConsentManager;
import utils.ExitAdListener;
import app.util.PrefsUtil;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdFormat;
import com.applovin.mediation.MaxAdViewAdListener;
import com.applovin.mediation.MaxError;
import com.applovin.mediation.ads.MaxAdView;
import com.applovin.sdk.AppLovinGender;
import com.applovin.sdk.AppLovinSdk;
import com.applovin.sdk.AppLovinSdkConfiguration;
import com.applovin.sdk.AppLovinSdkUtils;
import com.brireza.NetworkStateReceiver;
import com.chartboost.sdk.Banner.BannerSize;
import com.chartboost.sdk.ChartboostBanner;
import com.chartboost.sdk.ChartboostBannerListener;
import com.chartboost.sdk.Events.ChartboostCacheError;
import com.chartboost.sdk.Events.ChartboostCacheEvent;
import com.chartboost.sdk.Events.ChartboostClickError;
import com.chartboost.sdk.Events.ChartboostClickEvent;
import com.chartboost.sdk.Events.ChartboostShowError;
import com.chartboost.sdk.Events.ChartboostShowEvent;
import com.facebook.ads.AudienceNetworkAds;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.turkiye.turkiye.R;

import app.appcore.AuthStateWatcher;
import app.appcore.WebRtcCallManager;

import app.text.HtmlUtils;

import java.util.Calendar;
import java.util.HashMap;


import org.json.JSONObject;

import com.brireza.Data.Session;

import tracking.ResponseHelper;

import tasks.LogoutTask;

import com.brireza.CustomDataHolders.Response;

import app.ads.RewardedAdManager;

public class MyApplication extends LegacyCallApplication implements MaxAdViewAdListener{

    /**
     * Shared cache from ad unit id to its single banner view, holding both ChartboostBanner and
     * MaxAdView values; Chartboost keys carry the version suffix that getChartboostBanner appends.
     */
    public HashMap adViews;
    /**
     * AdMob banners created by loadAdmobBanner, keyed by the string resource id (an Integer) of
     * their unit rather than by the unit string itself.
     */
    public HashMap bannerAdViews;
    public NetworkStateReceiver networkStateReceiver;
    /**
     * Set on the first initAds call before the hidden-device check, so the one-time SDK setup is
     * attempted at most once per process, even on devices that skip it.
     */
    public boolean adsInitialized;
    public ConsentManager trackingManager;
    public AdView exitAdView;
    public InterstitialAd photosInterstitialAd;
    public InterstitialAd logoutInterstitialAd;
    public AdView profileBoxAdView;
    public boolean profileAdsEnabled;
    public boolean photoAdsEnabled;
    public boolean chartboostLogEnabled;
    /**
     * Cache flag for isHideAdsDevice: once true, hideAdsDevice holds the answer and Build.MODEL is
     * not checked again.
     */
    public boolean hideAdsChecked;
    public boolean hideAdsDevice;
    /** Per-process device checks of PrefsUtil.shouldShowChartboost and shouldDisableLinks. */
    public boolean chartboostDeviceChecked;
    public boolean noChartboostByDevice;
    public boolean linksDeviceChecked;
    public boolean disableLinksByDevice;
    public String lastAdUnitId;
    public String lastBannerUnitId;
    /**
     * Consecutive photo interstitial load failures; reset to 0 on a successful load, and
     * loadPhotosInterstitial stops requesting once it exceeds 5.
     */
    public int interstitialFailCount;
    /**
     * Set by ProfileBoxAdListener; while true, refreshProfileBoxAd does not request another
     * profile box ad.
     */
    public boolean profileBoxAdLoaded;
    /**
     * Default used until initAds reloads it from the photo_ad_freq preference or a session
     * supplies it through setParamsFromSession.
     */
    public int photoAdFrequency = 1;

    public boolean adShowing = false;
    public boolean bannerAdsLoaded;
    public boolean mrecAdsLoaded;
    public boolean nativeAdsLoaded;
    public boolean rewardedAdLoaded;
    public boolean consentGiven;
    public int launchCount;
    /**
     * Set when AppLovin initialization starts, not when the SDK reports completion; getALMRECAd
     * and showAppLovinBanner return null until it is set.
     */
    public boolean appLovinInitialized = false;

    /**
     * Net AppLovin load failures: onAdLoadFailed adds one, onAdLoaded takes one off without going
     * below zero, and above 10 no new AppLovin views are handed out. Example: 12 failures and 1
     * load leave 11, so both getters return null.
     */
    public int appLovinErrorCount = 0;
    /**
     * Raised and lowered by ProfileBoxAdListener; refreshProfileBoxAd only requests while it is 5
     * or less.
     */
    public int profileBoxFailCount = 0;
    public int nativeFailCount = 0;

    /**
     * Incremented by the shared Chartboost banner listener on each cache error.
     */
    public int chartboostErrorCount = 0;
    /**
     * Failed AdMob listing banner loads; above 10 the lists use Chartboost.
     */
    public int admobFailCount = 0;
    /**
     * Whether the last photo pager that could show an ad showed one; the next such visit does the
     * opposite.
     */
    public boolean adFlagJ;

    @Override
    public final void onCreate() {
        super.onCreate();
        // Process-wide lifecycle observer, notified of app-level start and stop rather than per
        // activity.
        ProcessLifecycleOwner.get().getLifecycle().addObserver(new ApplicationObserver());
        trackingManager = new ConsentManager(this);
        ResponseHelper activityTracker = ResponseHelper.instance;

        // Registered as activity lifecycle callbacks, so ResponseHelper.instance hears about every
        // activity in this process.
        registerActivityLifecycleCallbacks(activityTracker);
        // Created here because the ad getters below read these maps as soon as they are called.
        adViews = new HashMap();
        bannerAdViews = new HashMap();

        kb.e_2.initialize(this);

        // Any exception in the receiver registration or the preference resets is swallowed
        // silently, so startup continues with whatever steps had already completed.
        try {
            final IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
            intentFilter.addAction(Intent.ACTION_AIRPLANE_MODE_CHANGED);
            networkStateReceiver = new NetworkStateReceiver();
            // Registered on the application context, so the receiver lives with the process rather
            // than with any activity.
            getApplicationContext().registerReceiver(networkStateReceiver, intentFilter);
            // Each process start resets these session entries and deviceAuthTokenSent, so values
            // from a previous run are not reused.
            Session.setUserSessionPref(this, "photo_alert", null);
            Session.setUserSessionPref(this, "reqAverageTime", null);
            Session.setUserSessionPref(this, "reqAverageTimeCount", null);
            PrefsUtil.setBoolean(this, "deviceAuthTokenSent", false);

        } catch (Exception e) {
        }

        try {
            // A default VmPolicy with no detections enabled replaces any stricter VM policy for
            // the process.
            StrictMode.setVmPolicy(new StrictMode.VmPolicy.Builder().build());
        } catch (Exception e) {
            Reports.reportException("logCameraException", e);
        }

        // This name goes through the overridden getSharedPreferences below, so on API 24 and lower
        // it returns the cached AsyncWritePreferences wrapper.
        SharedPreferences prefs = getSharedPreferences("sharedPreference", Context.MODE_PRIVATE);
        // 0.0 means no version was ever stored, that is, the first launch with this preference
        // file.
        float noAdsVersion = prefs.getFloat("version", 0.0f);

        // The version name is read as a float, e.g. versionName 2.4 gives 2.4f.
        float newVersion = Float.parseFloat(AppUtils.getAppVersionName(this));
        if (noAdsVersion != 0) {
            //the app was updated to a new version
            if (noAdsVersion != newVersion) {
                LogoutTask logoutTask = new LogoutTask(null);
                logoutTask.execute(this);
                //make sure new version code is saved
                PrefsUtil.setFloat(this, "version", newVersion);
            }
        } else {
            // The first launch only records the version, without logging out.
            PrefsUtil.setFloat(this, "version", newVersion);
        }
    }

    /**
     * On API 24 (N) and lower, each preferences file is wrapped once in AsyncWritePreferences and
     * later calls for that name get the same wrapper, whatever mode is passed; newer versions get
     * the platform object directly.
     */
    @Override
    public final SharedPreferences getSharedPreferences(String name, int mode) {
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.N) {
            SharedPreferences sharedPreferences = super.getSharedPreferences(name, mode);
            // One wrapper per preferences file name
            HashMap instances = (HashMap) AsyncWritePreferences.Companion.getInstances();
            Object preferences = instances.get(name);
            if (preferences == null) {
                preferences = new AsyncWritePreferences(sharedPreferences, name);
                instances.put(name, preferences);
            }
            return (SharedPreferences) preferences;
        } else {
            return super.getSharedPreferences(name, mode);
        }

    }

    /**
     * One listener shared by every Chartboost banner, built on the first getChartboostBanner call;
     * its logging switch chartboostLogEnabled is read from preferences only at that moment.
     */
    public ChartboostBannerListener chartboostListener;

    /**
     * Returns the cached Chartboost banner for a unit, creating, caching and storing it on first
     * request; it returns null for an empty unit id or if creation throws. Later calls for the
     * same unit return the first banner even when the size differs.
     */
    public final ChartboostBanner getChartboostBanner(String adUnitId, BannerSize size) {

        if (adUnitId == null || adUnitId.length() == 0) {
            return null;
        }

        // Keys are made per app version: unit "listing" becomes "listing_3.1" under versionName
        // 3.1, and that full string is both the cache key and the location passed to Chartboost.
        adUnitId = adUnitId + "_" + AppUtils.getAppVersionName(this);

        if (chartboostListener == null) {
            try {
                // Read once here, so changing the preference later has no effect on this listener.
                chartboostLogEnabled = PrefsUtil.getBoolean(this, "chartboost_banner_log", false);
                chartboostListener = new ChartboostBannerListener() {
                    @Override
                    public void onAdCached(ChartboostCacheEvent chartboostCacheEvent,
                                           ChartboostCacheError chartboostCacheError) {
                        // Failures are always logged with the error text; successes are logged
                        // only when chartboost_banner_log was on.
                        if (chartboostCacheError != null) {
                            chartboostErrorCount++;
                            AppUtils.logFirebaseEventWithParam(MyApplication.this, "ChartboostBannerListener_onAdCachedFail", "error", chartboostCacheError.toString());
                        } else {
                            if(MyApplication.this.chartboostLogEnabled) {
                                AppUtils.logFirebaseEvent(MyApplication.this, "ChartboostBannerListener_onAdCached");
                            }
                        }
                    }

                    @Override
                    public void onAdClicked(ChartboostClickEvent chartboostClickEvent,
                                            ChartboostClickError chartboostClickError) {
                        if (chartboostClickError != null) {
                            AppUtils.logFirebaseEventWithParam(MyApplication.this, "ChartboostBannerListener_onAdClickedFail", "error", chartboostClickError.toString());
                        } else {
                            if(MyApplication.this.chartboostLogEnabled) {
                                AppUtils.logFirebaseEvent(MyApplication.this, "ChartboostBannerListener_onAdClicked");
                            }
                        }
                    }

                    @Override
                    public void onAdShown(ChartboostShowEvent chartboostShowEvent,
                                          ChartboostShowError chartboostShowError) {
                        if (chartboostShowError != null) {
                            AppUtils.logFirebaseEventWithParam(MyApplication.this, "ChartboostBannerListener_onAdShownFail", "error", chartboostShowError.toString());
                        } else {
                            if(MyApplication.this.chartboostLogEnabled) {
                                AppUtils.logFirebaseEvent(MyApplication.this, "ChartboostBannerListener_onAdShown");
                            }
                        }
                    }

                };
            } catch (Exception e) {
                // If building the listener throws, the field stays null and the next call tries
                // again.
                Reports.logAdException(e);
            }
        }
        try {
            ChartboostBanner banner = (ChartboostBanner) adViews.get(adUnitId);

            if (banner == null) {
                banner = new ChartboostBanner(this, adUnitId, size, chartboostListener);
                // Content is fetched right away but automatic refresh is turned off, so no new ads
                // rotate in on their own.
                banner.cache();
                banner.setAutomaticallyRefreshesContent(false);
                adViews.put(adUnitId, banner);
            }
            return banner;
        } catch (Exception e) {
            Reports.logAdException(e);
            return null;
        }
    }

    /**
     * True only when isWebRtcAvailable() and the inherited session is non-null; a null session is
     * also logged to Firebase as signalingClient_null.
     */
    public final boolean isSignalingReady() {
        if (session == null) {
            AppUtils.logFirebaseEvent(this, "signalingClient_null");
        }
        return isWebRtcAvailable() && session != null;
    }

    /**
     * Returns the single MREC MaxAdView for a unit, creating and loading it on first request, and
     * moves it into adContainer when one is given. It returns null for an empty unit, before
     * AppLovin initialization has started, above 10 net failures, or on any exception.
     */
    public final MaxAdView getALMRECAd(String adUnitId, LinearLayout adContainer) {

        if (adUnitId == null || adUnitId.length() == 0) {
            return null;
        }

        if (!appLovinInitialized) {
            Reports.breadcrumb("getALMRECAd returning null not initialized");
            return null;
        }

        if (appLovinErrorCount > 10) {
            Reports.breadcrumb("getALMRECAd returning null fatal");
            return null;
        }
        try {
            MaxAdView adView = (MaxAdView) adViews.get(adUnitId);
            if (adView == null) {
                adView = new MaxAdView(adUnitId, MaxAdFormat.MREC, this);
                adView.setListener(this);

                // MREC width and height are 300 and 250 dp respectively
                int widthPx = AppLovinSdkUtils.dpToPx(this, 300);
                int heightPx = AppLovinSdkUtils.dpToPx(this, 250);

                adView.setLayoutParams(new FrameLayout.LayoutParams(widthPx, heightPx));
                // Auto refresh is paused at once so the preloaded MREC does not rotate ads while
                // off screen; getALMRECAd never restarts it.
                adView.setExtraParameter("allow_pause_auto_refresh_immediately", "true");
                adView.stopAutoRefresh();

                adView.loadAd();
                adViews.put(adUnitId, adView);
            }

            // A view can have only one parent, so the MREC is taken out of the container it last
            // sat in before being added elsewhere; with a null adContainer it is only detached.
            if (adView.getParent() != null) {
                ViewGroup container = (ViewGroup) adView.getParent();
                container.removeView(adView);
            }

            if (adContainer != null) {
                // The target container is emptied first, so the ad is its only child.
                adContainer.removeAllViews();
                adContainer.addView(adView);
                adContainer.setVisibility(View.VISIBLE);
            }

            return adView;
        } catch (Exception e) {
            Reports.logAdLoadException(e);
            return null;
        }

    }

    /**
     * Creates and loads a new AdMob banner for the given string resource unit and stores it in
     * bannerAdViews, replacing any earlier banner for that unit.
     */
    public final void loadAdmobBanner(Activity activity, int bannerAdUnit) {
        AdView adView = new AdView(activity);
        // When canShowBanner is false the fixed SMART_BANNER size is used; otherwise an anchored
        // adaptive size for the current width in dp.
        if (!HtmlUtils.canShowBanner(activity)) {
            adView.setAdSize(AdSize.SMART_BANNER);
        } else {
            DisplayMetrics displayMetrics = getResources().getDisplayMetrics();

            int adWidthPixels = displayMetrics.widthPixels;

            // On API 30 and newer the width of the activity's current window is used instead of
            // the display width, which differs in split-screen or multi-window.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                android.view.WindowMetrics metrics = activity.getWindowManager().getCurrentWindowMetrics();
                adWidthPixels = metrics.getBounds().width();
            }

            float density = displayMetrics.density;
            // Pixels become dp by dividing by density: 1080 px at density 2.625 gives 411 dp, the
            // cast truncating 411.43.
            int adWidth = (int) (adWidthPixels / density);
            adView.setAdSize(AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this, adWidth));
        }

        adView.setAdUnitId(getString(bannerAdUnit));
        // The listener sets the view's tag to TRUE on load and clears it on failure.
        adView.setAdListener(new ProfileBannerAdListener(adView, activity));
        adView.loadAd(AppUtils.buildAdRequest());
        bannerAdViews.put(bannerAdUnit, adView);
    }

    /**
     * Sets up ads once per process from the first activity that calls it, then starts AppLovin in
     * a separately guarded block; both blocks are skipped on devices matched by isHideAdsDevice.
     */
    public final void initAds(Activity activity) {
        if(!adsInitialized) {
            // The flag is set before any work, so a later call never repeats this block, even if a
            // step below throws.
            adsInitialized = true;

            if (isHideAdsDevice()) {
                // Returning here also skips the AppLovin block below.
                return;
            }

            try{
                AudienceNetworkAds.buildInitSettings(getApplicationContext())
                        .withInitListener(new AudienceNetworkInitListener())
                        .initialize();
            } catch (Exception e) {
                Reports.reportException("logFANException", e);
            }

            MobileAds.initialize(activity);

            // The photo pager ad frequency comes from preferences here and may later be
            // overwritten by setParamsFromSession.
            photoAdFrequency = PrefsUtil.getInt(activity, 1, "photo_ad_freq");

            //start loading ads
            loadPhotosInterstitial(activity);
            // preloadInterstitial starts a logout interstitial load only when none is held and ads
            // are not disabled.
            preloadInterstitial(activity);



            try {

                // The exit-dialog ad is built only when ads are not disabled, quit_ad is set and
                // AppUtils.isMediumScreen is true. Extra-large screens get a 300x250 medium
                // rectangle, others a 250x250 custom size.
                if (!PrefsUtil.hasNoAds(activity, this) && PrefsUtil.getBoolean(activity, "quit_ad", false) && AppUtils.isMediumScreen(activity)) {
                    exitAdView = new AdView(activity);

                    if (AppUtils.isExtraLargeScreen(activity)) {
                        exitAdView.setAdSize(AdSize.MEDIUM_RECTANGLE);
                    } else {
                        exitAdView.setAdSize(new AdSize(250, 250));
                    }
                    exitAdView.setAdUnitId(getString(R.string.exit_dialog_ad_unit_id));
                    exitAdView.setAdListener(new ExitAdListener(activity, this));
                    exitAdView.loadAd(AppUtils.buildAdRequest());
                }
            } catch (Exception e) {
                Reports.logBannerException(e);
            }

            // loadProfileBoxAd creates the profile box view only while none exists and only when
            // admob_similar_ad is enabled.
            loadProfileBoxAd(activity);

            //profile banner ads
            if (HtmlUtils.canShowBanner(activity) && !PrefsUtil.hasNoBannerAds(activity, this)) {
                try {
                    // Three banners, for the general, profile and photos units, are each stored in
                    // bannerAdViews by resource id; a throw from an earlier one skips those after
                    // it.
                    loadAdmobBanner(activity, R.string.banner_ad_unit_id);
                    loadAdmobBanner(activity, R.string.banner_ad_unit_id_profile);
                    loadAdmobBanner(activity, R.string.banner_ad_unit_id_photos);
                } catch (Exception e) {
                    Reports.logBannerException(e);
                }
            }

            try {
                // Audience Network is initialized a second time here, this time without an init
                // listener.
                AudienceNetworkAds.initialize(activity);
            } catch (Exception e) {
                Reports.reportException("logFANException", e);
            }

            try {
                // getInstance makes sure the manager exists before loadAd. A rewarded ad is
                // requested only while launchCount is 3 or less, and only when interstitials may
                // be shown or has_rewarded_msg is set.
                RewardedAdManager.getInstance();
                try {
                    if (launchCount <= 3) {
                        if (PrefsUtil.shouldShowInterstitial(activity, this) || PrefsUtil.getBoolean(activity, "has_rewarded_msg", false)) {
                            RewardedAdManager.loadAd(activity);
                        }
                    }
                } catch (Exception e) {
                    Reports.logRewardedException(e);
                }
            } catch (Exception e) {
                Reports.logRewardedException(e);
            }
        }

        // The flag is set before initializeSdk, so from this point the AppLovin getters treat the
        // SDK as ready, before onSdkInitialized has run.
        if (!appLovinInitialized && !isHideAdsDevice()) {
            try {
                appLovinInitialized = true;
                AppLovinSdk.getInstance(activity).setMediationProvider("max");
                AppLovinSdk.initializeSdk(activity, new AppLovinSdk.SdkInitializationListener() {
                    @Override
                    public void onSdkInitialized(AppLovinSdkConfiguration appLovinSdkConfiguration) {

                        try {
                            // If music is playing when the SDK finishes starting, AppLovin ads are
                            // muted; a failure to query audio counts as not playing.
                            boolean isAudioPlaying;
                            try {
                                isAudioPlaying = ((AudioManager) activity.getSystemService(Context.AUDIO_SERVICE)).isMusicActive();
                            } catch (Exception e) {
                                Reports.reportException("logAudioStatusException", e);
                                isAudioPlaying = false;
                            }
                            if (isAudioPlaying) {
                                AppLovinSdk.getInstance(activity).getSettings().setMuted(true);
                            }
                        } catch (Exception e) {
                            Reports.logAdLoadException(e);
                        }

                        // Targeting and banner preloading happen only if at least one AppLovin
                        // placement is enabled: the general banner, the listing or the message
                        // page.
                        boolean isAlBannerOrProfileBannerEnabled = PrefsUtil.isAlBannerEnabled(activity)
                                || PrefsUtil.getBoolean(activity, "al_listing", false)
                                || PrefsUtil.getBoolean(activity, "al_message_page_ads", false);

                        if (isAlBannerOrProfileBannerEnabled) {

                            // 0 means no birth year; it is only passed on when positive.
                            Integer ageOfUser = 0;

                            try {
                                int age = -1;
                                try {
                                    // The stored "age" session value is parsed as a whole number;
                                    // a missing or non-numeric value leaves -1, so no birth year
                                    // is sent.
                                    age = Integer.parseInt(PrefsUtil.getString(activity, "age", "session_Prefs"));
                                } catch (Exception e) {
                                    // age stays unknown
                                }
                                if (age >= 0) {
                                    // ageOfUser therefore holds a year of birth, not an age: an
                                    // age of 30 gives the current year minus 30.
                                    ageOfUser = Calendar.getInstance().get(Calendar.YEAR) - age;
                                }
                            } catch (Exception e) {
                                Reports.logAdLoadException(e);
                            }

                            try {
                                boolean isMaleUser = AppUtils.isMale(activity);
                                // Gender is always sent, as FEMALE for every user for whom isMale
                                // is false.
                                AppLovinSdk.getInstance(activity).getTargetingData().setGender(isMaleUser ? AppLovinGender.MALE : AppLovinGender.FEMALE);

                                if (ageOfUser > 0) {
                                    AppLovinSdk.getInstance(activity).getTargetingData().setYearOfBirth(ageOfUser);
                                }

                                if (PrefsUtil.isAlBannerEnabled(getApplicationContext())) {
                                    // With a null container each banner is created, loaded and
                                    // cached in adViews with auto refresh paused, ready for a
                                    // later showAppLovinBanner call with a real container.
                                    showAppLovinBanner(activity.getString(R.string.applovin_profile_banner), activity, null);
                                    showAppLovinBanner(activity.getString(R.string.applovin_banner), activity, null);
                                    showAppLovinBanner(activity.getString(R.string.applovin_photo_banner), activity, null);
                                }

                                Context applicationContext = getApplicationContext();
                                // The message-page banner is preloaded only on screens at least
                                // 1000 px tall and when al_message_page_ads is set.
                                if (applicationContext.getResources().getDisplayMetrics().heightPixels >= 1000
                                        && PrefsUtil.getBoolean(applicationContext, "al_message_page_ads", false)) {
                                    showAppLovinBanner(activity.getString(R.string.applovin_msg_banner), activity, null);
                                }
                            } catch (Exception e) {
                                Reports.logAdLoadException(e);
                            }
                        }
                    }
                });
            } catch (Exception e) {
                Reports.logAdLoadException(e);
            }
        }
    }

    /**
     * Returns the single AppLovin banner for a unit, creating and loading it on first request.
     * With a container it is attached there with auto refresh running; with null it is only
     * preloaded, or detached and paused. It returns null under the same conditions as getALMRECAd.
     */
    public final MaxAdView showAppLovinBanner(String unitId, Activity activity, ViewGroup bannerAdContainer) {
        if (unitId == null || unitId.length() == 0) {
            return null;
        }
        if (!appLovinInitialized) {
            return null;
        }

        if (appLovinErrorCount > 10) {
            return null;
        }
        try {
            MaxAdView banner = (MaxAdView) adViews.get(unitId);
            if (banner == null) {
                banner = new MaxAdView(unitId, this);
                banner.setListener(this);

                int bannerHeight;
                // With al_adaptive the first height comes from the SDK's adaptive banner size for
                // this activity, and onAdLoaded later resizes the banner to the loaded ad's
                // height; otherwise the fixed banner_height dimension is used.
                if (PrefsUtil.getBoolean(this, "al_adaptive", false)) {
                    // Convert the size from DP to pixels before setting it on the view layout params
                    bannerHeight = AppLovinSdkUtils.dpToPx(this, MaxAdFormat.BANNER.getAdaptiveSize(activity).getHeight());
                    banner.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, bannerHeight));

                    // Enable adaptive banners
                    banner.setExtraParameter("adaptive_banner", "true");
                } else {
                    bannerHeight = getResources().getDimensionPixelSize(R.dimen.banner_height);
                    banner.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, bannerHeight));
                }

                // The grey background shows behind the banner while it has no ad content.
                banner.setBackgroundColor(getResources().getColor(R.color.lighter_grey_color));

                banner.loadAd();
                adViews.put(unitId, banner);
            }

            // Detach the banner from its previous parent before adding it again
            if (banner.getParent() != null) {
                ViewGroup container = (ViewGroup) banner.getParent();
                container.removeView(banner);
            }

            if (bannerAdContainer != null) {
                // Refresh runs only while the banner sits in a container; a preload with a null
                // container pauses it immediately.
                banner.startAutoRefresh();
                bannerAdContainer.removeAllViews();
                bannerAdContainer.addView(banner);
                bannerAdContainer.setVisibility(View.VISIBLE);
            } else {
                banner.setExtraParameter("allow_pause_auto_refresh_immediately", "true");
                banner.stopAutoRefresh();
            }
            return banner;
        } catch (Exception e) {
            Reports.logAdLoadException(e);
            return null;
        }
    }

    /**
     * Requests a new profile box ad only when none is loaded, ads are not disabled,
     * admob_similar_ad is on and there have been at most 5 net failures; a request already in
     * flight is left to finish.
     */
    public final void refreshProfileBoxAd(Context context) {
        try {
            if (!profileBoxAdLoaded && !PrefsUtil.hasNoAds(context, this) && PrefsUtil.getBoolean(context, "admob_similar_ad", false) && profileBoxFailCount <= 5) {
                if(profileBoxAdView.isLoading()) {
                    return;
                }
                profileBoxAdView.loadAd(AppUtils.buildAdRequest());
            }
        } catch (Exception e) {
            Reports.logBannerException(e);
        }

    }

    /**
     * Builds the 300x250 profile box AdView only while profileBoxAdView is null, and immediately
     * requests the first ad through refreshProfileBoxAd.
     */
    public final void loadProfileBoxAd(Context context) {
        try {
            if (profileBoxAdView == null && !PrefsUtil.hasNoAds(context, this) && PrefsUtil.getBoolean(context, "admob_similar_ad", false)) {
                profileBoxAdView = new AdView(context);
                profileBoxAdView.setAdSize(AdSize.MEDIUM_RECTANGLE);
                profileBoxAdView.setAdUnitId(getString(R.string.banner_ad_unit_id_profile_box));
                profileBoxAdView.setAdListener(new ProfileBoxAdListener(context, this));
                refreshProfileBoxAd(context);
            }
        } catch (Exception e) {
            Reports.logBannerException(e);
        }
    }

    /**
     * Decides whether ads are suppressed on this device by matching Build.MODEL, ignoring case,
     * against a fixed list of models. The answer is cached through hideAdsChecked, so a match is
     * reported only once per process; a null model counts as not hidden.
     */
    public final boolean isHideAdsDevice() {
        if(hideAdsChecked) {
            return hideAdsDevice;
        }
        hideAdsChecked = true;
        String model = Build.MODEL;
        if (model != null) {
            if (model.equalsIgnoreCase("SM-A107F") || model.equalsIgnoreCase("SM-A125F") || model.equalsIgnoreCase("M2006C3MG")
                        || model.equalsIgnoreCase("SM-A013G") || model.equalsIgnoreCase("SM-A022F")
                    || model.equalsIgnoreCase("SM-G7102")
                    || model.equalsIgnoreCase("PGN522")
                    || model.equalsIgnoreCase("HWLDN-Q")
                    || model.equalsIgnoreCase("HWDUB-Q")) {
                hideAdsDevice = true;
                Reports.reportProblem("isHideAdsDevice", "isHideAdsDevice");
            } else {
                hideAdsDevice = false;
            }
        } else {
            hideAdsDevice = false;
        }
        return hideAdsDevice;
    }

    /**
     * Session.saveUserSession hands each new user session here: the photo pager's ad settings are
     * kept in memory (photo_ads, photo_ad_freq), the old values staying where the session has none.
     */
    public final void setParamsFromSession(JSONObject session) {
        photoAdsEnabled = session.optBoolean("photo_ads", photoAdsEnabled);
        photoAdFrequency = session.optInt("photo_ad_freq", photoAdFrequency);
    }

    /**
     * Signs into Firebase with the custom token only when both values are present and either no
     * user is signed in or the signed-in user has a different uid. It then replaces the auth state
     * listener with a new AuthStateWatcher, even when no sign-in was attempted.
     */
    public final void signInFirebase(String userId, String authToken) {

        if (userId != null && authToken != null) {
            //sign in with the custom token unless this user is already signed in
            FirebaseAuth auth = null;
            boolean signInNeeded = false;
            try {
                auth = FirebaseAuth.getInstance();
                FirebaseUser fireBaseUser = auth.getCurrentUser();
                // Example: a current uid "42" and a userId "42" mean no new sign-in, while a
                // userId "43" signs in again with the token.
                signInNeeded = fireBaseUser == null || !fireBaseUser.getUid().equals(userId);
            } catch (Exception e) {
                Reports.logFirebaseException(e);
            }
            if (signInNeeded) {
                try {
                    auth.signInWithCustomToken(authToken).addOnCompleteListener(new FirebaseSignInListener());
                } catch (Exception e) {
                    Reports.reportException("logFirebaseAuthSignInException", e);
                }
            }
        }
        //re-register the auth state listener
        try {
            // The old listener is removed first, so repeated logins leave only one
            // AuthStateWatcher attached through authListener.
            if (authListener != null) {
                FirebaseAuth.getInstance().removeAuthStateListener(authListener);
                authListener = null;
            }
            authListener = new AuthStateWatcher(this);
            FirebaseAuth.getInstance().addAuthStateListener(authListener);
        } catch (Exception e) {
            Reports.logFirebaseException(e);
        }
    }

    /**
     * Signs into Firebase after a login response only when data.success is true and the account
     * status is neither suspended nor rejected, ignoring case; any exception is logged and skips
     * sign-in.
     */
    public final void handleLoginResponse(Response signInRestResponse, JSONObject resPayload, String accStatus) {

        boolean isRegistered;

        try {
            isRegistered = signInRestResponse.data.getBoolean("success");

            if (isRegistered && !accStatus.equalsIgnoreCase("suspended") && !accStatus.equalsIgnoreCase("rejected")) {
                // A missing userid or fir_token becomes null, in which case signInFirebase skips
                // sign-in but still re-registers the auth listener.
                String uid = resPayload.has("userid") ? resPayload.getString("userid") : null;
                String firToken = resPayload.has("fir_token") ? resPayload.getString("fir_token") : null;
                signInFirebase(uid, firToken);
            }
        } catch (Exception e) {
            Reports.logFirebaseException(e);
        }
    }

    /**
     * Starts a new photos interstitial load on each call unless more than 5 loads in a row have
     * failed. A success stores the ad and resets the count; a failure clears the field. Six
     * straight failures leave the count at 6, after which calls return at once unless the count is
     * reset.
     */
    public final void loadPhotosInterstitial(Context context) {

        try {

            if (interstitialFailCount > 5) {
                return;
            }

            InterstitialAd.load(context, context.getString(R.string.interstitial_ad_unit_id), AppUtils.buildAdRequest(), new InterstitialAdLoadCallback() {
                @Override
                public void onAdFailedToLoad(LoadAdError loadAdError) {
                    AppUtils.logFirebaseEventWithParam(MyApplication.this, "admob_fail_photos_interstitial", "error", loadAdError.toString());
                    photosInterstitialAd = null;
                    interstitialFailCount++;
                }

                @Override
                public void onAdLoaded(InterstitialAd interstitialAd) {
                    photosInterstitialAd = interstitialAd;
                    interstitialFailCount = 0;
                }
            });

        } catch (Exception e) {
            Reports.reportException("logInterstitialException", e);
        }

    }

    /**
     * Loads a logout interstitial only when none is held yet; when ads are disabled it drops the
     * held one instead.
     */
    public final void preloadInterstitial(Context context) {
        if (PrefsUtil.hasNoAds(context, this)) {
            logoutInterstitialAd = null;
        } else {
            try {
                if (logoutInterstitialAd != null) {
                    return;
                }
                loadLogoutInterstitial(context);
            } catch (Exception e) {
                Reports.reportException("logInterstitialException", e);
            }
        }
    }

    /**
     * Unlike preloadInterstitial, this always starts a new load, with logout_alt_ads choosing the
     * alternate unit. The result replaces the held ad when it arrives, and a failure clears it.
     */
    public final void loadLogoutInterstitial(Context context) {

        if (PrefsUtil.hasNoAds(context, this)) {
            logoutInterstitialAd = null;
            return;
        }

        try {
            String adUnit = PrefsUtil.getBoolean(this, "logout_alt_ads", false) ?
                    getString(R.string.interstitial_logout_alt) :
                    getString(R.string.interstitial_logout);
            InterstitialAd.load(context, adUnit, AppUtils.buildAdRequest(), new InterstitialAdLoadCallback() {
                @Override
                public void onAdFailedToLoad(LoadAdError loadAdError) {
                    AppUtils.logFirebaseEventWithParam(MyApplication.this, "admob_fail_logout_interstitial", "error", loadAdError.toString());
                    logoutInterstitialAd = null;
                }

                @Override
                public void onAdLoaded(InterstitialAd interstitialAd) {
                    logoutInterstitialAd = interstitialAd;
                }
            });

        } catch (Exception e) {
            Reports.reportException("logInterstitialException", e);
        }
    }

    /**
     * Shows the held logout interstitial and forgets it. When none is ready it calls the
     * callback's onAdDismissedFullScreenContent directly, so the caller continues as if an ad had
     * been closed. Either way a replacement load starts.
     */
    public final void showLogoutInterstitial(Activity activity, FullScreenContentCallback callback) {

        try {
            if (logoutInterstitialAd != null) {
                logoutInterstitialAd.setFullScreenContentCallback(callback);
                logoutInterstitialAd.show(activity);
                // Cleared right after show, so the same ad object is not shown twice.
                logoutInterstitialAd = null;
            } else {
                callback.onAdDismissedFullScreenContent();
            }
            loadLogoutInterstitial(activity);
        } catch (Exception e) {
            Reports.reportException("logInterstitialException", e);
        }
    }

    /**
     * Each successful AppLovin load takes one off appLovinErrorCount, never going below 0, so the
     * getters can resume; for example 11 becomes 10 and the > 10 check passes again.
     */
    @Override
    public final void onAdLoaded(MaxAd ad) {
        int errorCount = appLovinErrorCount;
        if (errorCount > 0) {
            appLovinErrorCount = errorCount - 1;
        }
        try {
            MaxAdFormat format = ad.getFormat();
            // Adaptive banners are resized to the loaded ad's height, converted from dp to pixels;
            // the view is found by unit id in adViews.
            if (format.equals(MaxAdFormat.BANNER) && PrefsUtil.getBoolean(this, "al_adaptive", false)) {

                int height = ad.getSize().getHeight();

                String unitId = ad.getAdUnitId();
                MaxAdView banner = (MaxAdView) adViews.get(unitId);
                int bannerHeight = AppLovinSdkUtils.dpToPx(this, height);
                banner.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, bannerHeight));
            }
        } catch (Exception e) {
            Reports.logAdLoadException(e);
        }
    }

    /**
     * The breadcrumb records the count before this failure; each failure adds one, and once the
     * count passes 10 no new AppLovin views are created.
     */
    @Override
    public final void onAdLoadFailed(String adUnitId, MaxError error) {
        if (error != null) {
            AppUtils.logFirebaseEventWithParam(this, "AL_fail", "error", error.toString());
        } else {
            AppUtils.logFirebaseEvent(this, "AL_fail");
        }
        Reports.breadcrumb("AL_fail_" + appLovinErrorCount);
        ++appLovinErrorCount;
    }


    /**
     * This callback and the four after it are required by MaxAdViewAdListener and do nothing.
     */
    @Override
    public final void onAdClicked(MaxAd ad) {

    }

    @Override
    public final void onAdDisplayed(MaxAd ad) {

    }

    @Override
    public final void onAdHidden(MaxAd ad) {

    }

    @Override
    public final void onAdCollapsed(MaxAd ad) {

    }

    @Override
    public final void onAdExpanded(MaxAd ad) {

    }

    /**
     * Display failures are only logged and do not change appLovinErrorCount.
     */
    @Override
    public final void onAdDisplayFailed(MaxAd ad, MaxError error) {
        if (error != null) {
            AppUtils.logFirebaseEventWithParam(this, "AL_display_fail", "error", error.toString());
        } else {
            AppUtils.logFirebaseEvent(this, "AL_display_fail");
        }
    }


}
