package com.brireza.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.app.NotificationManager;
import android.content.Intent;
import android.net.Uri;

import java.io.PrintStream;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.ConscryptMode;
import org.robolectric.annotation.LooperMode;

import com.brireza.NetworkStateReceiver;

import server.StubServer;
import start.AppHost;

/** Start screen, login by e-mail, Google and Facebook, forgot password, deactivated login, auto-login, no connection. */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
@ConscryptMode(ConscryptMode.Mode.OFF)
public class LoginJobTest extends JobTest {
    @After
    public void signInStandInsCancel() {
        System.clearProperty("stub.google.id_token");
        System.clearProperty("stub.facebook.token");
    }

    @Test
    public void theStartScreenShowsItsLinksAndNoPlayServicesDialog() {
        AppHost host = launch();
        assertFalse(screens.toString(), screens.toString().contains("Google Play services"));
        assertTrue(screens.toString(), screens.toString().contains("termsTV \"Terms of use\""));
        assertTrue(screens.toString(), screens.toString().contains("privacyTV \"Privacy policy\""));
        assertTrue(screens.toString(), screens.toString().contains("country_txt \"Turkey\""));
        host.play("tap termsTV");
        assertEquals(TermsOfUseActivity.class, host.top().getClass());
        assertTrue(last(), last().contains("web_view [page file:///android_asset/TermsOfUse.html] \"Terms of use You must be 18"));
        play(host, "back", "tap privacyTV");
        assertEquals(PrivacyPolicyActivity.class, host.top().getClass());
        assertTrue(last(), last().contains("web_view [page file:///android_asset/PrivacyPolicy.html] \"Privacy policy We store"));
    }

    @Test
    public void aMessageDialogShowsOnlyItsTextAndOk() {
        AppHost host = launch();
        play(host, "tap login_btn", "tap login_btn");
        assertTrue(last(), last().contains("[dialog]\n  iconIV [image email]\n  msgTxt \"Please enter your email address.\"\n  positive_btn \"OK\"\n"));
        assertFalse(last(), last().contains("negative_btn"));
        assertFalse(last(), last().contains("Do not show again"));
        assertFalse(last(), last().contains("date_picker"));
        host.play("tap positive_btn");
        assertFalse(last(), last().contains("[dialog]"));
    }

    @Test
    public void theSplashLogsInAgainWithTheStoredCredentials() {
        AppHost host = launch();
        play(host, "tap login_btn", "type email_edit_text emre@example.com", "type password_edit_text emre123", "tap login_btn");
        assertEquals(screens.toString(), MainActivity.class, host.top().getClass());
        AppHost again = launch();
        assertEquals(screens.toString(), MainActivity.class, again.top().getClass());
    }

    @Test
    public void aMailboxLinkOpensTheMainScreenOnTheMailbox() {
        AppHost host = launch();
        play(host, "tap login_btn", "type email_edit_text selin@example.com", "type password_edit_text selin123", "tap login_btn");
        AppHost link = AppHost.launch(new PrintStream(screens, true),
                new Intent(Intent.ACTION_VIEW, Uri.parse("https://localhost/mail_mailbox")));
        assertEquals(screens.toString(), MainActivity.class, link.top().getClass());
        assertEquals(10, link.top().getIntent().getIntExtra("selected_fragment", -1));
    }

    @Test
    public void withNotificationsOffTheRulesAskForThemBeforeRegistration() {
        shadowOf(RuntimeEnvironment.getApplication().getSystemService(NotificationManager.class)).setNotificationsEnabled(false);
        AppHost host = launch();
        play(host, "tap login_btn", "type email_edit_text oya@example.com", "type password_edit_text oya12345", "tap login_btn",
                "tap continue_btn");
        assertEquals(screens.toString(), GetNotifiedActivity.class, host.top().getClass());
        host.play("tap notify_on_btn");
        assertTrue(last(), last().contains("[permission] android.permission.POST_NOTIFICATIONS"));
        host.play("allow");
        assertEquals(screens.toString(), RegisterActivity.class, host.top().getClass());
    }

    @Test
    public void aGoogleLoginReachesMain() {
        System.setProperty("stub.google.id_token", "google-selin");
        AppHost host = launch();
        host.play("tap login_google_btn");
        assertEquals(screens.toString(), MainActivity.class, host.top().getClass());
    }

    @Test
    public void aFacebookLoginReachesMain() {
        System.setProperty("stub.facebook.token", "fb-emre");
        AppHost host = launch();
        host.play("tap login_fb_btn");
        assertEquals(screens.toString(), MainActivity.class, host.top().getClass());
    }

    @Test
    public void aCancelledGoogleSignInStaysOnStart() {
        AppHost host = launch();
        host.play("tap login_google_btn");
        assertEquals(screens.toString(), StartActivity.class, host.top().getClass());
    }

    @Test
    public void forgotPasswordChecksTheAddressThenSendsTheMail() {
        AppHost host = launch();
        play(host, "tap login_btn", "tap forgot_pwd_btn", "tap send_btn");
        assertTrue(last(), last().contains("[dialog]"));
        play(host, "tap positive_btn", "type email_edit_text emre@example.com", "tap send_btn");
        assertTrue(last(), last().contains("msgTxt \"We have sent you an email with instructions.\""));
        assertFalse(server.members.get("102").get("reset_token").isEmpty());
        host.play("tap positive_btn");
        assertEquals(screens.toString(), LoginLegacyActivity.class, host.top().getClass());
    }

