package com.brireza.pushNotification;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.ConscryptMode;
import org.robolectric.annotation.LooperMode;

import com.brireza.activities.MainActivity;
import com.brireza.activities.UserProfileActivity;

import server.StubServer;
import start.AppHost;

/** Push jobs: a message from FCM reaches the manifest's messaging service, which posts the notification a tap opens. */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
@ConscryptMode(ConscryptMode.Mode.OFF)
public class PushJobTest {
    private StubServer server;
    private final ByteArrayOutputStream screens = new ByteArrayOutputStream();

    @Before
    public void startServer() throws Exception {
        server = StubServer.start(Integer.getInteger("stub.port", 8443));
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /** FCM hands the data message to the service that the manifest names for MESSAGING_EVENT. */
    private List<Notification> deliver(String... data) throws InterruptedException {
        Intent intent = new Intent("com.google.firebase.MESSAGING_EVENT");
        for (int i = 0; i < data.length; i += 2) {
            intent.putExtra(data[i], data[i + 1]);
        }
        Robolectric.buildService(BaGcmListenerService.class, intent).create().startCommand(0, 1);
        NotificationManager manager = (NotificationManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.NOTIFICATION_SERVICE);
        for (int i = 0; i < 100 && shadowOf(manager).getAllNotifications().isEmpty(); i++) {
            Thread.sleep(50);
        }
        return shadowOf(manager).getAllNotifications();
    }

    @Test
    public void aNewFavouriteNotificationOpensWhoFavouritedMe() throws Exception {
        AppHost host = main();
        List<Notification> shown = deliver("type", "30", "message", "Emre added you to his favourites.");
        assertEquals(1, shown.size());
        assertEquals("Emre added you to his favourites.", shown.get(0).extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        host.tapNotification(shown.get(0));
        assertEquals(screens.toString(), MainActivity.class, host.top().getClass());
        assertEquals(30, host.top().getIntent().getIntExtra("selected_fragment", 0));
    }

    private AppHost main() {
        AppHost host = AppHost.launch(new PrintStream(screens, true));
        host.play("tap login_btn");
        host.play("type email_edit_text selin@example.com");
        host.play("type password_edit_text selin123");
        host.play("tap login_btn");
        return host;
    }

    @Test
    public void aChatMessageNotificationNamesTheSenderAndOpensTheConversation() throws Exception {
        AppHost host = main();
        List<Notification> shown = deliver("type", "10", "fid", "102", "fn", "Emre", "mid", "7", "m", "Are you free tonight?");
        assertEquals(1, shown.size());
        assertEquals("Emre", shown.get(0).extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        assertEquals("Are you free tonight?", shown.get(0).extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        // The tap opens Main, which opens the conversation with the sender (the chat screens' own job).
        Intent open = shadowOf(shown.get(0).contentIntent).getSavedIntent();
        assertEquals(MainActivity.class.getName(), open.getComponent().getClassName());
        assertEquals("102", open.getStringExtra("fromID"));
    }

    @Test
    public void aProfileNotificationOpensThatProfile() throws Exception {
        AppHost host = main();
        List<Notification> shown = deliver("type", "53", "user_id", "102", "message", "Emre updated his profile.");
        assertEquals(1, shown.size());
        host.tapNotification(shown.get(0));
        assertEquals(screens.toString(), UserProfileActivity.class, host.top().getClass());
        assertEquals(102L, host.top().getIntent().getLongExtra("user_id", 0));
    }
}
