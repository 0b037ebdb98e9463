package com.brireza.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.database.Cursor;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.brireza.Data.Contact;
import com.brireza.Data.ContactBase;
import com.brireza.Database.AppDatabase;
import com.brireza.MainActivityFragments.AbstractContactListFragment;
import com.brireza.MainActivityFragments.FavoritesFragment;
import com.brireza.MainActivityFragments.HomeFragment;
import com.brireza.MainActivityFragments.PhotoGalleryFragment;
import com.turkiye.turkiye.R;

import java.io.PrintStream;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.ConscryptMode;
import org.robolectric.annotation.LooperMode;

import app.chat.ChatMessage;
import app.profiles.NearMeFragment;
import app.profiles.RecentlyOnlineFragment;
import app.profiles.UserGridFragment;
import app.profiles.WhoViewedMeFragment;
import start.AppHost;

/** The main screen and the member lists, from the e-mail login on, against the server stand-in's seed members. */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
@ConscryptMode(ConscryptMode.Mode.OFF)
public class ListsJobTest extends JobTest {
    private AppHost loggedIn(String email, String password) {
        AppHost host = logIn(email, password);
        assertEquals(screens.toString(), MainActivity.class, host.top().getClass());
        return host;
    }

    /** The drawer opens with back and its row n is picked. */
    private static void drawer(AppHost host, int row) {
        host.play("back");
        host.play("row navigation_drawer_list " + row);
    }

    private static Fragment shown(Activity activity) {
        return ((FragmentActivity) activity).getSupportFragmentManager().findFragmentById(R.id.container);
    }

    /** The usernames of the rows of the list on screen. */
    private static List<String> names(Activity activity) {
        Fragment fragment = shown(activity);
        List<ContactBase> items = fragment instanceof UserGridFragment ? ((UserGridFragment) fragment).users
                : ((AbstractContactListFragment) fragment).items;
        List<String> names = new ArrayList<>();
        for (ContactBase item : items) {
            if (item instanceof Contact) {
                names.add(((Contact) item).userName);
            }
        }
        return names;
    }

    @Test
    public void afterTheLoginTheHomeGridShowsActiveMembersOfTheGenderLookedForOnlineFirst() {
        AppHost host = loggedIn("selin@example.com", "selin123");
        List<String> names = names(host.top());
        assertTrue(screens.toString(), shown(host.top()) instanceof HomeFragment);
        assertEquals(names.toString(), List.of("Can", "Ali"), names.subList(0, 2));
        assertTrue(names.toString(), names.contains("Emre") && names.contains("Hakan"));
        // not the suspended Kemal, nor women, nor Selin herself
        assertFalse(names.toString(), names.contains("Kemal") || names.contains("Zeynep") || names.contains("Selin"));
    }

    @Test
    public void recentlyOnlineFromTheDrawerAndItsAgeAndCountryFiltersReloadTheList() {
        AppHost host = loggedIn("selin@example.com", "selin123");
        drawer(host, 3);
        assertTrue(shown(host.top()) instanceof RecentlyOnlineFragment);
        assertEquals(List.of("Can", "Ali", "Oguz"), names(host.top()));
        host.play("tap age_spinner");
        host.play("row 2");
        assertTrue(screens.toString(), screens.toString().contains("age_spinner \"26 - 32\""));
        assertEquals(List.of("Can"), names(host.top()));
        host.play("tap countries_spinner");
        host.play("row 2");
        assertEquals(List.of(), names(host.top()));
    }

    @Test
    public void theSortChipOpensItsSheetWithAnIconOnEachRowAndTheSortPickedReordersTheList() {
        AppHost host = loggedIn("selin@example.com", "selin123");
        drawer(host, 3);
        host.play("tap sortby_spinner");
        // each row with an icon shows it; Last visit (id 0) has none
        assertTrue(screens.toString(), last().contains("row 0: parentRL [button] | text_view \"Last visit\""));
        assertTrue(screens.toString(), last().contains("row 3: parentRL [button] | iconIV [image location] | text_view \"Nearest first\""));
        host.play("row 2");
        assertTrue(screens.toString(), last().contains("sortby_spinner \"Youngest first\""));
        assertEquals(List.of("Can", "Oguz", "Ali"), names(host.top()));
    }

    @Test
    public void aListLongerThanAPageLoadsTheNextPageWhenItsLastRowsAreReached() {
        AppHost host = loggedIn("emre@example.com", "emre123");
        // Emre unblocks and unhides all four women he blocked or hid, so six women are listed
        for (int row : new int[] {7, 8}) {
            host.play("back");
            host.play("tap user_profile_btn");
            host.play("row list_view " + row);
            host.play("swipe 0 left");
            host.play("swipe 0 left");
            assertEquals(screens.toString(), List.of(), names(host.top()));
            host.play("back");
        }
        drawer(host, 4);
        // the saved search (20 to 35, Turkey) first gets page 1 (three members); binding its last rows asks for page 2
        host.play("row contact_list_view 2");
        host.play("back");
        assertEquals(screens.toString(), List.of("Zeynep", "Seda", "Elif", "Ece", "Selin"), names(host.top()));
    }

