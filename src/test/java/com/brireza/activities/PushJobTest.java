package com.brireza.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.ConscryptMode;
import org.robolectric.annotation.LooperMode;

import start.AppHost;

/** Push notifications: the server stand-in pushes to the member whose device holds the token, the app builds the
 *  notification, and a tap on it in the shade opens the screen it names. */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
@ConscryptMode(ConscryptMode.Mode.OFF)
public class PushJobTest extends JobTest {
    @Before
    public void clearLocalBus() throws Exception {
        // Robolectric keeps a library's statics from test to test: the local bus would still hold the receivers
        // of an earlier test's screens, which would take this test's pushes.
        java.lang.reflect.Field bus = androidx.localbroadcastmanager.content.LocalBroadcastManager.class.getDeclaredField("mInstance");
        bus.setAccessible(true);
        bus.set(null, null);
    }

    @After
    public void clearChatCache() throws Exception {
        // The app's chat cache is a static too: the next class's tests start with an empty one, as on a new phone.
        java.lang.reflect.Field db = com.brireza.Database.AppDatabase.class.getDeclaredField("instance");
        db.setAccessible(true);
        db.set(null, null);
    }

    /** Selin logs in on this device, which registers its token with the server. */
    private AppHost selinLogsIn() {
        AppHost host = logIn("selin@example.com", "selin123");
        assertEquals(screens.toString(), MainActivity.class, host.top().getClass());
        return host;
    }

    private String notifications() {
        StringBuilder b = new StringBuilder();
        for (String line : screens.toString().split("\n")) {
            b.append(line.contains("[notification]") ? line.trim() + "\n" : "");
        }
        return b.toString();
    }

    @Test
    public void aMessageFromEmreIsNotifiedAndItsTapOpensTheConversation() throws Exception {
        AppHost host = selinLogsIn();
        host.play("other emre@example.com message Selin Are you free tonight?");
        assertTrue(screens.toString(), notifications().contains("[notification] \"Emre\" \"Are you free tonight?\""));
        host.play("notification");
        assertEquals(screens.toString(), MessageDetailsActivity.class, host.top().getClass());
        assertTrue(screens.toString(), lastScreen().contains("- \"Emre\""));
    }

    @Test
    public void aFavouriteAndAViewAreNotifiedAndTheirTapsOpenTheirLists() throws Exception {
        AppHost host = selinLogsIn();
        host.play("other murat@example.com favourite Selin");
        assertTrue(screens.toString(), notifications().contains("\"Murat added you to favourites.\""));
        host.play("notification");
        assertTrue(screens.toString(), lastScreen().contains("Who added me to favourites"));
        host.play("other ali@example.com view Selin");
        assertTrue(screens.toString(), notifications().contains("\"Ali viewed your profile.\""));
        host.play("notification");
        // Who viewed me opens behind its rewarded video.
        host.play("tap positive_btn");
        assertTrue(screens.toString(), lastScreen().contains("- \"Who viewed me\""));
    }

    @Test
    public void screensThatShowTheMessageTakeItFromTheLocalBusWithNoNotification() throws Exception {
        AppHost host = selinLogsIn();
        host.play("menu android:home");
        host.play("row navigation_drawer_list 1");
        host.play("other emre@example.com message Selin Seen in the inbox");
        assertEquals(screens.toString(), "", notifications());
        assertTrue(screens.toString(), lastScreen().contains("Seen in the inbox"));
        host.play("row messages_list_view 0");
        readMessageRules(host);
        host.play("other emre@example.com message Selin Seen in the chat");
        assertEquals(screens.toString(), "", notifications());
        assertTrue(screens.toString(), lastScreen().contains("message_text \"Seen in the chat\""));
        host.play("other ali@example.com message Selin From Ali");
        assertTrue(screens.toString(), notifications().contains("[notification] \"Ali\" \"From Ali\""));
    }

