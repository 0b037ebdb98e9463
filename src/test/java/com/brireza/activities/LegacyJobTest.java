package com.brireza.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;

import com.brireza.helper.SinchService;
import com.sinch.android.rtc.Sinch;
import com.sinch.android.rtc.SinchClient;
import com.sinch.android.rtc.calling.Call;
import com.sinch.android.rtc.calling.CallEndCause;
import com.sinch.android.rtc.calling.CallState;

import java.io.PrintStream;
import java.util.HashMap;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.ConscryptMode;
import org.robolectric.annotation.LooperMode;

import server.Member;
import start.AppHost;

/** The older layer's screens, each started by its intent (the host's `start` line), against the server stand-in. */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
@ConscryptMode(ConscryptMode.Mode.OFF)
public class LegacyJobTest extends JobTest {
    private String shown() {
        return screens.toString();
    }

    /** Logged in through the live start screen, as the legacy screens expect a session. */
    private AppHost loggedIn(String email, String password) {
        AppHost host = logIn(email, password);
        assertEquals(shown(), MainActivity.class, host.top().getClass());
        return host;
    }

    // ---- login, incomplete sign-up

    @Test
    public void legacyLoginOfAMemberOpensMain() {
        AppHost host = launch();
        host.play("start LoginActivity show_pwd=false");
        host.play("type email_edit_text emre@example.com");
        host.play("type password_edit_text emre123");
        host.play("tap login_btn");
        assertEquals(shown(), MainActivity.class, host.top().getClass());
    }

    @Test
    public void legacyLoginChecksTheFieldsThenShowsTheServersError() {
        AppHost host = launch();
        host.play("start LoginActivity show_pwd=false");
        host.play("tap login_btn");
        assertTrue(shown(), shown().contains("android:message \"Please enter your email address.\""));
        host.play("tap android:button2");
        host.play("type email_edit_text emre@example.com");
        host.play("type password_edit_text wrong");
        host.play("tap login_btn");
        assertEquals(shown(), LoginActivity.class, host.top().getClass());
        assertTrue(shown(), shown().contains("android:message \"Wrong e-mail or password.\""));
    }

    @Test
    public void aNewAddressLogsInIncompleteAndSignsOutToStart() {
        AppHost host = launch();
        host.play("start LoginActivity show_pwd=false");
        host.play("type email_edit_text newcomer@example.com");
        host.play("type password_edit_text newpass1");
        host.play("tap login_btn");
        assertEquals(shown(), LoginIncompleteActivity.class, host.top().getClass());
        host.play("tap logout_btn");
        assertEquals(shown(), StartActivity.class, host.top().getClass());
    }

    // ---- e-mail validation and change

    @Test
    public void emailValidationSendsTheLinkAndSendsItAgainOnce() {
        AppHost host = loggedIn("selin@example.com", "selin123");
        host.play("start EmailValidationActivity is_register=false");
        assertTrue(shown(), shown().contains("description_txt \"We sent a confirmation link to:\nselin@example.com\""));
        host.play("tap resend_email_btn");
        assertTrue(shown(), shown().contains("android:message \"The confirmation link was sent again.\""));
        host.play("tap android:button2");
        assertFalse(host.top().findViewById(com.brireza.R.id.resend_email_btn).isEnabled());
        assertEquals("2", member("selin@example.com").get("validation_sent"));
    }

    @Test
    public void whileRegisteringTheNewAddressReplacesTheOldOne() {
        AppHost host = loggedIn("selin@example.com", "selin123");
        host.play("start EmailValidationActivity is_register=false");
        host.play("tap change_email_btn");
        assertEquals(shown(), ChangeEmailActivity.class, host.top().getClass());
        host.play("tap change_email_btn");
        assertTrue(shown(), shown().contains("android:message \"Please enter your email address.\""));
        host.play("tap android:button2");
        host.play("type new_email_edit_text selin.new@example.com");
        host.play("tap change_email_btn");
        assertEquals(shown(), EmailValidationActivity.class, host.top().getClass());
        assertTrue(shown(), shown().contains("selin.new@example.com\""));
        assertEquals("selin.new@example.com", server.members.get("101").get("email"));
    }