    @Test
    public void favouritesRemoveOneBySwipeThenDeleteAllAfterTheConfirmation() {
        AppHost host = loggedIn("emre@example.com", "emre123");
        drawer(host, 8);
        // new favourites of Emre's: the drawer opens who favourited him, its menu his own favourites
        assertEquals(List.of("Selin", "Zeynep"), names(host.top()));
        host.play("menu action_my_favs");
        assertTrue(shown(host.top()) instanceof FavoritesFragment);
        assertEquals(List.of("Elif", "Zeynep"), names(host.top()));
        host.play("swipe 1 left");
        assertTrue(screens.toString(), screens.toString().contains("[toast] \"Zeynep removed from your favourites.\""));
        assertEquals(List.of("Elif"), names(host.top()));
        assertEquals(List.of("114"), new ArrayList<>(server.members.get("102").favourites));
        host.play("menu action_delete_all");
        host.play("back");
        assertEquals(List.of("114"), new ArrayList<>(server.members.get("102").favourites));
        host.play("menu action_delete_all");
        host.play("tap positive_btn");
        assertEquals(List.of(), names(host.top()));
        assertTrue(server.members.get("102").favourites.isEmpty());
    }

    @Test
    public void blockedAndHiddenListsFromMyProfileUnblockAndUnhideBySwipe() {
        AppHost host = loggedIn("emre@example.com", "emre123");
        host.play("back");
        host.play("tap user_profile_btn");
        host.play("row list_view 7");
        assertEquals(WhoAmIBlockingActivity.class, host.top().getClass());
        assertEquals(List.of("Ece", "Merve"), names(host.top()));
        host.play("swipe 0 left");
        assertTrue(screens.toString(), screens.toString().contains("[toast] \"Ece unblocked.\""));
        assertEquals(List.of("118"), new ArrayList<>(server.members.get("102").blocks));
        host.play("back");
        host.play("row list_view 8");
        assertEquals(HiddenProfilesActivity.class, host.top().getClass());
        assertEquals(List.of("Seda", "Gul"), names(host.top()));
        host.play("swipe 1 left");
        assertEquals(List.of("Seda"), names(host.top()));
        assertEquals(List.of("119"), new ArrayList<>(server.members.get("102").hides));
    }

    @Test
    public void usernameSearchNeedsThreeLettersThenListsTheMatches() {
        AppHost host = loggedIn("emre@example.com", "emre123");
        host.play("back");
        host.play("tap user_profile_btn");
        host.play("row list_view 6");
        host.play("type username_edit_txt ze");
        host.play("tap search_btn");
        assertEquals(UsernameSearchActivity.class, host.top().getClass());
        host.play("type username_edit_txt zey");
        host.play("tap search_btn");
        assertEquals(UsernameSearchResultsActivity.class, host.top().getClass());
        assertEquals(List.of("Zeynep"), names(host.top()));
    }

    @Test
    public void theSavedSearchShowsItsResultsAndWillRespondListsWomenWhoWrite() {
        AppHost host = loggedIn("emre@example.com", "emre123");
        drawer(host, 4);
        // Emre's saved search: 20 to 35 years, Turkey; online members first
        assertEquals(List.of("Zeynep", "Elif", "Selin"), names(host.top()));
        drawer(host, 7);
        assertTrue(screens.toString(), screens.toString().contains("Likely to respond"));
        assertEquals(List.of("Zeynep", "Elif"), names(host.top()));
    }

    @Test
    public void whoViewedMeOpensWithoutARewardForMenAndAnEmptyListSaysSo() {
        AppHost host = loggedIn("emre@example.com", "emre123");
        drawer(host, 2);
        assertTrue(shown(host.top()) instanceof WhoViewedMeFragment);
        assertTrue(screens.toString(), screens.toString().contains("msgTxt \"Nobody has viewed your profile yet.\""));
        host.play("back");
        host.play("menu action_who_i_viewed");
        assertEquals(List.of("Selin"), names(host.top()));
    }

    @Test
    public void nearMeAsksForTheLocationThenListsMembersOfMyCountrySeenSinceTheChosenTime() {
        AppHost host = loggedIn("selin@example.com", "selin123");
        drawer(host, 6);
        assertTrue(screens.toString(), screens.toString().contains("[permission] android.permission.ACCESS_COARSE_LOCATION"));
        host.play("allow");
        assertTrue(shown(host.top()) instanceof NearMeFragment);
        List<String> names = names(host.top());
        assertEquals(names.toString(), List.of("Can", "Ali", "Oguz"), names.subList(0, 3));
        assertFalse(names.toString(), names.contains("Burak"));
        host.play("tap since_spinner");
        host.play("row 0");
        assertTrue(screens.toString(), screens.toString().contains("since_spinner \"Today\""));
        assertEquals(List.of("Can", "Ali", "Oguz"), names(host.top()));
    }