    @Test
    public void messagesOfTwoSendersBecomeACountAndTurnedOffOnesAreNotPushed() throws Exception {
        AppHost host = selinLogsIn();
        host.play("other emre@example.com message Selin First");
        host.play("other ali@example.com message Selin Second");
        assertTrue(screens.toString(), notifications().contains("\"You have 2 new messages\""));
        // with the messages channel off in the phone's settings, the phone shows no new message
        String shown = notifications();
        host.play("notifications off messages");
        host.play("other murat@example.com message Selin Third");
        assertEquals(screens.toString(), shown, notifications());
        server.members.get("101").settings.put("push_fav", "0");
        host.play("other murat@example.com favourite Selin");
        assertTrue(screens.toString(), !notifications().contains("favourites"));
    }

    @Test
    public void theTapOnTheCountOfTwoSendersOpensTheInbox() throws Exception {
        AppHost host = selinLogsIn();
        host.play("other ali@example.com message Selin First");
        host.play("other emre@example.com message Selin Second");
        host.play("notification");
        // the count names no sender: the inbox, not the first sender's conversation
        assertEquals(screens.toString(), MainActivity.class, host.top().getClass());
        assertTrue(screens.toString(), lastScreen().contains("list messages_list_view:"));
    }

    @Test
    public void deletingTheChatItsNotificationOpenedLeavesTheOtherConversationsInTheInbox() throws Exception {
        AppHost host = selinLogsIn();
        host.play("other ali@example.com message Selin Hi from Ali");
        host.play("notification");
        readMessageRules(host);
        host.play("menu action_delete");
        host.play("tap positive_btn");
        assertEquals(screens.toString(), MainActivity.class, host.top().getClass());
        assertTrue(lastScreen(), lastScreen().contains("user_name_txt \"Emre\""));
        assertFalse(lastScreen(), lastScreen().contains("Ali"));
    }

    @Test
    public void theLoginRegistersTheDeviceTokenAndANewTokenGoesWithTheNextRequest() throws Exception {
        AppHost host = selinLogsIn();
        android.app.Application app = org.robolectric.RuntimeEnvironment.getApplication();
        String token = app.getSharedPreferences("sharedPreference", android.content.Context.MODE_PRIVATE).getString("registration_id", null);
        assertTrue(token != null);
        assertEquals(token, server.members.get("101").get("device_token"));
        // FCM hands the app a new token, as it does when it rotates one.
        app.startService(new android.content.Intent("com.google.firebase.messaging.NEW_TOKEN")
                .setClass(app, com.brireza.pushNotification.BaGcmListenerService.class).putExtra("token", "token-2"));
        host.settle();
        host.play("menu android:home");
        host.play("row navigation_drawer_list 1");
        assertEquals("token-2", server.members.get("101").get("device_token"));
    }

    /** A phone where the app may not post notifications yet (Android 13 and later, before the user allows it). */
    private AppHost selinLogsInWithNotificationsOff() {
        AppHost.freshPhone();
        AppHost host = selinLogsIn();
        assertTrue(screens.toString(), lastScreen().contains("msgTxt \"Turn on notifications so you do not miss new messages.\""));
        return host;
    }

    @Test
    public void withNotificationsOffMainAsksAndAllowingTurnsThemOn() throws Exception {
        AppHost host = selinLogsInWithNotificationsOff();
        host.play("other murat@example.com favourite Selin");
        assertEquals(screens.toString(), "", notifications());
        host.play("tap positive_btn");
        host.play("allow");
        host.play("other ali@example.com favourite Selin");
        // The app counts the favourite Android dropped while notifications were off.
        assertEquals(screens.toString(), "[notification] \"Turkiye Dating\" \"2 members added you to their favourites\"\n", notifications());
    }

    @Test
    public void denyingTheNotificationPermissionLeadsToTheSettingsPrompt() throws Exception {
        AppHost host = selinLogsInWithNotificationsOff();
        host.play("tap positive_btn");
        host.play("deny");
        assertTrue(screens.toString(), lastScreen().contains("\"Notifications are off. You can turn them on in the app settings.\""));
    }

