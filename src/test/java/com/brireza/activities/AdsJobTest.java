package com.brireza.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.ConscryptMode;
import org.robolectric.annotation.LooperMode;

import app.ads.RewardedAdManager;
import app.fragments.BannerAdFragment;
import com.brireza.Data.Session;
import com.brireza.helper.MyApplication;
import com.google.android.ump.UserMessagingPlatform;

import start.AppHost;

/** Ads and consent jobs: the app's own ad code on the ad and consent stand-ins, filled and with no fill. */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
@ConscryptMode(ConscryptMode.Mode.OFF)
public class AdsJobTest extends JobTest {
    @Before
    public void clearProcessHolders() throws Exception {
        // Process-wide holders of the app and the stand-in start empty, as in a new process.
        RewardedAdManager.rewardedAd = null;
        UserMessagingPlatform.consentInformation = null;
    }

    @After
    public void clearAdsSetting() {
        System.clearProperty("stub.ads.nofill");
    }

    private AppHost main() {
        return main("selin@example.com", "selin123");
    }

    private AppHost main(String email, String password) {
        AppHost host = logIn(email, password);
        assertEquals(screens.toString(), MainActivity.class, host.top().getClass());
        return host;
    }

    private MyApplication app() {
        return (MyApplication) RuntimeEnvironment.getApplication();
    }

    @Test
    public void startUpRoutesThroughConsentAndLoadsTheAds() {
        main();
        assertEquals(1, UserMessagingPlatform.getConsentInformation(app()).getConsentStatus());
        assertNotNull(app().photosInterstitialAd);
        assertNotNull(app().logoutInterstitialAd);
        assertNotNull(RewardedAdManager.rewardedAd);
    }

    @Test
    public void aRewardedVideoUnlocksTheNewestMembers() {
        AppHost host = main();
        host.play("menu android:home");
        host.play("row navigation_drawer_list 5");
        assertTrue(screens.toString(), screens.toString().contains("positive_btn \"Watch video\""));
        host.play("tap positive_btn");
        assertTrue(last(), last().startsWith("> tap positive_btn\n  [ad rewarded]\n"));
        assertTrue(screens.toString(), screens.toString().endsWith("  - \"Newest members\"\n"));
        assertNotNull(Session.getPersistPref(app(), "rewardNewest"));
        assertTrue(app().consentGiven);
    }

    @Test
    public void withNoFillTheVideoOfferEndsWithoutAReward() {
        System.setProperty("stub.ads.nofill", "true");
        AppHost host = main();
        assertNull(app().photosInterstitialAd);
        assertTrue(app().interstitialFailCount > 0);
        assertNull(RewardedAdManager.rewardedAd);
        host.play("menu android:home");
        host.play("row navigation_drawer_list 5");
        host.play("tap positive_btn");
        assertTrue(screens.toString(), screens.toString().endsWith("  - \"Newest members\"\n"));
        assertTrue(Session.getPersistPref(app(), "rewardNewest", "").isEmpty());
        assertFalse(app().consentGiven);
    }

    @Test
    public void withNoLogoutInterstitialSignOutStillEndsOnStart() {
        System.setProperty("stub.ads.nofill", "true");
        AppHost host = main();
        host.play("menu android:home");
        host.play("tap user_profile_btn");
        host.play("menu action_settings");
        host.play("row 7");
        host.play("tap positive_btn");
        assertNull(app().logoutInterstitialAd);
        assertEquals(screens.toString(), StartActivity.class, host.top().getClass());
    }

    /** The screen's banner fragment (R.id.adFragment) loaded its AdMob banner through the listener and shows it. */
    private void assertBannerShown(BannerAdFragment banner) {
        assertNotNull(screens.toString(), banner);
        assertTrue(banner.getClass().getName(), banner.bannerLoaded);
        assertEquals(android.view.View.VISIBLE, banner.adView.getVisibility());
    }

    @Test
    public void theBannerLoadsAndShowsOnMainAProfileAndItsPhotos() {
        AppHost host = main();
        BannerAdFragment mainBanner = ((MainActivity) host.top()).getAdFragment();
        assertTrue(mainBanner.bannerLoaded);
        // Home's grid shows listing ads in the banner's place; a list without them shows the banner again.
        assertTrue(mainBanner.adsHidden);
        host.play("menu android:home");
        host.play("row navigation_drawer_list 4");
        host.play("menu android:home");
        host.play("row navigation_drawer_list 3");
        assertBannerShown(mainBanner);
        host.play("link https://localhost/showprofile?id=102");
        UserProfileActivity profile = (UserProfileActivity) host.top();
        assertBannerShown(profile.getAdFragment());
        assertEquals(com.turkiye.turkiye.R.id.profile_adView, profile.getAdFragment().adView.getId());
        assertTrue(last(), last().contains("  profile_adView [ad banner]\n"));
        host.play("tap profile_pic_btn");
        assertEquals(screens.toString(), UserPhotosActivity.class, host.top().getClass());
        assertBannerShown(((UserPhotosActivity) host.top()).getAdFragment());
    }

