package com.brireza.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.brireza.Database.AppDatabase;

import java.io.ByteArrayOutputStream;
import java.io.OutputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Map;

import javax.net.ssl.HttpsURLConnection;

import app.chat.ChatMessage;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.ConscryptMode;
import org.robolectric.annotation.LooperMode;

import server.StubServer;
import start.AppHost;

/**
 * The chat jobs between the seed members Selin (101) and Emre (102), who already have one message: the inbox,
 * a conversation, typing, seen, block and delete, through the app as the manifest joins it and the server
 * stand-in (a fresh one per test, so each starts from the seed).
 */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
@ConscryptMode(ConscryptMode.Mode.OFF)
public class ChatJobTest extends JobTest {
    @After
    public void clearTyping() throws Exception {
        // The Realtime Database stand-in keeps one tree for the process.
        kc.g_2.b().c("typing").removeValue();
        // The app's chat cache is a static too: the next test starts with an empty one (a cached longer chat
        // would ask the new server only for messages after its newest).
        java.lang.reflect.Field db = AppDatabase.class.getDeclaredField("instance");
        db.setAccessible(true);
        db.set(null, null);
    }

    /** Selin logs in, the lines play (another member's), she opens the inbox from the drawer and Emre's conversation from it. */
    private AppHost openChatWithEmre(String... first) {
        AppHost host = logIn("selin@example.com", "selin123");
        play(host, first);
        host.play("menu android:home");
        host.play("row navigation_drawer_list 1");
        assertTrue(screens.toString(), screens.toString().contains("user_name_txt \"Emre\""));
        // his origin, not his country of residence (Turkey)
        assertTrue(screens.toString(), screens.toString().contains("country_origin_txt \"Origin : Germany\""));
        host.play("row messages_list_view 0");
        assertEquals(screens.toString(), MessageDetailsActivity.class, host.top().getClass());
        readMessageRules(host);
        return host;
    }

    /** The last message between Selin (101) and Emre (102). */
    private Map<String, Object> lastMessage() {
        return server.messages.stream().filter(m -> java.util.Set.of("101", "102").containsAll(java.util.List.of(m.get("from"), m.get("to"))))
                .reduce((a, b) -> b).orElseThrow();
    }

    /** Reads the app's local database off the main thread, as the app's tasks do. */
    private static <T> T db(java.util.function.Function<AppDatabase, T> read) throws Exception {
        return java.util.concurrent.Executors.newSingleThreadExecutor()
                .submit(() -> read.apply(AppDatabase.getInstance(RuntimeEnvironment.getApplication()))).get();
    }

    private static Object typing(String path) {
        return kc.g_2.b().c.read(new pc.k_2("typing/" + path));
    }

    /** Emre's app on another device (its own cookies) posts one action as he is logged in there (his media messages). */
    private static void asEmre(String form) throws Exception {
        java.net.CookieHandler cookies = java.net.CookieHandler.getDefault();
        java.net.CookieHandler.setDefault(null);
        HttpsURLConnection c = (HttpsURLConnection) new URL("https://localhost:" + PORT + StubServer.SCRIPT_PATH).openConnection();
        c.setDoOutput(true);
        try (OutputStream out = c.getOutputStream()) {
            out.write((form + "&txtusername=emre%40example.com&txtpassword=emre123").getBytes(StandardCharsets.UTF_8));
        }
        assertEquals(200, c.getResponseCode());
        c.getInputStream().readAllBytes();
        java.net.CookieHandler.setDefault(cookies);
    }

    @Test
    public void selinReadsEmresMessageAndAnswersThroughInboxAndConversation() throws Exception {
        AppHost host = openChatWithEmre();
        assertTrue(screens.toString(), lastScreen().contains("message_text \"Hello Selin!\""));
        // Opening the conversation read Emre's message: his side sees it seen.
        assertEquals(true, server.messages.get(0).get("seen"));

        host.play("type editTextMessage Hi Emre");
        host.play("tap imageViewSend");
        assertEquals("101", lastMessage().get("from"));
        assertEquals("102", lastMessage().get("to"));
        assertEquals("Hi Emre", lastMessage().get("text"));
        assertTrue(lastScreen(), lastScreen().contains("message_text \"Hi Emre\""));
        List<?> stored = db(d -> d.chatDao().getConversation(102).allMessages);
        assertEquals("Hi Emre", ((ChatMessage) stored.get(stored.size() - 1)).text);

        host.play("back");
        host.play("back");
        assertEquals(MainActivity.class, host.top().getClass());
        assertTrue(lastScreen(), lastScreen().contains("message_txt \"Hi Emre\" | sent_state [image msg_sent]"));
        host.play("other emre@example.com seen Selin");
        assertTrue(lastScreen(), lastScreen().contains("message_txt \"Hi Emre\" | viewed_state [image msg_seen]"));
    }

