package com.brireza.activities;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import java.io.InputStream;
import java.io.PrintStream;
import java.net.URL;
import java.util.Map;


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

/** My profile and editing my account fields, played as a user from the app's start. */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
@ConscryptMode(ConscryptMode.Mode.OFF)
public class MyProfileJobTest extends JobTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private Member selin() {
        return server.members.get("101");
    }

    private String screens() {
        return screens.toString();
    }

    /** Selin logs in and opens My profile from the drawer. */
    private AppHost myProfile() {
        AppHost host = logIn("selin@example.com", "selin123");
        host.play("menu android:home");
        host.play("tap user_profile_btn");
        assertTrue(screens(), screens().contains("- \"My profile\""));
        return host;
    }

    private String image(String name, boolean face) throws Exception {
        return picture(folder.newFile(name + ".jpg"), face);
    }

    private String session(String key) {
        return RuntimeEnvironment.getApplication().getSharedPreferences("session_Prefs", Context.MODE_PRIVATE).getString(key, null);
    }

    // ---- my profile

    @Test
    public void theSwitchesOnMyProfileChangeTheServersState() {
        AppHost host = myProfile();
        host.play("tap visability_toggle");
        assertEquals("0", selin().fields.get("active"));
        host.play("tap receive_calls_toggle");
        assertEquals("0", selin().settings.get("calls_setting"));
        assertEquals("0", session("calls_setting"));
        host.play("tap visability_toggle");
        assertEquals("1", selin().fields.get("active"));
    }

    /** My photos, the gallery opened past the photo rules' pages: the system picker waits for a pick. */
    private AppHost photoGallery() {
        AppHost host = myProfile();
        host.play("tap edit_photos");
        host.play("tap gallery_btn");
        for (int page = 0; page < 8; page++) {
            host.play("tap next_btn");
        }
        return host;
    }

    @Test
    public void photosAddedFromTheGalleryAreUploadedServedAndManaged() throws Exception {
        AppHost host = photoGallery();
        String first = image("first", true);
        host.play("pick " + first);
        assertEquals(screens(), 1, selin().photos.size());
        assertEquals(true, selin().photos.get(0).get("default_pic"));
        String second = image("second", true);
        host.play("tap gallery_btn");
        host.play("pick " + second);
        assertEquals(2, selin().photos.size());

        // the server keeps each upload and serves it where my profile's address points
        String snap = session("my_profile_snap");
        try (InputStream in = new URL(snap).openStream()) {
            byte[] jpeg = in.readAllBytes();
            assertArrayEquals(new byte[] {(byte) 0xFF, (byte) 0xD8}, new byte[] {jpeg[0], jpeg[1]});
        }

        host.play("row 1");
        host.play("tap make_main_btn");
        assertEquals(true, selin().photos.get(1).get("default_pic"));
        assertEquals(false, selin().photos.get(0).get("default_pic"));

        host.play("tap photos_visibility_toggle");
        assertEquals("1", selin().settings.get("fav_option"));

        host.play("row 0");
        host.play("tap delete_btn");
        assertTrue(screens(), screens().contains("msgTxt \"Delete this photo?"));
        host.play("tap positive_btn");
        assertEquals(1, selin().photos.size());
        host.play("back");
        assertTrue(session("my_profile_snap").endsWith(selin().photos.get(0).get("file").toString()));
    }

    /** A server that takes the upload and never answers: the photo screen stops waiting. */
    @Test
    public void aPhotoUploadTheServerNeverAnswersStopsWaiting() throws Exception {
        AppHost host = photoGallery();
        String photo = image("photo", true);
        try (java.net.ServerSocket silent = silentServer()) {
            host.play("pick " + photo);
            assertFalse(lastScreen(), lastScreen().contains("[dialog]"));
        }
    }

    @Test
    public void aPhotoWithoutAFaceAsksFirstAndGoesUpOnlyOnYes() throws Exception {
        AppHost host = myProfile();
        host.play("tap edit_photos");
        host.play("tap gallery_btn");
        for (int page = 0; page < 8; page++) {
            host.play("tap next_btn");
        }
        String plain = image("plain", false);
        host.play("pick " + plain);
        assertTrue(screens(), screens().contains("msgTxt \"No face was found"));
        host.play("tap negative_btn");
        assertEquals(0, selin().photos.size());
        host.play("tap gallery_btn");
        // still no photo: the rules come first again
        for (int page = 0; page < 8; page++) {
            host.play("tap next_btn");
        }
        host.play("pick " + plain);
        host.play("tap positive_btn");
        assertEquals(1, selin().photos.size());
        assertEquals("1", selin().photos.get(0).get("did_warn_no_face"));
    }

    @Test
    public void aPhotoFromTheCameraNeedsThePermissionThenGoesUp() throws Exception {
        AppHost host = logIn("emre@example.com", "emre123");
        host.play("menu android:home");
        host.play("tap user_profile_btn");
        host.play("tap edit_photos");
        host.play("tap camera_btn");
        assertTrue(screens(), screens().contains("[permission] android.permission.CAMERA"));
        host.play("allow");
        for (int page = 0; page < 8; page++) {
            host.play("tap next_btn");
        }
        assertTrue(screens(), screens().contains("act=android.media.action.IMAGE_CAPTURE"));
        host.play("pick " + image("selfie", true));
        assertEquals(screens(), 3, server.members.get("102").photos.size());
    }

    @Test
    public void thePickerCancelledUploadsNothing() {
        AppHost host = myProfile();
        host.play("tap edit_photos");
        host.play("tap gallery_btn");
        for (int page = 0; page < 8; page++) {
            host.play("tap next_btn");
        }
        host.play("back");
        assertEquals(PhotosEditActivity.class, host.top().getClass());
        assertEquals(0, selin().photos.size());
    }

    @Test
    public void verificationShowsTheServersStateAndLoginInfoHowILogIn() {
        AppHost host = myProfile();
        host.play("row list_view 1");
        assertEquals(ValidationActivity.class, host.top().getClass());
        assertTrue(screens(), screens().contains("selfieVerifyBtn \"Verify with a selfie\""));
        host.play("back");
        host.play("row list_view 2");
        assertEquals(MyLoginInfoActivity.class, host.top().getClass());
        assertTrue(screens(), screens().contains("row 0: android:text1 \"You log in with your e-mail and password.\""));
        assertTrue(screens(), screens().contains("android:text1 \"Email\" | android:text2 \"selin@example.com\""));
    }

    @Test
    public void anUnapprovedMemberReachesPhotosAndTheProfileEditFromTheBanner() {
        AppHost host = logIn("baris@example.com", "baris123");
        host.play("tap profile_approval_notification_wrap");
        assertEquals(screens(), UnapprovedMActivity.class, host.top().getClass());
        host.play("tap photos_btn");
        assertEquals(PhotosEditActivity.class, host.top().getClass());
        host.play("back");
        host.play("tap edit_profile_btn");
        assertEquals(ProfileEditActivity.class, host.top().getClass());
        assertTrue(screens(), screens().contains("item_value \"Izmir\""));
    }

    // ---- my account fields

    @Test
    public void aNewBirthDateWaitsForReviewAndCanBeCancelled() {
        AppHost host = myProfile();
        host.play("row list_view 3");
        assertTrue(screens(), screens().endsWith("[menu] save_btn \"Save\"\n"));
        ChangeBirthdateActivity screen = (ChangeBirthdateActivity) host.top();
        assertEquals(1996, screen.birthDatePicker.getYear());
        screen.birthDatePicker.updateDate(1995, 5, 20);
        host.play("menu save_btn");
        assertEquals(Map.of("y", "1995", "m", "6", "d", "20"), selin().fields.get("birthdate_pending"));
        host.play("row list_view 3");
        assertTrue(screens(), screens().contains("change_birth_date_txt \"Your birth date change is waiting for approval."));
        try {
            host.play("menu save_btn");
            throw new AssertionError("a hidden item was picked");
        } catch (IllegalArgumentException e) {
            assertTrue(e.getMessage(), e.getMessage().startsWith("hidden"));
        }
        host.play("tap cancel_btn");
        assertFalse(selin().fields.containsKey("birthdate_pending"));
        assertEquals(MainActivity.class, host.top().getClass());
    }

    @Test
    public void aNewUsernameIsRefusedWhenEmptyOrTakenThenWaitsForApproval() {
        AppHost host = myProfile();
        host.play("row list_view 4");
        assertTrue(last(), last().contains("username_new \"\" (hint \"New username\")"));
        assertFalse(last(), last().contains("cancel_btn") || last().contains("pending_note"));
        host.play("tap save_btn");
        assertTrue(screens(), screens().contains("msgTxt \"Please enter a username.\""));
        host.play("tap positive_btn");
        host.play("type username_new Emre");
        host.play("tap save_btn");
        assertTrue(screens(), screens().contains("msgTxt \"This username is already used.\""));
        host.play("tap positive_btn");
        host.play("type username_new Selin2026");
        host.play("tap save_btn");
        assertEquals("Selin2026", selin().fields.get("username_pending"));
        host.play("row list_view 4");
        assertTrue(screens(), last().contains("pending_note \"Your new username Selin2026 is waiting for approval.\""));
        assertTrue(last(), last().contains("cancel_btn \"Cancel\"") && !last().contains("username_new"));
        host.play("tap cancel_btn");
        assertFalse(selin().fields.containsKey("username_pending"));
    }

    @Test
    public void theGenderChangesOnceAfterTheConfirmation() {
        AppHost host = myProfile();
        host.play("row list_view 5");
        host.play("row 1");
        assertEquals("the same gender changes nothing", MainActivity.class, host.top().getClass());
        host.play("row list_view 5");
        host.play("row 0");
        host.play("tap positive_btn");
        assertEquals("M", selin().fields.get("gender"));
        assertEquals("M", session("gender"));
        host.play("tap positive_btn");
        host.play("row list_view 5");
        assertTrue(screens(), screens().contains("msgTxt \"" + RuntimeEnvironment.getApplication().getString(com.turkiye.turkiye.R.string.change_gender_no)));
    }

    @Test
    public void aNewPasswordIsCheckedBySizeAndKeptForTheNextLogin() {
        AppHost host = myProfile();
        host.play("row list_view 6");
        host.play("type new_pwd_text abc");
        host.play("type confirm_pwd_text abc");
        host.play("tap change_pwd_btn");
        assertTrue(screens(), screens().contains("msgTxt \"A password has 5 to 15 characters.\""));
        assertEquals("selin123", selin().get("password"));
        host.play("tap positive_btn");
        host.play("type new_pwd_text selin456");
        host.play("type confirm_pwd_text selin456");
        host.play("tap change_pwd_btn");
        assertEquals("selin456", selin().get("password"));
        assertEquals("selin456", RuntimeEnvironment.getApplication()
                .getSharedPreferences("sharedPreference", Context.MODE_PRIVATE).getString("userPassword", null));
        host.play("tap positive_btn");
        assertEquals(MainActivity.class, host.top().getClass());
    }

    @Test
    @SuppressWarnings("unchecked")
    public void aCustomContactFilterIsSavedAndShownAgain() {
        AppHost host = myProfile();
        host.play("row list_view 0");
        host.play("row contact_filter_list 2");
        host.play("row filter_constrains_list 0");
        host.play("row 3");
        host.play("row filter_constrains_list 2");
        host.play("row filter_constrains_list 4");
        host.play("row 0");
        host.play("row 1");
        host.play("menu save_btn");
        host.play("menu save_btn");
        Map<String, Object> filter = (Map<String, Object>) selin().settings.get("contact_filter");
        assertEquals(2, filter.get("type"));
        assertEquals(2, filter.get("younger"));
        assertEquals(-1, filter.get("older"));
        assertEquals(true, filter.get("photo"));
        assertEquals(java.util.List.of("1", "2"), ((Map<String, Object>) filter.get("question")).get("1"));
        assertEquals(MainActivity.class, host.top().getClass());
        host.play("row list_view 0");
        assertTrue(screens(), screens().endsWith("row 0: title_txt \"Not younger than 2 years\" | icon [image calendar]\n"
                + "    row 1: title_txt \"Not older than any years\" | icon [image calendar]\n  - \"Who can contact me\"\n"
                + "  [menu] save_btn \"Save\"\n"));
    }

    @Test
    public void aCountrySavedInTheContactFilterIsMarkedWhenItsListOpensAgain() {
        AppHost host = myProfile();
        host.play("row list_view 0");
        host.play("row contact_filter_list 2");
        host.play("row filter_constrains_list 3");
        host.play("row 0");
        host.play("menu save_btn");
        host.play("row filter_constrains_list 3");
        assertEquals(screens(), ContactFilterCountryActivity.class, host.top().getClass());
        String reopened = screens().substring(screens().lastIndexOf("== "));
        assertTrue(reopened, reopened.contains("row 0: flagIV [image tr] | selected_indecator [image check] | text \"Turkey\"\n"
                + "    row 1: flagIV [image de] | text \"Germany\"\n"));
    }

    @Test
    public void anAnswerPickedInTheProfileEditShowsInItsOwnRow() {
        AppHost host = myProfile();
        host.play("tap edit_profile");
        host.play("tap edit_item_btn 12");
        host.play("row 0");
        String edit = screens().substring(screens().lastIndexOf("== "));
        assertTrue(edit, edit.contains("item_name \"Smoking\"\n  item_value \"No\""));
        assertTrue(edit, edit.contains("item_name \"Drinking\"\n  item_value \"Not answered\""));
    }

    @Test
    @SuppressWarnings("unchecked")
    public void theProfileEditAsksForTheRequiredAnswersThenSavesThemAndShowsThemAgain() {
        AppHost host = myProfile();
        host.play("tap edit_profile");
        // each question with its own icon, and "Looking for" once
        String edit = screens().substring(screens().lastIndexOf("== "));
        assertTrue(edit, edit.contains("item_name \"Smoking\"\n  item_value \"Not answered\"\n  edit_item_btn \"Edit\"\n  icon [image smoking]"));
        assertEquals(edit, edit.indexOf("\"Looking for\""), edit.lastIndexOf("\"Looking for\""));
        host.play("type headline_txt Coffee and long walks");
        host.play("type about_txt I like books.");
        host.play("menu save_btn");
        assertTrue(screens(), screens().contains("msgTxt \"Please write at least 20 characters about yourself.\""));
        host.play("tap positive_btn");
        host.play("type about_txt I like books, the sea and long walks by the Bosphorus.");
        host.play("menu save_btn");
        assertTrue(screens(), screens().contains("msgTxt \"Please fill in all required fields.\""));
        host.play("tap positive_btn");
        host.play("tap edit_item_btn 3");
        host.play("row 0");
        host.play("tap edit_item_btn 4");
        host.play("row 0");
        host.play("tap edit_item_btn 6");
        host.play("row 0");
        host.play("row 1");
        host.play("menu save_btn");
        host.play("tap edit_item_btn 2");
        host.play("row 1");
        // her nationality (Germany), shown to others on her profile
        host.play("tap edit_item_btn 7");
        host.play("row 1");
        host.play("menu save_btn");
        assertEquals(MainActivity.class, host.top().getClass());
        assertEquals("I like books, the sea and long walks by the Bosphorus.", selin().get("about_me"));
        assertEquals("Ankara", selin().get("city_name"));
        assertEquals(java.util.List.of(5, 7), selin().fields.get("langs"));
        Map<String, Object> answers = (Map<String, Object>) selin().fields.get("answers");
        assertEquals("10008", answers.get("3"));
        assertEquals("1", answers.get("1"));

        // the marital status, once set, changes only after a review, which can be cancelled
        host.play("tap edit_profile");
        String reopened = screens().substring(screens().lastIndexOf("> tap edit_profile"));
        assertTrue(reopened, reopened.contains("item_value \"Ankara\"") && reopened.contains("item_value \"English, Turkish\""));
        host.play("tap edit_item_btn 4");
        host.play("row 1");
        host.play("menu save_btn");
        assertEquals("2", selin().fields.get("marital_pending"));
        assertEquals("1", ((Map<String, Object>) selin().fields.get("answers")).get("1"));
        host.play("tap edit_profile");
        host.play("tap edit_item_btn 4");
        host.play("tap cancel_btn");
        assertFalse(selin().fields.containsKey("marital_pending"));

        // Can sees her saved answer on her profile
        host.play("back");
        signOut(host);
        logIn(host, "can@example.com", "can123");
        host.play("link https://localhost/showprofile?id=101");
        assertTrue(screens(), screens().substring(screens().lastIndexOf("> link")).contains("info_value \"Germany\""));
    }

    @Test
    @SuppressWarnings("unchecked")
    public void theStateKeepingEditScreenSavesTheSameWay() {
        AppHost host = myProfile();
        // the config flag that picks the edit screen
        RuntimeEnvironment.getApplication().getSharedPreferences("sharedPreference", Context.MODE_PRIVATE).edit()
                .putBoolean("enable_state_restore", true).commit();
        host.play("tap edit_profile");
        assertEquals(screens(), ProfileEditStateCompatibleActivity.class, host.top().getClass());
        host.play("type about_txt Sunday markets, old films and cats.");
        host.play("tap edit_item_btn 3");
        host.play("row 1");
        host.play("tap edit_item_btn 4");
        host.play("row 2");
        host.play("tap edit_item_btn 6");
        host.play("row 2");
        host.play("menu save_btn");
        host.play("menu save_btn");
        assertEquals(screens(), MainActivity.class, host.top().getClass());
        assertEquals("Sunday markets, old films and cats.", selin().get("about_me"));
        assertEquals(java.util.List.of(9), selin().fields.get("langs"));
        assertEquals("20", ((Map<String, Object>) selin().fields.get("answers")).get("3"));
    }

    @Test
    public void aSelfieFromTheCameraIsUploadedAndItsVerdictShown() throws Exception {
        AppHost host = myProfile();
        host.play("row list_view 1");
        host.play("tap selfieVerifyBtn");
        host.play("tap positive_btn");
        host.play("allow");
        assertEquals(BuzzCameraActivity.class, host.top().getClass());
        // the camera stand-in's picture shows no face
        host.play("tap capture_button");
        assertEquals(ValidationActivity.class, host.top().getClass());
        assertTrue(screens(), screens().contains("msgTxt \"No face was found in the selfie. Please try again.\""));
        assertFalse(screens(), screens().contains("No internet connection."));
        assertEquals(null, selin().fields.get("selfie_verified"));
        // again, with a face before the camera
        host.play("tap positive_btn");
        host.play("tap selfieVerifyBtn");
        host.play("tap positive_btn");
        host.play("camera " + image("selfie", true));
        host.play("tap capture_button");
        assertEquals("1", selin().fields.get("selfie_verified"));
        host.play("menu action_delete");
        assertTrue(screens(), screens().endsWith("msgTxt \"Delete your verification?\"\n  positive_btn \"Delete\"\n  negative_btn \"Cancel\"\n"));
        host.play("tap positive_btn");
        assertEquals(null, selin().fields.get("selfie_verified"));
    }

    // ---- what other members see; the phone's position

    /** From the main screen: My profile, settings, sign out; back on the start screen. */
    private void signOut(AppHost host) {
        host.play("menu android:home");
        host.play("tap user_profile_btn");
        host.play("menu action_settings");
        // the settings list drops its "Recommend us" row once shown
        java.util.regex.Matcher row = java.util.regex.Pattern.compile("row (\\d+): [^\n]*text_view \"Sign out\"").matcher(screens());
        String n = "";
        while (row.find()) {
            n = row.group(1);
        }
        host.play("row " + n);
        host.play("tap positive_btn");
        assertEquals(screens(), StartActivity.class, host.top().getClass());
    }

    @Test
    public void othersSeeMyMainPhotoMyPhotosOnlyAsMyFavouritesAndNothingOfMeWhileHidden() throws Exception {
        AppHost host = myProfile();
        host.play("tap edit_photos");
        host.play("tap gallery_btn");
        for (int page = 0; page < 8; page++) {
            host.play("tap next_btn");
        }
        host.play("pick " + image("first", true));
        host.play("tap gallery_btn");
        host.play("pick " + image("second", true));
        host.play("row 1");
        host.play("tap make_main_btn");
        host.play("tap photos_visibility_toggle");
        host.play("back");
        signOut(host);
        // Can, whom Selin has not favourited, sees her main photo but cannot open her photos
        logIn(host, "can@example.com", "can123");
        host.play("link https://localhost/showprofile?id=101");
        assertTrue(((UserProfileActivity) host.top()).userdataSnap.endsWith(selin().photos.get(1).get("file").toString()));
        host.play("tap profile_pic_btn");
        assertEquals(UserProfileActivity.class, host.top().getClass());
        host.play("back");
        signOut(host);
        // Emre, her favourite, opens them
        logIn(host, "emre@example.com", "emre123");
        assertTrue(screens(), screens().substring(screens().lastIndexOf("> tap login_btn")).contains("user_name \"Selin\""));
        host.play("link https://localhost/showprofile?id=101");
        host.play("tap profile_pic_btn");
        assertEquals(screens(), UserPhotosActivity.class, host.top().getClass());
        host.play("back");
        host.play("back");
        signOut(host);
        // hidden, Selin is in no list of his and her profile is not available
        logIn(host, "selin@example.com", "selin123");
        host.play("menu android:home");
        host.play("tap user_profile_btn");
        host.play("tap visability_toggle");
        signOut(host);
        logIn(host, "emre@example.com", "emre123");
        assertFalse(screens(), screens().substring(screens().lastIndexOf("> tap login_btn")).contains("\"Selin\""));
        host.play("link https://localhost/showprofile?id=101");
        assertTrue(screens(), screens().contains("profile_error_txt \"This profile is not available.\""));
    }

    @Test
    public void theLocationAskedForAtMembersNearMeTellsTheServerItsStatusAndThePhonesPosition() {
        AppHost host = AppHost.launch(new PrintStream(screens, true));
        logIn(host, "selin@example.com", "selin123");
        host.play("location 41.01 28.97");
        host.play("menu android:home");
        host.play("row navigation_drawer_list 6");
        host.play("deny");
        assertTrue(String.valueOf(selin().settings.get("location_status")).startsWith("denied_near"));
        host.play("back");
        host.play("menu android:home");
        host.play("row navigation_drawer_list 6");
        host.play("allow");
        assertEquals("granted_new", selin().settings.get("location_status"));
        assertEquals(Map.of("lat", 41.01, "lng", 28.97), selin().fields.get("location"));
    }
}
