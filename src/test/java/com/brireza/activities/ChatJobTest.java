package com.brireza.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.brireza.Database.AppDatabase;

import java.io.ByteArrayOutputStream;
import java.io.OutputStream;
import java.io.PrintStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Map;

import javax.net.ssl.HttpsURLConnection;

import app.chat.ChatMessage;

import org.junit.After;
import org.junit.Before;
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
public class ChatJobTest {
    private static final int PORT = Integer.getInteger("stub.port", 8443);
    private StubServer server;
    private final ByteArrayOutputStream screens = new ByteArrayOutputStream();

    @Before
    public void startServer() throws Exception {
        server = StubServer.start(PORT);
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /** Selin logs in, opens the inbox from the drawer and Emre's conversation from it. */
    private AppHost openChatWithEmre() {
        AppHost host = AppHost.launch(new PrintStream(screens, true));
        host.play("tap login_btn");
        host.play("type email_edit_text selin@example.com");
        host.play("type password_edit_text selin123");
        host.play("tap login_btn");
        host.play("menu android:home");
        host.play("row navigation_drawer_list 1");
        assertTrue(screens.toString(), screens.toString().contains("user_name_txt \"Emre\""));
        host.play("row messages_list_view 0");
        assertEquals(screens.toString(), MessageDetailsActivity.class, host.top().getClass());
        // The message rules show once, page by page, before the first message.
        for (int page = 0; page < 6 && lastScreen().contains("next_btn"); page++) {
            host.play("tap next_btn");
        }
        return host;
    }

    /** What the last screen printed shows. */
    private String lastScreen() {
        String all = screens.toString();
        return all.substring(all.lastIndexOf("== "));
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

    /** Emre's app logs in on another device (its own cookies): he is online. */
    private static void emreLogsInElsewhere() throws Exception {
        java.net.CookieHandler cookies = java.net.CookieHandler.getDefault();
        java.net.CookieHandler.setDefault(null);
        HttpsURLConnection c = (HttpsURLConnection) new URL("https://localhost:" + PORT + StubServer.SCRIPT_PATH).openConnection();
        c.setDoOutput(true);
        try (OutputStream out = c.getOutputStream()) {
            out.write("action=1&txtusername=emre@example.com&txtpassword=emre123".getBytes(StandardCharsets.UTF_8));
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
        assertTrue(lastScreen(), lastScreen().contains("message_txt \"Hi Emre\""));
    }

    @Test
    public void typingShowsOnEachSideOverTheRealtimeDatabase() throws Exception {
        emreLogsInElsewhere();
        AppHost host = openChatWithEmre();
        // Emre's app writes typing/<Selin>/<Emre>: Selin's chat shows him typing.
        kc.g_2.b().c("typing").f("101").f("102").i("102");
        host.play("type editTextMessage ");
        assertTrue(lastScreen(), ((MessageDetailsActivity) host.top()).conversation.findTypingMessage() != null);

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
}