    @Test
    public void aMessageThatCannotBeSentShowsNotSentAndNoTick() {
        AppHost host = openChatWithEmre();
        host.play("offline");
        host.play("type editTextMessage Hi Emre");
        host.play("tap imageViewSend");
        assertTrue(lastScreen(), lastScreen().contains("row 3: message_text \"Hi Emre\" | failed_to_send \"Not sent\"\n"));
        host.play("online");
    }

    @Test
    public void theChatOpenedFromTheInboxOffersCallsToAMemberWhoTakesThemAlsoAfterAMessageWasSent() {
        // Elif (114) takes calls and wrote to Ali (110).
        AppHost host = logIn("ali@example.com", "ali123");
        host.play("menu android:home");
        host.play("row navigation_drawer_list 1");
        host.play("row messages_list_view 0");
        String calls = "[menu] action_call \"Call\"\n  [menu] action_video_call \"Video call\"";
        assertTrue(lastScreen(), lastScreen().contains(calls));
        readMessageRules(host);
        host.play("type editTextMessage Hello again");
        host.play("tap imageViewSend");
        host.play("back");
        assertTrue(lastScreen(), lastScreen().contains("message_txt \"Hello again\""));
        // The inbox stored its row again; the reopened chat still has the profile the chat stored.
        host.play("row messages_list_view 0");
        assertTrue(lastScreen(), lastScreen().contains(calls));
    }

    /** Emre writes "Still up?" at 00:mm of yesterday, the phone's time, by the server's clock (which the app reads as
     *  Cairo time): that day, as the app shows dates. */
    private String stillUpYesterdayAt(int minute) throws Exception {
        java.time.Instant sent = java.time.LocalDate.now().minusDays(1).atTime(0, minute).atZone(java.time.ZoneId.systemDefault()).toInstant();
        System.setProperty("stub.now", sent.toString());
        try {
            asEmre("action=33&id=101&msg=Still+up%3F");
        } finally {
            System.clearProperty("stub.now");
        }
        return android.text.format.DateFormat.getMediumDateFormat(RuntimeEnvironment.getApplication()).format(java.util.Date.from(sent));
    }

    @Test
    public void aMessageSentJustAfterMidnightShowsThatDayInTheInboxAndTheChat() throws Exception {
        String day = stillUpYesterdayAt(5);
        AppHost host = openChatWithEmre();
        assertTrue(screens.toString(), screens.toString().contains("message_date_txt \"" + day + "\" | message_txt \"Still up?\""));
        List<ChatMessage> rows = ((MessageDetailsActivity) host.top()).conversation.displayItems;
        assertEquals(day, rows.get(rows.size() - 2).text); // the date row over his message
    }

    @Test
    public void onAPhoneHalfAnHourOffTheHourAMessageShowsTheDayItWasSentOnAndAVoiceNoteTimesFromZero() throws Exception {
        java.util.TimeZone zone = java.util.TimeZone.getDefault();
        java.util.TimeZone.setDefault(java.util.TimeZone.getTimeZone("Asia/Kolkata"));
        try {
            String day = stillUpYesterdayAt(15); // the phone in India, 5:30 ahead of UTC
            AppHost host = openChatWithEmre();
            assertTrue(screens.toString(), screens.toString().contains("message_date_txt \"" + day + "\" | message_txt \"Still up?\""));
            play(host, "hold imageViewAudio 1500", "allow", "hold imageViewAudio 2500");
            android.widget.TextView timer = host.top().findViewById(com.turkiye.turkiye.R.id.textViewTime);
            assertTrue(timer.getText().toString(), timer.getText().toString().startsWith("0:0"));
        } finally {
            java.util.TimeZone.setDefault(zone);
        }
    }

