package com.brireza.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.NotificationManager;
import android.content.Context;

import java.awt.image.BufferedImage;
import java.io.File;
import java.util.List;
import java.util.Map;

import javax.imageio.ImageIO;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.ConscryptMode;
import org.robolectric.annotation.LooperMode;

import server.Member;
import start.AppHost;

/** Settings and account jobs, from the e-mail login through My profile's settings menu, against a fresh server stand-in. */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
@ConscryptMode(ConscryptMode.Mode.OFF)
public class SettingsJobTest extends JobTest {
    @Rule
    public final TemporaryFolder folder = new TemporaryFolder();

    /** Logs in, opens My profile from the drawer, then the settings menu. */
    private AppHost settings(String email, String password) {
        AppHost host = logIn(email, password);
        host.play("menu android:home");
        host.play("tap user_profile_btn");
        host.play("menu action_settings");
        assertEquals(screens.toString(), SettingsActivity.class, host.top().getClass());
        return host;
    }

    private String out() {
        return screens.toString();
    }

    @Test
    public void notificationSettingsAreSavedAndReadBack() {
        AppHost host = settings("selin@example.com", "selin123");
        host.play("row 0");
        assertEquals(out(), NotificationSettingsActivity.class, host.top().getClass());
        host.play("tap push_btn");
        host.play("menu save_btn");
        assertEquals(out(), SettingsActivity.class, host.top().getClass());
        Member selin = server.members.get("101");
        assertEquals("0", selin.settings.get("push_msg"));
        assertEquals("1", selin.settings.get("email_msg"));
        host.play("row 0");
        // Read back: the screen's values come from the server's reply.
        assertTrue(out(), out().contains("row 0: - \"By e-mail\" | email_btn [button] [image notify_toggle] [selected] | - \"On the phone\" | push_btn [button] [image notify_toggle] | text \"New messages\""));
    }

    @Test
    public void notificationSettingsPromptToTurnNotificationsOnWhenTheyAreOff() {
        AppHost host = settings("selin@example.com", "selin123");
        shadowOf((NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE))
                .setNotificationsEnabled(false);
        host.play("row 0");
        assertTrue(out(), out().contains("msgTxt \"Notifications are off. You can turn them on in the app settings.\""));
        host.play("tap positive_btn");
        assertTrue(out(), out().contains("(leaves the app: Intent { act=android.settings.APP_NOTIFICATION_SETTINGS"));
    }

    @Test
    @SuppressWarnings("unchecked")
    public void contactUsWantsEightCharactersThenSendsTheComment() {
        AppHost host = settings("selin@example.com", "selin123");
        host.play("row 4");
        assertEquals(out(), ContactUsActivity.class, host.top().getClass());
        host.play("back");
        host.play("type comment_edit_txt short");
        host.play("tap send_btn");
        assertTrue(out(), out().contains("msgTxt \"Please write your message.\""));
        assertTrue(server.members.get("101").fields.get("comments") == null);
        host.play("back");
        host.play("type comment_edit_txt The chat screen does not scroll down.");
        host.play("tap send_btn");
        assertTrue(out(), out().contains("msgTxt \"Thank you for your feedback.\""));
        host.play("tap positive_btn");
        assertEquals(out(), SettingsActivity.class, host.top().getClass());
        Map<String, Object> comment = ((List<Map<String, Object>>) server.members.get("101").fields.get("comments")).get(0);
        assertEquals("The chat screen does not scroll down.", comment.get("txtcomments"));
        assertEquals("0", comment.get("type"));
    }

    @Test
    @SuppressWarnings("unchecked")
    public void contactUsUploadsAScreenshotFirstAndSendsItsName() throws Exception {
        BufferedImage shot = new BufferedImage(300, 300, BufferedImage.TYPE_INT_RGB);
        File file = folder.newFile("shot.jpg");
        ImageIO.write(shot, "jpg", file);
        AppHost host = settings("selin@example.com", "selin123");
        host.play("row 4");
        host.play("back");
        host.play("tap add_photo_btn");
        host.play("pick " + file.getPath());
        host.play("type comment_edit_txt The upload fails, see the screenshot.");
        host.play("tap send_btn");
        assertTrue(out(), out().contains("msgTxt \"Thank you for your feedback.\""));
        Map<String, Object> comment = ((List<Map<String, Object>>) server.members.get("101").fields.get("comments")).get(0);
        assertTrue(String.valueOf(comment.get("photos")), String.valueOf(comment.get("photos")).contains(".jpg"));
    }

    @Test
    public void contactUsShowsTheServersFatalMessageInstead() {
        server.members.get("101").fields.put("feedback_closed", "You have written to us too often today.");
        AppHost host = settings("selin@example.com", "selin123");
        host.play("row 4");
        assertEquals(out(), SettingsActivity.class, host.top().getClass());
        assertTrue(out(), out().contains("msgTxt \"You have written to us too often today.\""));
    }

