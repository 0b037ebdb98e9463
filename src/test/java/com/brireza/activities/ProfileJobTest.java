package com.brireza.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.ConscryptMode;
import org.robolectric.annotation.LooperMode;

import server.Member;
import start.AppHost;

/** Another member's profile: opened by a link after the e-mail login, and each action taken from it. */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
@ConscryptMode(ConscryptMode.Mode.OFF)
public class ProfileJobTest extends JobTest {
    private AppHost host;

    /** Selin logs in, then opens the link of a member's profile. */
    private UserProfileActivity open(String id) {
        host = logIn("selin@example.com", "selin123");
        host.play("link https://localhost/showprofile?id=" + id);
        assertEquals(screens.toString(), UserProfileActivity.class, host.top().getClass());
        return (UserProfileActivity) host.top();
    }

    private Member selin() {
        return server.members.get("101");
    }

    private SharedPreferences prefs() {
        return RuntimeEnvironment.getApplication().getSharedPreferences("sharedPreference", Context.MODE_PRIVATE);
    }

    @Test
    public void aLinkOpensTheProfilePageAndTheVisitIsRecorded() {
        UserProfileActivity profile = open("102");
        assertEquals(102L, profile.userId2);
        String screen = lastScreen();
        assertTrue(screen, screen.contains("user_info_txt \"34, Ankara\""));
        assertTrue(screen, screen.contains("about_me_txt \"Engineer in Ankara who likes hiking on weekends.\""));
        assertTrue(screen, screen.contains("info_value \"Germany\""));
        assertTrue(screen, screen.contains("info_title \"Languages\"\n  info_value \"Turkish, English\""));
        // Education's userpref "0" is dropped by the code.
        assertFalse(screen, screen.contains("Not given"));
        assertTrue(selin().views.contains("102"));
    }

    @Test
    public void aProfileThatIsNotActiveShowsTheServersMessageAndNoActions() {
        UserProfileActivity profile = open("103");
        assertTrue(screens.toString(), lastScreen().contains("profile_error_txt \"This profile is not available.\""));
        assertFalse(profile.findViewById(com.turkiye.turkiye.R.id.profile_msg_btn).isEnabled());
        assertFalse(selin().views.contains("103"));
    }

    @Test
    public void theStarAddsAndRemovesAFavourite() {
        UserProfileActivity profile = open("107");
        assertFalse(profile.loaded);
        host.play("tap profile_fav_btn");
        assertTrue(profile.loaded);
        assertTrue(selin().favourites.contains("107"));
        assertTrue(screens.toString(), screens.toString().contains("[toast] \"Can added to your favourites.\""));
        host.play("tap profile_fav_btn");
        assertFalse(profile.loaded);
        assertFalse(selin().favourites.contains("107"));
    }

    @Test
    public void theMenuBlocksAndUnblocks() {
        UserProfileActivity profile = open("108");
        host.play("menu action_block");
        assertTrue(selin().blocks.contains("108"));
        assertEquals("Unblock user", profile.blockItem.getTitle().toString());
        host.play("menu action_block");
        assertFalse(selin().blocks.contains("108"));
        assertEquals("Block user", profile.blockItem.getTitle().toString());
    }

    @Test
    public void theMenuHidesAndUnhides() {
        UserProfileActivity profile = open("107");
        host.play("menu action_hide");
        assertTrue(selin().hides.contains("107"));
        assertEquals("Unhide user", profile.hideItem.getTitle().toString());
        host.play("menu action_hide");
        assertFalse(selin().hides.contains("107"));
        assertTrue(screens.toString(), screens.toString().contains("[toast] \"Can shown again.\""));
    }

    @Test
    public void aReportNeedsACommentIsSentWithoutBlockingAndCannotBeRepeated() {
        open("102");
        host.play("menu action_report");
        assertEquals(ReportReasonActivity.class, host.top().getClass());
        host.play("row 1");
        assertEquals(ReportActivity.class, host.top().getClass());
        host.play("tap send_btn");
        assertTrue(lastScreen(), lastScreen().contains("msgTxt \"Please describe the problem.\""));
        host.play("tap positive_btn");
        host.play("type information_60_text His profile text is rude");
        host.play("tap send_btn");
        host.play("tap positive_btn");
        assertTrue(lastScreen(), lastScreen().contains("msgTxt \"Thank you. Your report has been sent.\""));
        host.play("tap positive_btn");
        assertEquals(UserProfileActivity.class, host.top().getClass());
        Map<String, Object> report = server.reports.get(0);
        assertEquals("11", report.get("type"));
        assertEquals("His profile text is rude", report.get("comments"));
        assertFalse(selin().blocks.contains("102"));
        host.play("menu action_report");
        assertTrue(lastScreen(), lastScreen().contains("msgTxt \"You have already reported Emre.\""));
        host.play("tap positive_btn");
        assertEquals(UserProfileActivity.class, host.top().getClass());
    }

    @Test
    public void aReportThroughASubReasonCanBlock() {
        open("108");
        host.play("menu action_report");
        host.play("row 2");
        assertEquals(ReportSubReasonActivity.class, host.top().getClass());
        host.play("row 0");
        assertTrue(lastScreen(), lastScreen().contains("note_20 \"Uses photos of someone else\""));
        host.play("tap send_block_btn");
        host.play("tap positive_btn");
        host.play("tap positive_btn");
        assertEquals(UserProfileActivity.class, host.top().getClass());
        assertEquals("10", server.reports.get(0).get("sub_type"));
        assertTrue(selin().blocks.contains("108"));
    }