    @Test
    public void aLongChatShowsItsNewestMessagesAndShowAllLoadsTheRest() throws Exception {
        for (int i = 1; i <= 20; i++) {
            asEmre("action=33&id=101&msg=Message+" + i);
        }
        AppHost host = openChatWithEmre();
        app.chat.ChatMessageList chat = ((MessageDetailsActivity) host.top()).conversation;
        assertEquals("Message 1", ((ChatMessage) chat.allMessages.get(0)).text);
        assertEquals(app.model.MessageType.SHOW_ALL_MSGS, chat.displayItems.get(0).getMessageType());
        host.play("row chat_list 0");
        chat = ((MessageDetailsActivity) host.top()).conversation;
        assertEquals(21, chat.allMessages.size());
        assertEquals("Hello Selin!", ((ChatMessage) chat.allMessages.get(0)).text);
    }

    @Test
    public void typingShowsOnEachSideOverTheRealtimeDatabase() throws Exception {
        AppHost host = openChatWithEmre("other emre@example.com login");
        // Emre's app writes typing/<Selin>/<Emre>: Selin's chat shows him typing.
        host.play("other emre@example.com typing Selin");
        host.play("type editTextMessage ");
        assertTrue(lastScreen(), ((MessageDetailsActivity) host.top()).conversation.findTypingMessage() != null);
        kc.g_2.b().c("typing").f("101").f("102").removeValue();
        host.play("type editTextMessage ");
        assertNull(((MessageDetailsActivity) host.top()).conversation.findTypingMessage());

        host.play("type editTextMessage Hello");
        assertEquals("101", String.valueOf(typing("102/101")));
        host.play("type editTextMessage ");
        assertNull(typing("102/101"));
    }

    @Test
    public void anEmptyMessageCannotBeSent() {
        AppHost host = openChatWithEmre();
        host.play("type editTextMessage    ");
        int before = server.messages.size();
        try {
            host.play("tap imageViewSend");
        } catch (IllegalArgumentException e) {
            assertTrue(e.getMessage(), e.getMessage().contains("disabled"));
        }
        assertEquals(before, server.messages.size());
    }

    @Test
    public void blockingFromTheChatMenuStopsTheConversation() throws Exception {
        AppHost host = openChatWithEmre();
        host.play("menu action_block");
        assertTrue(server.members.get("101").blocks.contains("102"));
        assertTrue(db(d -> d.userDao().getById(102).isBlocked));
        assertTrue(screens.toString(), screens.toString().contains("[toast] \"Emre blocked.\""));

        host.play("type editTextMessage Are you there?");
        host.play("tap imageViewSend");
        assertEquals("Hello Selin!", lastMessage().get("text"));
        assertTrue(lastScreen(), lastScreen().contains("You can't send messages to Emre."));
    }

    @Test
    public void deletingFromTheChatMenuEmptiesTheInboxAndTheLocalDatabase() throws Exception {
        AppHost host = openChatWithEmre();
        host.play("menu action_delete");
        host.play("tap positive_btn");
        assertEquals(MainActivity.class, host.top().getClass());
        assertFalse(lastScreen(), lastScreen().contains("Emre"));
        assertEquals(List.of("101"), server.messages.get(0).get("deleted_by"));
        assertTrue(db(d -> d.userDao().getAll().isEmpty()));
        assertNull(db(d -> d.chatDao().getConversation(102)));
    }

    /** GETs an address the app was given; the bytes the server serves there. */
    private static byte[] fetch(String address) throws Exception {
        HttpsURLConnection c = (HttpsURLConnection) new URL(address).openConnection();
        assertEquals(address, 200, c.getResponseCode());
        return c.getInputStream().readAllBytes();
    }

