package com.brireza.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.ConscryptMode;
import org.robolectric.annotation.LooperMode;

import app.ads.RewardedAdManager;
import com.brireza.Data.Session;
import com.brireza.helper.MyApplication;
import com.google.android.ump.UserMessagingPlatform;

import server.StubServer;
import start.AppHost;

/** Ads and consent jobs: the app's own ad code on the ad and consent stand-ins, filled and with no fill. */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
@ConscryptMode(ConscryptMode.Mode.OFF)
public class AdsJobTest {
    private StubServer server;
    private final ByteArrayOutputStream screens = new ByteArrayOutputStream();

    @Before
    public void startServer() throws Exception {
        server = StubServer.start(Integer.getInteger("stub.port", 8443));
        // Process-wide holders of the app and the stand-in start empty, as in a new process.
        RewardedAdManager.rewardedAd = null;
        UserMessagingPlatform.consentInformation = null;
    }

    @After
    public void stopServer() {
        System.clearProperty("stub.ads.nofill");
        server.stop();
    }

    private AppHost main() {
        AppHost host = AppHost.launch(new PrintStream(screens, true));
        host.play("tap login_btn");
        host.play("type email_edit_text selin@example.com");
        host.play("type password_edit_text selin123");
        host.play("tap login_btn");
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
}