    @Test
    public void withoutASavedSearchSearchOpensTheFormAndSavingItShowsItsResults() {
        // Emre shows his photos to his favourites only, Selin not among them
        server.members.get("102").settings.put("fav_option", "1");
        AppHost host = loggedIn("selin@example.com", "selin123");
        drawer(host, 4);
        assertTrue(screens.toString(), screens.toString().contains("value_txt \"18 - 65\""));
        host.play("row search_values_list 0");
        host.play("type from_age_picker 25");
        host.play("tap ok_btn");
        assertTrue(screens.toString(), screens.toString().contains("value_txt \"25 - 65\""));
        // "Only with photo", then save: men of Turkey (her own country, the default) with photos
        host.play("row search_values_list 1");
        host.play("menu search_item");
        assertEquals(List.of("Can", "Ali", "Emre"), names(host.top()));
        Map<?, ?> saved = (Map<?, ?>) server.members.get("101").fields.get("saved_search");
        assertEquals("1", saved.get("with_photo"));
        assertEquals("25", saved.get("lookagestart"));
        assertEquals(List.of("TR"), saved.get("lookcountry"));
        // the results' menu opens the form again: "Only with public photo" leaves Emre out
        host.play("menu search_item");
        host.play("row search_values_list 2");
        host.play("menu search_item");
        assertEquals(List.of("Can", "Ali"), names(host.top()));
        // "Only new members": Ali joined 28 days ago, Can 120; unticked, both again
        host.play("menu search_item");
        host.play("row search_values_list 3");
        host.play("menu search_item");
        assertEquals(List.of("Ali"), names(host.top()));
        host.play("menu search_item");
        host.play("row search_values_list 3");
        host.play("menu search_item");
        assertEquals(List.of("Can", "Ali"), names(host.top()));
    }

    @Test
    @Config(qualifiers = "h1200dp")
    public void theSearchFindsOnlyTheCitiesAndCountriesOfOriginPickedAndTheFormKeepsThem() {
        AppHost host = loggedIn("selin@example.com", "selin123");
        drawer(host, 4);
        host.play("row search_values_list 6");
        host.play("row 3");
        host.play("menu save_btn");
        host.play("menu search_item");
        assertEquals(List.of("Murat"), names(host.top()));
        host.play("menu search_item");
        String form = screens.toString().substring(screens.toString().lastIndexOf("> menu search_item"));
        assertTrue(form, form.contains("title_txt \"Cities\" | value_txt \"Izmir\""));
        // all cities, of German origin: Emre, who lives in Ankara
        host.play("row search_values_list 6");
        host.play("row 0");
        host.play("row search_values_list 7");
        host.play("row 1");
        host.play("menu save_btn");
        host.play("menu search_item");
        assertEquals(List.of("Emre"), names(host.top()));
    }

    @Test
    public void anUnapprovedMemberSeesTheApprovalBannerWhichOpensTheUnapprovedScreen() {
        AppHost host = loggedIn("okan@example.com", "okan123");
        assertTrue(screens.toString(), screens.toString().contains("profile_approval_notification_wrap \"Your profile is waiting for approval\""));
        host.play("tap profile_approval_notification_wrap");
        assertEquals(UnapprovedMActivity.class, host.top().getClass());
    }

    @Test
    public void newestFromTheDrawerOpensWithItsMembersAfterTheRewardedVideoWhichAlsoUnlocksWhoViewedMe() {
        AppHost host = loggedIn("selin@example.com", "selin123");
        drawer(host, 5);
        assertTrue(screens.toString(), screens.toString().contains("msgTxt \"Watch a short video to see the newest members.\""));
        host.play("tap positive_btn");
        // in the order its chip shows, the last visit
        assertTrue(screens.toString(), last().contains("sortby_spinner \"Last visit\""));
        assertEquals(List.of("Can", "Ali", "Oguz"), names(host.top()));
        // one reward unlocks the other rewarded tabs too
        drawer(host, 2);
        assertFalse(screens.toString(), screens.toString().contains("Watch a short video to see who viewed you."));
        assertTrue(shown(host.top()) instanceof WhoViewedMeFragment);
        assertEquals(List.of("Emre", "Can", "Murat"), names(host.top()));
    }

