package com.brireza.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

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
    public void emailLoginOfASeedMemberEndsOnMain() {
        AppHost host = launch();
        host.play("tap login_btn");
        host.play("type email_edit_text selin@example.com");
        host.play("type password_edit_text selin123");
        host.play("tap login_btn");
        assertEquals(screens.toString(), MainActivity.class, host.top().getClass());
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