    @Test
    public void outsideRegistrationTheChangeWaitsAndCanBeCancelled() {
        AppHost host = loggedIn("selin@example.com", "selin123");
        host.play("start ChangeEmailActivity is_registering=false");
        host.play("type new_email_edit_text selin.other@example.com");
        host.play("tap change_email_btn");
        assertEquals(shown(), MainActivity.class, host.top().getClass());
        assertEquals("selin.other@example.com", server.members.get("101").get("pending_email"));
        assertEquals("selin@example.com", server.members.get("101").get("email"));

        host.play("start ChangeEmailActivity is_registering=false");
        assertTrue(shown(), shown().contains("pending_note_text \"Waiting for confirmation : selin.other@example.com\""));
        host.play("tap cancel_email_change_btn");
        assertEquals(shown(), MainActivity.class, host.top().getClass());
        assertEquals("", server.members.get("101").get("pending_email"));
    }

    @Test
    public void anAddressInUseIsRefusedWithTheServersError() {
        AppHost host = loggedIn("selin@example.com", "selin123");
        host.play("start ChangeEmailActivity is_registering=true");
        host.play("type new_email_edit_text emre@example.com");
        host.play("tap change_email_btn");
        assertEquals(shown(), ChangeEmailActivity.class, host.top().getClass());
        assertTrue(shown(), shown().contains("android:message \"This e-mail address is already used.\""));
        host.play("tap android:button2");
        host.play("type new_email_edit_text selin@example");
        host.play("tap change_email_btn");
        assertTrue(shown(), shown().contains("android:button2 \"OK\""));
        assertEquals("selin@example.com", server.members.get("101").get("email"));
    }

    // ---- favourites pages as activities

    @Test
    public void favouritePagesListMyFavouritesAndWhoFavouritedMeAndEachMenuOpensTheOther() {
        AppHost host = loggedIn("selin@example.com", "selin123");
        host.play("start FavouritesActivity");
        assertEquals(shown(), FavouritesActivity.class, host.top().getClass());
        assertTrue(shown(), shown().contains("row 0:") && shown().contains("Emre"));
        host.play("menu action_who_fav_me");
        assertEquals(shown(), FavouritedMeActivity.class, host.top().getClass());
        assertTrue(shown(), shown().substring(shown().lastIndexOf("== com.brireza.activities.FavouritedMeActivity")).contains("row 1:"));
        host.play("menu action_my_favs");
        assertEquals(shown(), FavouritesActivity.class, host.top().getClass());
    }

    // ---- screens that only lead on

    @Test
    public void deactivateDoneLeadsBackToTheLoginStart() {
        AppHost host = loggedIn("selin@example.com", "selin123");
        host.play("start DeactivateDoneActivity isDelete=false");
        host.play("tap login_btn");
        assertEquals(shown(), StartActivity.class, host.top().getClass());
    }

    @Test
    public void registerDoneWelcomesAndOpensMain() {
        AppHost host = loggedIn("selin@example.com", "selin123");
        host.play("start RegisterDoneActivity");
        assertTrue(shown(), shown().contains("will_approve_txt \"Your profile is active.\""));
        host.play("tap home_btn");
        assertEquals(shown(), MainActivity.class, host.top().getClass());
    }

    @Test
    public void termsOfUseShowTheirText() {
        AppHost host = launch();
        host.play("start TermsOfUseSimpleActivity");
        assertTrue(shown(), shown().contains("terms_of_use_simple_txt \"By using this app"));
    }

    @Test
    public void registerChooseOpensTheEmailSignUp() {
        AppHost host = loggedIn("selin@example.com", "selin123");
        host.play("start RegisterChooseActivity");
        host.play("tap register_email_btn");
        assertTrue(shown(), shown().contains("== com.brireza.activities.RegisterActivity"));
    }

    // ---- Sinch calls