    @Test
    public void aDeactivatedMemberReactivatesAndReachesMain() {
        AppHost host = launch();
        play(host, "tap login_btn", "type email_edit_text deniz@example.com", "type password_edit_text deniz123", "tap login_btn");
        assertEquals(screens.toString(), DeactivatedLoginActivity.class, host.top().getClass());
        host.play("tap activate_btn");
        assertEquals(screens.toString(), MainActivity.class, host.top().getClass());
        assertEquals("active", server.members.get("103").get("status"));
    }

    @Test
    public void aDeactivatedMemberOpeningTheAppAgainIsAskedToReactivate() {
        AppHost host = launch();
        play(host, "tap login_btn", "type email_edit_text deniz@example.com", "type password_edit_text deniz123", "tap login_btn");
        AppHost again = launch();
        assertEquals(screens.toString(), DeactivatedLoginActivity.class, again.top().getClass());
        again.play("tap activate_btn");
        assertEquals(screens.toString(), MainActivity.class, again.top().getClass());
    }

    @Test
    public void aDeactivatedMemberWhoStaysDeactivatedIsSignedOut() {
        AppHost host = launch();
        play(host, "tap login_btn", "type email_edit_text deniz@example.com", "type password_edit_text deniz123", "tap login_btn");
        assertTrue(last(), last().contains("This profile was deactivated on 2026-11-02."));
        host.play("tap deactivate_btn");
        assertEquals(screens.toString(), StartActivity.class, host.top().getClass());
    }

    @Test
    public void aSuspendedMemberWhoMayAppealGetsTheAppealLink() {
        AppHost host = launch();
        play(host, "tap login_btn", "type email_edit_text kemal@example.com", "type password_edit_text kemal123", "tap login_btn");
        assertTrue(last(), last().contains("msgTxt \"This profile is suspended.\"\n  positive_btn \"Appeal\"\n  negative_btn \"OK\""));
        host.play("tap positive_btn");
        assertTrue(last(), last().contains("(leaves the app: Intent { act=android.intent.action.VIEW")
                && last().contains(" https://support.example.com/appeal?id=104)"));
    }

    @Test
    public void anOutdatedAppAsksForTheUpdateInsteadOfLoggingIn() {
        System.setProperty("stub.min_version", "2");
        try {
            AppHost host = launch();
            play(host, "tap login_btn", "type email_edit_text selin@example.com", "type password_edit_text selin123", "tap login_btn");
            assertTrue(last(), last().contains("titleTxt \"Update\"\n  msgTxt \"This version is no longer supported. Please update the app.\""));
            host.play("tap positive_btn");
            assertTrue(last(), last().contains(" market://details?id=com.turkiye.turkiye)"));
            assertEquals(screens.toString(), LoginLegacyActivity.class, host.top().getClass());
        } finally {
            System.clearProperty("stub.min_version");
        }
    }

    @Test
    public void offlineTheSplashWaitsOnTheNoConnectionScreenAndLogsInOnceTheNetworkIsBack() {
        NetworkStateReceiver.connected = true;
        AppHost host = launch();
        play(host, "tap login_btn", "type email_edit_text selin@example.com", "type password_edit_text selin123", "tap login_btn",
                "offline", "start SplashActivity", "tap try_again_btn", "back");
        assertEquals(screens.toString(), NoConnectionActivity.class, host.top().getClass());
        host.play("online");
        assertEquals(screens.toString(), MainActivity.class, host.top().getClass());
    }

    /** Logged out, the splash goes on to the start screen whatever the network: the code starts the no-connection
     *  screen first (the splash's onResume) and the start screen on the configs' answer, so that one is on top. */
    @Test
    public void offlineWithNoOneLoggedInTheStartScreenComesOverTheNoConnectionScreen() {
        NetworkStateReceiver.connected = true;
        AppHost host = launch();
        play(host, "offline", "start SplashActivity");
        assertTrue(last(), last().matches("(?s).*== com.brireza.activities.NoConnectionActivity\n.*== com.brireza.activities.StartActivity\n.*"));
        assertEquals(screens.toString(), StartActivity.class, host.top().getClass());
        play(host, "online", "tap login_btn", "type email_edit_text selin@example.com", "type password_edit_text selin123",
                "tap login_btn");
        assertEquals(screens.toString(), MainActivity.class, host.top().getClass());
    }

    /** A server that never answers: the login stops waiting, and once the server answers again a second try logs in. */
    @Test
    public void aLoginTheServerNeverAnswersStopsWaitingAndCanBeTriedAgain() throws Exception {
        AppHost host = launch();
        play(host, "tap login_btn", "type email_edit_text selin@example.com", "type password_edit_text selin123");
        try (java.net.ServerSocket silent = silentServer()) {
            host.play("tap login_btn");
            assertFalse(lastScreen(), lastScreen().contains("[dialog]"));
        }
        server = StubServer.start(PORT);
        host.play("tap login_btn");
        assertEquals(screens.toString(), MainActivity.class, host.top().getClass());
    }
}