    @Test
    public void theDrawersCountOfWhoViewedMeGoesOnceTheListHasShownThem() {
        AppHost host = loggedIn("selin@example.com", "selin123");
        host.play("back");
        assertTrue(screens.toString(), screens.toString().contains("text_view \"Who viewed me\" | count_text \"3\""));
        host.play("row navigation_drawer_list 2");
        host.play("tap positive_btn");
        assertEquals(List.of("Emre", "Can", "Murat"), names(host.top()));
        drawer(host, 0);
        host.play("back");
        String drawer = screens.toString().substring(screens.toString().lastIndexOf("list navigation_drawer_list:"));
        assertTrue(drawer, drawer.contains("text_view \"Who viewed me\" | icon"));
    }

    @Test
    public void onAShortPhoneTheDrawerOffersNoGallery() {
        AppHost host = loggedIn("selin@example.com", "selin123");
        host.play("back");
        assertFalse(screens.toString(), screens.toString().contains("Photo gallery"));
    }

    @Test
    @Config(qualifiers = "h800dp")
    public void onATallerPhoneTheGalleryShowsTheMembersWithPhotosPageByPage() {
        AppHost host = loggedIn("selin@example.com", "selin123");
        drawer(host, 8);
        host.play("tap positive_btn");
        assertTrue(screens.toString(), shown(host.top()) instanceof PhotoGalleryFragment);
        // men with photos, last seen first: page 1 (three), then page 2 once its last cells are bound
        assertEquals(screens.toString(), List.of("Can", "Ali", "Burak", "Serkan", "Emre"), names(host.top()));
        assertTrue(screens.toString(), screens.toString().contains("user_details \"28, Berlin\" | user_details_2 \"Germany\""));
    }

    @Test
    @Config(qualifiers = "h800dp")
    public void aNewMemberAskedToVerifyFirstBrowsesTheGuestSearchAndATapReturnsToTheVerification() {
        AppHost host = AppHost.launch(new PrintStream(screens, true));
        for (String line : new String[] {"tap login_btn", "type email_edit_text yasin@example.com", "type password_edit_text yasin123",
                "tap login_btn", "tap continue_btn", "tap male_toggle", "tap both_look", "tap birthday_btn", "tap positive_btn",
                "tap country_btn", "row 2", "tap city_btn", "row 1", "menu continue_item"}) {
            host.play(line);
        }
        assertEquals(screens.toString(), RegisterValidateActivity.class, host.top().getClass());
        // not verified yet: continuing is refused
        host.play("menu continue_item");
        assertTrue(screens.toString(), screens.toString().contains("msgTxt \"Please verify your profile first.\""));
        host.play("back");
        host.play("tap guestSearchButton");
        assertEquals(screens.toString(), SearchGuestActivity.class, host.top().getClass());
        // women and men (he looks for both), nearest first from page 1 on: his Ankara, then his Turkey, each by the last visit
        assertEquals(screens.toString(), List.of("Elif", "Emre", "Can", "Ali", "Oguz", "Zeynep"), names(host.top()));
        assertTrue(screens.toString(), screens.toString().contains("sortby_spinner \"Nearest first\""));
        // the first pick reorders the list
        host.play("tap sortby_spinner");
        host.play("row 2");
        assertEquals(screens.toString(), List.of("Ece", "Burak"), names(host.top()).subList(0, 2));
        host.play("row 0");
        assertEquals(screens.toString(), RegisterValidateActivity.class, host.top().getClass());
    }

    /** Runs on a worker thread, as Room wants its queries off the main thread. */
    private static void onDatabase(java.util.function.Consumer<AppDatabase> work) throws InterruptedException {
        Thread worker = new Thread(() -> work.accept(AppDatabase.getInstance(RuntimeEnvironment.getApplication())));
        worker.start();
        worker.join();
    }

    @Test
    public void theFirstMainScreenOfTheDayDeletesPhotoVoiceAndVideoMessagesOlderThanThirtyDays() throws Exception {
        // message id, type (0 text, 1 image, 2 voice, 3 video), age in days
        onDatabase(db -> {
            for (long[] m : new long[][] {{9001, 1, 40}, {9002, 0, 40}, {9003, 2, 1}, {9004, 3, 31}}) {
                ChatMessage message = new ChatMessage();
                message.id = m[0];
                message.type = (int) m[1];
                message.sentTime = new Date(System.currentTimeMillis() - m[2] * 86400000L);
                message.threadId = 77;
                db.chatDao().insertMessage(message);
            }
        });
        loggedIn("selin@example.com", "selin123");
        List<Long> kept = new ArrayList<>();
        onDatabase(db -> {
            try (Cursor c = db.getOpenHelper().getReadableDatabase().query("SELECT messageDetailsId FROM DBMessageDetails ORDER BY 1")) {
                while (c.moveToNext()) {
                    kept.add(c.getLong(0));
                }
            }
        });
        assertEquals(List.of(9002L, 9003L), kept);
    }
}