    /** Android creates the bound SinchService for the app's bindService; the user allows the microphone. */
    private AppHost withCallService() {
        Application app = RuntimeEnvironment.getApplication();
        SinchService service = Robolectric.buildService(SinchService.class).create().get();
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, SinchService.class),
                service.onBind(new Intent(app, SinchService.class)));
        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO);
        AppHost host = loggedIn("selin@example.com", "selin123");
        // A legacy fragment screen starts the call service as it opens.
        host.play("start ChangeEmailActivity is_registering=true");
        return host;
    }

    private Call emreCallsSelin(AppHost host) {
        return emreCallsSelin(host, false);
    }

    /** Emre's client, in this process, calls Selin (101), with video as his SinchService places one. */
    private Call emreCallsSelin(AppHost host, boolean video) {
        SinchClient emre = Sinch.getSinchClientBuilder().context(RuntimeEnvironment.getApplication()).userId("102").build();
        emre.start();
        shadowOf(Looper.getMainLooper()).idle();
        Map<String, String> headers = new HashMap<>();
        headers.put(SinchService.USER_NAME, "Emre");
        headers.put(SinchService.USER_ID, "102");
        if (video) {
            headers.put(SinchService.IS_VIDEO, "true");
        }
        Call call = video ? emre.getCallClient().callUserVideo("101", headers) : emre.getCallClient().callUser("101", headers);
        host.settle();
        return call;
    }

    @Test
    public void anIncomingCallRingsIsAnsweredAndEndsWhenTheCallerHangsUp() {
        AppHost host = withCallService();
        Call call = emreCallsSelin(host);
        assertEquals(shown(), IncomingCallScreenActivity.class, host.top().getClass());
        assertTrue(shown(), shown().contains("remoteUser \"Emre\""));
        host.play("tap answerButton");
        assertEquals(shown(), CallScreenActivity.class, host.top().getClass());
        assertEquals(CallState.ESTABLISHED, call.getState());
        assertTrue(shown(), shown().contains("callState \"ESTABLISHED\""));
        call.hangup();
        host.settle();
        assertEquals(shown(), ChangeEmailActivity.class, host.top().getClass());
    }

    @Test
    public void declineEndsTheCallerEnd() {
        AppHost host = withCallService();
        Call call = emreCallsSelin(host);
        host.play("tap declineButton");
        assertEquals(CallEndCause.DENIED, call.getDetails().getEndCause());
        assertEquals(shown(), ChangeEmailActivity.class, host.top().getClass());
    }

    @Test
    public void withoutTheMicrophoneAnswerAsksForItAndKeepsRinging() {
        AppHost host = withCallService();
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.RECORD_AUDIO);
        Call call = emreCallsSelin(host);
        host.play("tap answerButton");
        assertEquals(shown(), IncomingCallScreenActivity.class, host.top().getClass());
        assertEquals(CallState.PROGRESSING, call.getState());
    }

    private Member member(String email) {
        for (Member m : server.members.values()) {
            if (m.get("email").equals(email)) {
                return m;
            }
        }
        return null;
    }

    @Test
    public void blockOnTheRingingScreenBlocksTheCallerAndEndsTheCall() {
        AppHost host = withCallService();
        Call call = emreCallsSelin(host);
        host.play("tap blockButton");
        assertEquals(CallEndCause.DENIED, call.getDetails().getEndCause());
        assertEquals(shown(), ChangeEmailActivity.class, host.top().getClass());
        assertTrue(server.members.get("101").blocks.contains("102"));
    }

    @Test
    public void aVideoCallIsAnsweredWithVideoAndHungUpOnTheCallScreen() {
        AppHost host = withCallService();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.READ_EXTERNAL_STORAGE);
        Call call = emreCallsSelin(host, true);
        assertEquals(android.view.View.VISIBLE, host.top().findViewById(com.brireza.R.id.answerVideoButton).getVisibility());
        host.play("tap answerVideoButton");
        assertEquals(shown(), CallScreenActivity.class, host.top().getClass());
        assertEquals(CallState.ESTABLISHED, call.getState());
        assertEquals(android.view.View.GONE, host.top().findViewById(com.brireza.R.id.user_info).getVisibility());
        host.play("tap hangupButton");
        assertEquals(CallEndCause.HUNG_UP, call.getDetails().getEndCause());
        assertEquals(shown(), ChangeEmailActivity.class, host.top().getClass());
        // Started by intent for a call the client does not hold, the screens close at once.
        host.play("start CallScreenActivity CALL_ID=gone");
        host.play("start IncomingCallScreenActivity CALL_ID=gone");
        assertEquals(shown(), ChangeEmailActivity.class, host.top().getClass());
    }
}