    @Test
    public void aPhotoFromTheGalleryIsUploadedSentAndOpens() throws Exception {
        AppHost host = openChatWithEmre();
        host.play("tap imageViewCamera");
        host.play("row 1");
        java.io.File photo = java.io.File.createTempFile("gallery", ".jpg");
        javax.imageio.ImageIO.write(new java.awt.image.BufferedImage(640, 480, java.awt.image.BufferedImage.TYPE_INT_RGB), "jpg", photo);
        host.play("pick " + photo);
        Map<String, Object> sent = lastMessage();
        assertEquals(screens.toString(), "2", sent.get("tp"));
        assertEquals("102", sent.get("to"));
        String key = new org.json.JSONArray(sent.get("text").toString()).getJSONObject(0).getString("p");
        android.content.SharedPreferences config = RuntimeEnvironment.getApplication()
                .getSharedPreferences("sharedPreference", android.content.Context.MODE_PRIVATE);
        // Emre's chat loads the photo and its thumbnail from the addresses the config gives.
        assertTrue(fetch(config.getString("image_url_prefix", null) + key).length > 0);
        assertTrue(fetch(config.getString("thumbnail_url_prefix", null) + key).length > 0);

        host.play("row chat_list " + (((MessageDetailsActivity) host.top()).conversation.displayItems.size() - 1));
        assertEquals(screens.toString(), UserPhotosActivity.class, host.top().getClass());
        assertEquals(config.getString("image_url_prefix", null) + key, host.top().getIntent().getStringArrayExtra("photos_array")[0]);
    }

    @Test
    public void thePhotoPickerOpenWhileThePhoneTurnsStillSendsTheChosenPhoto() throws Exception {
        AppHost host = openChatWithEmre();
        play(host, "tap imageViewCamera", "rotate", "row 1");
        java.io.File photo = java.io.File.createTempFile("gallery", ".jpg");
        javax.imageio.ImageIO.write(new java.awt.image.BufferedImage(640, 480, java.awt.image.BufferedImage.TYPE_INT_RGB), "jpg", photo);
        host.play("pick " + photo);
        assertEquals(screens.toString(), "2", lastMessage().get("tp"));
    }

    @Test
    public void anImageSharedFromAnotherAppReachesTheChosenMember() throws Exception {
        AppHost host = openChatWithEmre();
        host.play("share");
        assertEquals(screens.toString(), ShareActivity.class, host.top().getClass());
        host.play("row recyclerview_items 0");
        host.play("tap txtview_send");
        Map<String, Object> sent = lastMessage();
        assertEquals(screens.toString(), "2", sent.get("tp"));
        assertEquals("102", sent.get("to"));
        String key = new org.json.JSONArray(sent.get("text").toString()).getJSONObject(0).getString("p");
        assertTrue(fetch("https://localhost:" + PORT + StubServer.UPLOADS_PATH + "chat-media/" + key).length > 0);
        assertEquals(screens.toString(), MessageDetailsActivity.class, host.top().getClass());
    }

    @Test
    public void emresReplyAndHisReadingReachSelin() throws Exception {
        AppHost host = openChatWithEmre();
        host.play("type editTextMessage Hi Emre");
        host.play("tap imageViewSend");
        // Emre, on his phone, reads her message in the open conversation and answers.
        host.play("other emre@example.com seen Selin");
        host.play("other emre@example.com message Selin Fine, thanks");

        host.play("back");
        host.play("menu android:home");
        host.play("row navigation_drawer_list 1");
        assertTrue(lastScreen(), lastScreen().contains("message_txt \"Fine, thanks\""));
        host.play("row messages_list_view 0");
        assertTrue(lastScreen(), lastScreen().contains("message_text \"Fine, thanks\""));
        List<?> shown = ((MessageDetailsActivity) host.top()).conversation.allMessages;
        ChatMessage mine = (ChatMessage) shown.get(shown.size() - 2);
        assertEquals("Hi Emre", mine.text);
        assertTrue("seen on Emre's side", mine.read);
    }

    @Test
    public void deletingWithBlockFromTheInboxMenuChangesServerAndLocalDatabase() throws Exception {
        AppHost host = openChatWithEmre();
        host.play("back");
        com.baoyz.swipemenulistview.SwipeMenuListView list = host.top().findViewById(com.turkiye.turkiye.R.id.messages_list_view);
        // A long press on Emre's row shows its menu; the second item deletes and blocks.
        host.play("hold user_name_txt 1000");
        assertTrue(lastScreen(), lastScreen().contains("[popup]\n  [menu] 0 \"Delete conversation\"\n  [menu] 1 \"Block\""));
        host.play("menu 1");
        host.play("menu android:home");
        assertEquals(0, list.getAdapter().getCount());
        assertTrue(server.members.get("101").blocks.contains("102"));
        assertEquals(List.of("101"), server.messages.get(0).get("deleted_by"));
        assertTrue(db(d -> d.userDao().getAll().isEmpty()));
    }