    @Test
    public void photosOpenDirectlyThenAfterTheInterstitialWhenItIsDue() {
        open("102");
        host.play("tap profile_pic_btn");
        assertEquals(UserPhotosActivity.class, host.top().getClass());
        assertFalse(host.top().getIntent().getBooleanExtra("fromInterstitial", true));
        assertTrue(host.top().getIntent().getStringExtra("photos_list").contains("502.jpg"));
        assertTrue(lastScreen(), lastScreen().contains("- \"1 / "));
        host.play("swipe pager left");
        assertTrue(lastScreen(), lastScreen().contains("- \"2 / "));
        host.play("back");
        // Three more profiles make four since the counter was set.
        for (int i = 0; i < 3; i++) {
            host.play("row similar_grid_view 0");
            host.play("back");
        }
        assertEquals(4, prefs().getInt("page_ads_show_counter", 0));
        // Now due: the interstitial the app loaded is shown, and photos open once it is dismissed.
        host.play("tap profile_pic_btn");
        assertEquals(UserPhotosActivity.class, host.top().getClass());
        assertTrue(host.top().getIntent().getBooleanExtra("fromInterstitial", false));
        assertTrue(last(), last().contains("  [ad interstitial]\n"));
        assertEquals(0, prefs().getInt("page_ads_show_counter", -1));
    }

    @Test
    public void theAnsweredQuestionsOpenInFull() {
        open("102");
        assertTrue(lastScreen(), lastScreen().contains("answer_txt \"Yes, often\""));
        host.play("tap show_answered_title");
        assertEquals(UserQuestionsActivity.class, host.top().getClass());
        assertTrue(lastScreen(), lastScreen().contains("row 1: question_txt \"Do you smoke?\" | answer_txt \"No\""));
    }

    @Test
    public void aSimilarMemberOpensTheirProfileWithoutASimilarStrip() {
        open("102");
        assertTrue(lastScreen(), lastScreen().contains("row 1: user_name \"Murat\""));
        host.play("row similar_grid_view 1");
        UserProfileActivity similar = (UserProfileActivity) host.top();
        assertEquals(108L, similar.userId2);
        assertTrue(similar.isFromSimilars);
        assertFalse(lastScreen(), lastScreen().contains("similar_grid_view"));
    }

    @Test
    public void theReviewPromptIsRequestedAfterTwoDaysAndEightLaunches() {
        prefs().edit().putLong("last_prompt_time", System.currentTimeMillis() - 3 * 86_400_000L)
                .putInt("last_launch_times_since_last_prompt", 8).commit();
        open("102");
        assertEquals(0, prefs().getInt("last_launch_times_since_last_prompt", -1));
        assertTrue(prefs().getLong("last_prompt_time", 0) > System.currentTimeMillis() - 86_400_000L);
    }

    @Test
    public void tooFewLaunchesAskForNoReview() {
        prefs().edit().putLong("last_prompt_time", System.currentTimeMillis() - 3 * 86_400_000L)
                .putInt("last_launch_times_since_last_prompt", 4).commit();
        open("102");
        assertTrue(prefs().getInt("last_launch_times_since_last_prompt", -1) >= 4);
        assertTrue(prefs().getLong("last_prompt_time", 0) < System.currentTimeMillis() - 86_400_000L);
    }

    @Test
    public void theMessageButtonOpensTheConversation() {
        open("102");
        host.play("tap profile_msg_btn");
        assertEquals(MessageDetailsActivity.class, host.top().getClass());
        assertTrue(lastScreen(), lastScreen().contains("message_text \"Hello Selin!\""));
    }

    @Test
    public void aScreenshotReportUploadsTheScreenshotThenIsSent() {
        open("108");
        host.play("menu action_report");
        host.play("row 2");
        host.play("row 1");
        // no screenshot yet
        host.play("tap send_btn");
        assertTrue(lastScreen(), lastScreen().contains("msgTxt \"Please attach at least one screenshot.\""));
        host.play("tap positive_btn");
        host.play("tap add_photo_btn");
        host.play("pick " + screenshot());
        host.play("tap send_btn");
        host.play("tap positive_btn");
        assertTrue(lastScreen(), lastScreen().contains("msgTxt \"Thank you. Your report has been sent.\""));
        assertFalse(lastScreen(), lastScreen().contains("No internet connection."));
        assertEquals("40", server.reports.get(0).get("sub_type"));
        Object photos = server.reports.get(0).get("photos");
        assertTrue(String.valueOf(photos), photos != null && !photos.toString().isEmpty());
    }

    private static String screenshot() {
        try {
            java.io.File file = java.io.File.createTempFile("screenshot", ".jpg");
            file.deleteOnExit();
            javax.imageio.ImageIO.write(new java.awt.image.BufferedImage(300, 500, java.awt.image.BufferedImage.TYPE_INT_RGB), "jpg", file);
            return file.getPath();
        } catch (java.io.IOException e) {
            throw new AssertionError(e);
        }
    }
}