    @Test
    @SuppressWarnings("unchecked")
    public void promoteUsSendsATypeTenCommentAndReturns() {
        AppHost host = settings("emre@example.com", "emre123");
        host.play("row 5");
        host.play("type message_edit_txt Too short to count.");
        host.play("tap send_btn");
        assertTrue(out(), out().contains("msgTxt \"Please write your message.\""));
        host.play("back");
        host.play("type message_edit_txt I told all my friends about this app.");
        host.play("tap send_btn");
        host.play("tap positive_btn");
        assertEquals(out(), SettingsActivity.class, host.top().getClass());
        Map<String, Object> comment = ((List<Map<String, Object>>) server.members.get("102").fields.get("comments")).get(0);
        assertEquals("10", comment.get("type"));
    }

    @Test
    public void aboutOpensPrivacyOptionsTermsAndPrivacyPolicy() {
        AppHost host = settings("selin@example.com", "selin123");
        assertTrue(out(), out().contains("row 6: icon [image info_square] | text_view \"About us\""));
        host.play("row 6");
        assertEquals(out(), AboutUsActivity.class, host.top().getClass());
        host.play("tap gdpr");
        assertEquals(out(), AboutUsActivity.class, host.top().getClass());
        host.play("tap termsTV");
        assertEquals(out(), TermsOfUseActivity.class, host.top().getClass());
        host.play("back");
        host.play("tap privacyTV");
        assertEquals(out(), PrivacyPolicyActivity.class, host.top().getClass());
    }

    @Test
    public void shareAndInvitesHandTheShareTextToOtherApps() {
        AppHost host = settings("selin@example.com", "selin123");
        host.play("row 1");
        host.play("row 2");
        host.play("row 3");
        assertTrue(out(), out().contains("(leaves the app: Intent { act=android.intent.action.CHOOSER"));
        assertTrue(out(), out().contains("act=android.intent.action.SEND typ=text/plain pkg=com.whatsapp"));
        assertTrue(out(), out().contains("act=android.intent.action.SEND typ=text/plain pkg=com.instagram.android"));
        assertEquals(out(), SettingsActivity.class, host.top().getClass());
    }

    @Test
    public void signOutAsksFirstThenEndsTheSessionOnStart() {
        AppHost host = settings("selin@example.com", "selin123");
        assertFalse(server.members.get("101").get("device_token").isEmpty());
        host.play("row 7");
        host.play("tap negative_btn");
        assertEquals(out(), SettingsActivity.class, host.top().getClass());
        host.play("row 7");
        host.play("tap positive_btn");
        assertEquals(out(), StartActivity.class, host.top().getClass());
        assertEquals("", server.members.get("101").get("device_token"));
    }

    @Test
    public void deactivateEndsOnStartAndTheNextLoginFindsTheProfileDeactivated() {
        AppHost host = settings("selin@example.com", "selin123");
        host.play("row 8");
        host.play("tap activate_btn");
        assertEquals(out(), SettingsActivity.class, host.top().getClass());
        host.play("row 8");
        host.play("tap deactivate_btn");
        assertEquals(out(), StartActivity.class, host.top().getClass());
        assertEquals("15", server.members.get("101").get("status"));
        host.play("tap login_btn");
        host.play("type password_edit_text selin123");
        host.play("tap login_btn");
        assertEquals(out(), DeactivatedLoginActivity.class, host.top().getClass());
    }

    @Test
    public void deleteAfterConfirmingRemovesTheMember() {
        AppHost host = settings("emre@example.com", "emre123");
        host.play("row 9");
        assertTrue(last(), last().contains("activate_btn \"Keep my profile\"") && last().contains("deactivate_btn \"Delete profile\""));
        host.play("tap deactivate_btn");
        assertEquals(out(), DeleteConfirmActivity.class, host.top().getClass());
        assertTrue(last(), last().contains("deactivate_desc_txt \"Your profile will be deleted for good. This cannot be undone.\""));
        host.play("tap deactivate_btn");
        assertEquals(out(), StartActivity.class, host.top().getClass());
        assertFalse(server.members.containsKey("102"));
        assertTrue(server.messages.stream().noneMatch(m -> m.get("from").equals("102") || m.get("to").equals("102")));
    }

    @Test
    public void deleteConfirmsKeepGoesBackToMainAndKeepsTheMember() {
        AppHost host = settings("emre@example.com", "emre123");
        host.play("row 9");
        host.play("tap deactivate_btn");
        host.play("tap activate_btn");
        assertEquals(out(), MainActivity.class, host.top().getClass());
        assertEquals("active", server.members.get("102").get("status"));
    }
}