    @Test
    public void deletingAnUnreadConversationFromTheInboxLowersTheDrawersCount() {
        AppHost host = logIn("selin@example.com", "selin123");
        host.play("other ali@example.com message Selin Hi from Ali");
        host.play("menu android:home");
        host.play("row navigation_drawer_list 1");
        // Ali's conversation, the newest, goes; Emre's unread message stays
        host.play("hold user_name_txt 1000");
        host.play("menu 0");
        host.play("menu android:home");
        assertTrue(lastScreen(), lastScreen().contains("text_view \"Inbox\" | count_text \"1\""));
    }

    @Test
    public void readingEmresMessagesInTheChatClearsTheDrawersInboxCount() {
        AppHost host = openChatWithEmre();
        host.play("back");
        host.play("menu android:home");
        String noCount = "text_view \"Inbox\" | icon [image chat]";
        assertTrue(lastScreen(), lastScreen().contains(noCount));
        // His next message, read as it arrives in the open chat
        host.play("row navigation_drawer_list 1");
        host.play("row messages_list_view 0");
        host.play("other emre@example.com message Selin Are you there?");
        host.play("back");
        host.play("menu android:home");
        assertTrue(lastScreen(), lastScreen().contains(noCount));
    }

    @Test
    public void aLongPressCopiesATextMessageButNotADateRow() {
        AppHost host = openChatWithEmre();
        MessageDetailsActivity chat = (MessageDetailsActivity) host.top();
        android.widget.ListView list = chat.findViewById(com.turkiye.turkiye.R.id.chat_list);
        int text = -1;
        for (int i = 0; i < chat.conversation.displayItems.size(); i++) {
            if ("Hello Selin!".equals(chat.conversation.displayItems.get(i).getMessage())) {
                text = i;
            }
        }
        android.content.ClipboardManager clipboard = chat.getSystemService(android.content.ClipboardManager.class);
        assertFalse("a date row is not copied", list.getOnItemLongClickListener().onItemLongClick(list, null, 0, 0));
        assertFalse(clipboard.hasPrimaryClip());
        assertTrue(list.getOnItemLongClickListener().onItemLongClick(list, null, text, text));
        assertEquals("Hello Selin!", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals(chat.getString(com.turkiye.turkiye.R.string.copied), org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void theMessageRulesOpenFromTheChat() {
        AppHost host = openChatWithEmre();
        assertTrue(lastScreen(), lastScreen().contains("- \"Before you send your first message, please read these rules.\""));
        host.play("tap message_rules_btn");
        assertEquals(screens.toString(), MessageRulesActivity.class, host.top().getClass());
        host.play("back");
        host.play("type editTextMessage Hi"); // the finger on the message box puts the note away
        assertFalse(lastScreen(), lastScreen().contains("please read these rules"));
    }

    @Test
    public void aMessageEmreSendsWhileTheChatIsOpenAppearsAndIsSeen() throws Exception {
        AppHost host = openChatWithEmre();
        host.play("other emre@example.com message Selin Are you free tonight?");
        Map<String, Object> sent = lastMessage();
        // The push the server has sent for it, as Firebase Messaging hands it to the app's service.
        android.os.Bundle push = new android.os.Bundle();
        push.putString("type", "10");
        push.putString("fid", "102");
        push.putString("fn", "Emre");
        push.putString("mid", sent.get("id").toString());
        push.putString("m", sent.get("text").toString());
        push.putString("message", sent.get("text").toString());
        org.robolectric.Robolectric.buildService(com.brireza.pushNotification.BaGcmListenerService.class).create().get()
                .f(new pd.n_2(push));
        host.play("type editTextMessage ");
        assertTrue(lastScreen(), lastScreen().contains("message_text \"Are you free tonight?\""));
        assertEquals(true, sent.get("seen"));
    }

    /** The preview text of the inbox's first row. */
    private static String firstRowText(AppHost host) {
        android.widget.ListView list = host.top().findViewById(com.turkiye.turkiye.R.id.messages_list_view);
        return ((android.widget.TextView) list.getChildAt(0).findViewById(com.turkiye.turkiye.R.id.message_txt)).getText().toString();
    }

    @Test
    public void theInboxShowsEmreTypingAndStopping() {
        AppHost host = openChatWithEmre();
        host.play("back");
        kc.g_2.b().c("typing").f("101").f("102").i("102");
        host.play("menu android:home");
        assertEquals(host.top().getString(com.turkiye.turkiye.R.string.user_action_typing), firstRowText(host));
        kc.g_2.b().c("typing").f("101").f("102").removeValue();
        host.play("menu android:home");
        assertEquals("Hello Selin!", firstRowText(host));
    }

    @Test
    public void withMessageNotificationsOffTheInboxOffersAContactFilterToAMemberWithoutOne() {
        AppHost host = logIn("selin@example.com", "selin123");
        host.play("notifications off messages");
        host.play("menu android:home");
        host.play("row navigation_drawer_list 1");
        assertTrue(lastScreen(), lastScreen().contains("cf_notify \"Unwanted messages? Set a contact filter\""));
        host.play("tap cf_notify");
        assertEquals(screens.toString(), ContactFilterActivity.class, host.top().getClass());
        host.play("back");
        assertFalse("shown once a month", lastScreen().contains("cf_notify"));
    }

    @Test
    public void aProfileLinkInEmresMessageOpensTheProfileAfterTheWarning() throws Exception {
        // Links to sites are found once a conversation has more than 7 messages (and the config allows them).
        String[] lines = new String[8];
        for (int i = 1; i <= 7; i++) {
            lines[i - 1] = "other emre@example.com message Selin Message " + i;
        }
        lines[7] = "other emre@example.com message Selin My profile, with my photos, what I like, where I have been and where I go next: https://m.localhost/showprofile?id=102";
        AppHost host = openChatWithEmre(lines);
        host.play("tap message_text https://m.localhost/showprofile?id=102");
        assertTrue(lastScreen(), lastScreen().contains("This link leads outside the app. Open it?"));
        host.play("tap positive_btn");
        assertEquals(screens.toString(), UserProfileActivity.class, host.top().getClass());
        assertEquals(102L, ((UserProfileActivity) host.top()).userId2);
    }

    @Test
    public void inAShortConversationOnlyAPhoneNumberIsALinkAndOpensTheDialer() throws Exception {
        AppHost host = openChatWithEmre("other emre@example.com message Selin +90 312 555 0101 is my number, my page is https://m.localhost/showprofile?id=102");
        host.play("tap message_text https://m.localhost/showprofile?id=102");
        assertEquals(screens.toString(), MessageDetailsActivity.class, host.top().getClass());
        assertFalse(lastScreen(), lastScreen().contains("[dialog]"));
        host.play("tap message_text +90 312 555 0101");
        assertTrue(lastScreen(), screens.toString().contains("(leaves the app: Intent { act=android.intent.action.DIAL dat=tel:"));
    }

    @Test
    public void aNewConversationBeyondTheFreeOnesIsOpenedByARewardedVideoAndLeftByCancel() {
        AppHost host = logIn("selin@example.com", "selin123");
        host.play("link https://localhost/showprofile?id=107");
        int sentBefore = server.messages.size();
        host.play("tap profile_msg_btn");
        host.play("tap negative_btn");
        assertEquals(screens.toString(), UserProfileActivity.class, host.top().getClass());
        assertEquals(sentBefore, server.messages.size());
        host.play("tap profile_msg_btn");
        assertTrue(lastScreen(), lastScreen().contains("msgTxt \"Watch a short video to send more messages.\""));
        host.play("tap positive_btn");
        assertEquals(1, ((com.brireza.helper.MyApplication) RuntimeEnvironment.getApplication()).launchCount);
        readMessageRules(host);
        host.play("type editTextMessage Merhaba Can");
        host.play("tap imageViewSend");
        Map<String, Object> sent = server.messages.get(server.messages.size() - 1);
        assertEquals(List.of("101", "107", "Merhaba Can"), List.of(sent.get("from"), sent.get("to"), sent.get("text")));
    }

    /** The app's database (one for the test JVM) forgets the conversations of other tests, whose message ids the
     *  fresh server stand-in gives again: the chat would ask only for messages after those. */
    private static void forgetLocalMessages() throws Exception {
        db(d -> {
            d.clearAllTables();
            return null;
        });
    }

    private static String config(String name) {
        return RuntimeEnvironment.getApplication().getSharedPreferences("sharedPreference", android.content.Context.MODE_PRIVATE)
                .getString(name, null);
    }

    @Test
    public void aVoiceNoteIsRecordedSentAndPlaysInBothBubbles() throws Exception {
        forgetLocalMessages();
        AppHost host = openChatWithEmre("other emre@example.com voice Selin 4");
        MessageDetailsActivity chat = (MessageDetailsActivity) host.top();
        host.play("tap start_button");
        String his = chat.audioPlayer.dataSource;
        assertTrue(his, his.startsWith(config("image_url_prefix") + "102_") && his.endsWith(".mp4"));
        assertEquals("RIFF", new String(fetch(his), 0, 4, StandardCharsets.US_ASCII));
        assertTrue(playing(chat));

        int before = server.messages.size();
        host.play("hold imageViewAudio 1500");
        host.play("allow");
        // A press of a second or less records nothing that is sent.
        host.play("hold imageViewAudio 500");
        assertEquals(before, server.messages.size());
        host.play("hold imageViewAudio 2500");
        Map<String, Object> sent = lastMessage();
        assertEquals(screens.toString(), "3", sent.get("tp"));
        assertEquals("101", sent.get("from"));
        org.json.JSONObject voice = new org.json.JSONArray(sent.get("text").toString()).getJSONObject(0);
        String mine = voice.getString("p");
        assertTrue(mine, mine.startsWith("101/") && mine.endsWith(".mp4"));
        assertTrue(Integer.parseInt(voice.getString("d")) >= 1);
        // Emre's chat loads it from the address the config gives: the recording as the microphone wrote it.
        assertEquals("RIFF", new String(fetch(config("image_url_prefix") + mine), 0, 4, StandardCharsets.US_ASCII));
        host.play("tap start_button");
        assertEquals(config("image_url_prefix") + mine, chat.audioPlayer.dataSource);
        assertTrue(playing(chat));
        // Leaving the chat unregisters it from the app's pushes (a process-wide broadcast manager), as later tests need.
        host.play("back");
    }

    @Test
    public void aVoiceNoteLockedBySlidingUpIsSentByStopOrDroppedByCancel() {
        AppHost host = openChatWithEmre();
        MessageDetailsActivity chat = (MessageDetailsActivity) host.top();
        host.play("hold imageViewAudio 1500");
        host.play("allow");
        int before = server.messages.size();
        slideUpToLockAndRecord(chat);
        View cancel = chat.findViewById(com.turkiye.turkiye.R.id.cancelButton);
        assertEquals(View.VISIBLE, cancel.getVisibility());
        host.play("tap imageViewStop");
        assertEquals(before + 1, server.messages.size());
        assertEquals("3", lastMessage().get("tp"));
        slideUpToLockAndRecord(chat);
        host.play("tap cancelButton");
        assertEquals(View.GONE, cancel.getVisibility());
        assertEquals(before + 1, server.messages.size());
    }

    @Test
    public void aVoiceNoteSlidAwayToCancelIsNotSentWhenTheFingerLiftsLater() {
        AppHost host = openChatWithEmre();
        MessageDetailsActivity chat = (MessageDetailsActivity) host.top();
        host.play("hold imageViewAudio 1500");
        host.play("allow");
        int before = server.messages.size();
        View mic = chat.findViewById(com.turkiye.turkiye.R.id.imageViewAudio);
        float left = -150 * chat.getResources().getDisplayMetrics().density;
        long now = android.os.SystemClock.uptimeMillis();
        mic.dispatchTouchEvent(android.view.MotionEvent.obtain(now, now, android.view.MotionEvent.ACTION_DOWN, 500, 500, 0));
        passes(1500);
        mic.dispatchTouchEvent(android.view.MotionEvent.obtain(now, now, android.view.MotionEvent.ACTION_MOVE, 500 + left, 500, 0));
        passes(2000);
        mic.dispatchTouchEvent(android.view.MotionEvent.obtain(now, now, android.view.MotionEvent.ACTION_UP, 500 + left, 500, 0));
        host.play("wait");
        assertEquals(screens.toString(), before, server.messages.size());
    }

    /** ms milliseconds pass, on the clock and on the main thread. */
    private static void passes(long ms) {
        for (long end = System.currentTimeMillis() + ms; System.currentTimeMillis() < end; ) {
            java.util.concurrent.locks.LockSupport.parkNanos(50_000_000L);
            org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(50));
        }
    }

    /** A finger slides up from the microphone until the recording locks and lifts; the recording runs on 2.5 s. */
    private static void slideUpToLockAndRecord(MessageDetailsActivity chat) {
        View mic = chat.findViewById(com.turkiye.turkiye.R.id.imageViewAudio);
        float up = -100 * chat.getResources().getDisplayMetrics().density;
        long now = android.os.SystemClock.uptimeMillis();
        for (android.view.MotionEvent event : new android.view.MotionEvent[] {
                android.view.MotionEvent.obtain(now, now, android.view.MotionEvent.ACTION_DOWN, 10, 500, 0),
                android.view.MotionEvent.obtain(now, now, android.view.MotionEvent.ACTION_MOVE, 10, 500 + up, 0),
                android.view.MotionEvent.obtain(now, now, android.view.MotionEvent.ACTION_UP, 10, 500 + up, 0)}) {
            mic.dispatchTouchEvent(event);
        }
        passes(2500);
    }

    /** The chat's player has started (or already played to the end of the short clip). */
    private static boolean playing(MessageDetailsActivity chat) {
        org.robolectric.shadows.ShadowMediaPlayer.State state = org.robolectric.Shadows.shadowOf(chat.audioPlayer.mediaPlayer).getState();
        return state == org.robolectric.shadows.ShadowMediaPlayer.State.STARTED
                || state == org.robolectric.shadows.ShadowMediaPlayer.State.PLAYBACK_COMPLETED;
    }

    /** The chat row showing a message of this type. */
    private static int rowOf(MessageDetailsActivity chat, app.model.MessageType type) {
        for (int i = 0; i < chat.conversation.displayItems.size(); i++) {
            if (chat.conversation.displayItems.get(i).getMessageType() == type) {
                return i;
            }
        }
        throw new AssertionError("no " + type + " row");
    }

    @Test
    public void emresPhotoAndVideoOpenFromTheChat() throws Exception {
        forgetLocalMessages();
        AppHost host = openChatWithEmre("other emre@example.com photo Selin " + picture(java.io.File.createTempFile("photo", ".jpg"), false));
        MessageDetailsActivity chat = (MessageDetailsActivity) host.top();
        // While Selin's chat is open Emre sends a video; the server's push brings it into the chat.
        host.play("other emre@example.com video Selin " + java.nio.file.Files.write(java.io.File.createTempFile("film", ".mp4").toPath(), new byte[16]));
        host.play("wait");
        host.play("row chat_list " + rowOf(chat, app.model.MessageType.IMAGE_MSG));
        assertEquals(screens.toString(), UserPhotosActivity.class, host.top().getClass());
        String[] photos = host.top().getIntent().getStringArrayExtra("photos_array");
        assertTrue(photos[0], photos[0].startsWith(config("image_url_prefix") + "102_") && photos[0].endsWith(".jpg"));
        assertEquals(0, host.top().getIntent().getIntExtra("selected_photo_index", -1));
        assertTrue(fetch(photos[0]).length > 0);
        host.play("back");

        host.play("row chat_list " + rowOf(chat, app.model.MessageType.VIDEO_MSG));
        assertEquals(screens.toString(), UserPhotosActivity.class, host.top().getClass());
        assertEquals(1, host.top().getIntent().getIntExtra("selected_photo_index", -1));
        String film = host.top().getIntent().getStringArrayExtra("videos_array")[1];
        assertTrue(film, film.startsWith(config("image_url_prefix") + "102_") && film.endsWith(".mp4"));
        assertTrue(fetch(film).length > 0);
        host.play("tap start_video");
        com.potyvideo.library.AndExoPlayerView player = host.top().findViewById(com.turkiye.turkiye.R.id.andExoPlayerView);
        assertEquals(View.VISIBLE, player.getVisibility());
        assertEquals(android.net.Uri.parse(film), player.v.getCurrentMediaItem().localConfiguration.uri);
    }
}