    @Test
    public void withNoFillMainsBannerStaysUnloaded() {
        System.setProperty("stub.ads.nofill", "true");
        AppHost host = main();
        BannerAdFragment banner = ((MainActivity) host.top()).getAdFragment();
        assertFalse(banner.bannerLoaded);
        assertFalse(banner.chartboostShown);
    }

    @Test
    public void theInboxHidesMainsBannerAndShowsItsChartboostBanner() {
        // A config the server may send: Chartboost banners on.
        app().getSharedPreferences("sharedPreference", 0).edit().putBoolean("chartboost_banner", true).commit();
        AppHost host = main();
        host.play("menu android:home");
        host.play("row navigation_drawer_list 1");
        MainActivity main = (MainActivity) host.top();
        assertTrue(main.getAdFragment().adsHidden);
        androidx.fragment.app.Fragment inbox = main.getSupportFragmentManager().findFragmentById(com.turkiye.turkiye.R.id.container);
        BannerAdFragment inboxBanner = (BannerAdFragment) inbox.getChildFragmentManager().findFragmentById(com.turkiye.turkiye.R.id.inbox_ad_fragment);
        assertTrue(screens.toString(), inboxBanner.chartboostShown);
        assertEquals(android.view.View.VISIBLE, inboxBanner.fanNativeContainer.getVisibility());
    }

    @Test
    @org.robolectric.annotation.Config(qualifiers = "w480dp-h1000dp")
    public void aChatOnATallScreenShowsItsAppLovinBanner() {
        // A config the server may send: AppLovin's banner on the chat page (shown on screens of 1000 px or taller).
        app().getSharedPreferences("sharedPreference", 0).edit().putBoolean("al_message_page_ads", true).commit();
        AppHost host = main();
        host.play("link https://localhost/showprofile?id=102");
        host.play("tap profile_msg_btn");
        BannerAdFragment chatBanner = ((MessageDetailsActivity) host.top()).getAdFragment();
        assertFalse(screens.toString(), chatBanner.adsDisabled);
        assertTrue(chatBanner.useAppLovin);
        assertEquals(chatBanner.fanNativeContainer, chatBanner.maxAdView.getParent());
    }

    @Test
    @org.robolectric.annotation.Config(qualifiers = "w400dp-h800dp")
    public void leavingFromMainAsksToQuitWithTheExitAdInTheDialog() {
        // Hakan's session has photo_ads; the config has quit_ad, and this screen is tall enough for it.
        AppHost host = main("hakan@example.com", "hakan123");
        assertTrue(app().photoAdsEnabled);
        android.view.View exitAd = app().exitAdView;
        assertNotNull(exitAd);
        // The first back opens the drawer; with the drawer shown, back asks to quit.
        host.play("back");
        host.play("back");
        android.view.ViewGroup holder = (android.view.ViewGroup) exitAd.getParent();
        assertNotNull(screens.toString(), holder);
        assertEquals(com.turkiye.turkiye.R.id.adViewContainer, holder.getId());
        assertEquals(android.view.View.VISIBLE, holder.getVisibility());
        host.play("tap negative_btn");
        assertEquals(MainActivity.class, host.top().getClass());
        host.play("back");
        assertTrue(screens.toString(), exitAd.getParent() != null);
        host.play("tap positive_btn");
        assertNull(screens.toString(), host.top());
    }

    @Test
    @org.robolectric.annotation.Config(qualifiers = "w400dp-h800dp")
    public void withNoFillTheQuitDialogHasNoAd() {
        System.setProperty("stub.ads.nofill", "true");
        AppHost host = main("hakan@example.com", "hakan123");
        assertNull(app().exitAdView);
        host.play("back");
        host.play("back");
        String all = screens.toString();
        assertTrue(all, all.substring(all.lastIndexOf("> back")).contains("msgTxt \"Do you want to quit the app?\""));
        host.play("tap positive_btn");
        assertNull(screens.toString(), host.top());
    }
}
