package com.brireza.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.ComponentName;
import android.content.Context;
import android.content.pm.PackageManager;
import android.content.res.XmlResourceParser;

import com.turkiye.turkiye.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.ConscryptMode;
import org.robolectric.annotation.LooperMode;

import start.AppHost;

/** The start-up job: the launcher fetches configs, then the e-mail login, as the manifest joins the app. */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
@ConscryptMode(ConscryptMode.Mode.OFF)
public class StartupJobTest extends JobTest {
    @Test
    public void splashFetchesConfigsAndLandsOnStartWhenNoOneIsLoggedIn() {
        AppHost host = launch();
        assertEquals(screens.toString(), StartActivity.class, host.top().getClass());
        assertEquals("15", RuntimeEnvironment.getApplication()
                .getSharedPreferences("sharedPreference", Context.MODE_PRIVATE).getString("max_pass_len", null));
    }

    @Test
    public void theStartScreenCountsTheMembersTheListsShowOnline() {
        launch();
        assertTrue(screens.toString(), screens.toString().contains("online_count_txt \"4 members online now\""));
    }

    @Test
    public void emailLoginOfASeedMemberEndsOnMain() {
        AppHost host = launch();
        host.play("tap login_btn");
        host.play("type email_edit_text selin@example.com");
        host.play("type password_edit_text selin123");
        host.play("tap login_btn");
        assertEquals(screens.toString(), MainActivity.class, host.top().getClass());
    }

    @Test
    public void eachShortcutTheLauncherOffersOpensItsScreen() throws Exception {
        AppHost host = logIn("selin@example.com", "selin123");
        Context app = RuntimeEnvironment.getApplication();
        assertEquals(R.xml.shortcuts, app.getPackageManager().getActivityInfo(new ComponentName(app, SplashActivity.class),
                PackageManager.GET_META_DATA).metaData.getInt("android.app.shortcuts"));
        XmlResourceParser xml = app.getResources().getXml(R.xml.shortcuts);
        String label = null, android = "http://schemas.android.com/apk/res/android";
        for (int e = xml.next(); e != XmlResourceParser.END_DOCUMENT; e = xml.next()) {
            if (e == XmlResourceParser.START_TAG && xml.getName().equals("shortcut")) {
                label = app.getString(xml.getAttributeResourceValue(android, "shortcutShortLabel", 0));
            } else if (e == XmlResourceParser.START_TAG && xml.getName().equals("intent")) {
                assertEquals(MainActivity.class.getName(), xml.getAttributeValue(android, "targetClass"));
            } else if (e == XmlResourceParser.START_TAG && xml.getName().equals("extra")) {
                host.play("start MainActivity shortcut=" + xml.getAttributeValue(android, "value"));
                assertTrue(last(), last().contains("  - \"" + label + "\"\n"));
            }
        }
    }

    @Test
    public void aWrongPasswordStaysOnTheLoginScreen() {
        AppHost host = launch();
        host.play("tap login_btn");
        host.play("type email_edit_text selin@example.com");
        host.play("type password_edit_text wrong");
        host.play("tap login_btn");
        assertEquals(screens.toString(), LoginLegacyActivity.class, host.top().getClass());
        assertTrue(screens.toString(), screens.toString().contains("msgTxt \"Wrong e-mail or password.\""));
    }
}