    @Test
    public void aMatchOpensTheMembersProfileAndAReadReceiptMarksTheOpenChatRead() throws Exception {
        AppHost host = selinLogsIn();
        host.play("other emre@example.com favourite Selin");
        assertTrue(screens.toString(), notifications().contains("[notification] \"Turkiye Dating\" \"You and Emre like each other.\""));
        host.play("notification");
        assertEquals(screens.toString(), UserProfileActivity.class, host.top().getClass());
        assertEquals(102L, host.top().getIntent().getLongExtra("user_id", 0));
        host.play("back");
        host.play("menu android:home");
        host.play("row navigation_drawer_list 1");
        host.play("row messages_list_view 0");
        readMessageRules(host);
        host.play("type editTextMessage Shall we meet?");
        host.play("tap imageViewSend");
        app.chat.ChatMessageList chat = ((MessageDetailsActivity) host.top()).conversation;
        app.chat.ChatMessage sent = chat.displayItems.stream().filter(m -> m.isMine && "Shall we meet?".equals(m.getMessage())).findFirst().get();
        assertTrue(!sent.isRead());
        String before = notifications();
        // Emre opens the conversation on his phone: the server tells Selin's phone, which shows no notification.
        host.play("other emre@example.com seen Selin");
        assertTrue(sent.isRead());
        assertEquals(before, notifications());
    }

    /** A push the server sends of itself (its staff's review, its own reminders and offers), which no member's
     *  action of the stand-in triggers: handed to this phone's token through the messaging stand-in. */
    private void push(AppHost host, String type, String message, String... more) {
        java.util.Map<String, String> data = new java.util.LinkedHashMap<>();
        data.put("type", type);
        data.put("message", message);
        for (int i = 0; i < more.length; i += 2) {
            data.put(more[i], more[i + 1]);
        }
        com.google.firebase.messaging.FirebaseMessaging.send(server.members.get("101").get("device_token"), data);
        host.settle();
    }

    private static androidx.fragment.app.Fragment shown(AppHost host) {
        return ((MainActivity) host.top()).getSupportFragmentManager().findFragmentById(com.turkiye.turkiye.R.id.container);
    }

    @Test
    public void eachServerPushTypeIsNotifiedAndItsTapOpensTheScreenItNames() throws Exception {
        AppHost host = selinLogsIn();
        push(host, "53", "Emre is waiting for you.", "user_id", "102");
        assertTrue(screens.toString(), notifications().contains("\"Emre is waiting for you.\""));
        host.play("notification");
        assertEquals(screens.toString(), UserProfileActivity.class, host.top().getClass());
        assertEquals(102L, host.top().getIntent().getLongExtra("user_id", 0));
        host.play("back");
        push(host, "51", "Your profile is approved.");
        host.play("notification");
        assertTrue(screens.toString(), host.top().getIntent().getBooleanExtra("is_my_profile", false));
        host.play("back");
        push(host, "40", "Your photo is approved.");
        host.play("notification");
        assertEquals(screens.toString(), PhotosEditActivity.class, host.top().getClass());
        host.play("back");
        push(host, "333", "12 members are online now.");
        host.play("notification");
        assertTrue(screens.toString(), shown(host) instanceof app.profiles.RecentlyOnlineFragment);
        // Near me only when the app knows of members near this one; else, as any other type, the main screen.
        org.robolectric.RuntimeEnvironment.getApplication().getSharedPreferences("sharedPreference", 0).edit()
                .putBoolean("has_members_near_me", true).commit();
        push(host, "110", "New members near you.");
        host.play("notification");
        assertTrue(screens.toString(), lastScreen().contains("positive_btn \"Watch video\""));
        host.play("back");
        push(host, "75", "Your account will be deactivated.");
        host.play("notification");
        assertTrue(screens.toString(), shown(host) instanceof com.brireza.MainActivityFragments.HomeFragment);
        // A reminder to come back is dropped while the app is in front.
        String before = notifications();
        push(host, "60", "We miss you.");
        assertEquals(before, notifications());
    }
}
