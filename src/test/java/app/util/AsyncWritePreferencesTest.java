package app.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The app keeps every preference file (the session among them) behind AsyncWritePreferences. */
@RunWith(RobolectricTestRunner.class)
public class AsyncWritePreferencesTest {

    private SharedPreferences backing() {
        return RuntimeEnvironment.getApplication().getSharedPreferences("prefs", Context.MODE_PRIVATE);
    }

    private void drain() throws Exception {
        AsyncWritePreferences.Companion.getPersistExecutor().submit(() -> { }).get(5, TimeUnit.SECONDS);
    }

    @Test
    public void writesAreReadAtOnceAndReachTheBackingFile() throws Exception {
        AsyncWritePreferences prefs = new AsyncWritePreferences(backing(), "prefs");
        prefs.edit().putString("userid", "42").putInt("age", 30).apply();
        assertEquals("42", prefs.getString("userid", null));
        drain();
        assertEquals("42", backing().getString("userid", null));
        assertEquals(30, backing().getInt("age", 0));
    }

    @Test
    public void clearThenPutInOneEditKeepsOnlyTheNewValue() throws Exception {
        AsyncWritePreferences prefs = new AsyncWritePreferences(backing(), "prefs");
        prefs.edit().putString("userid", "42").putString("username", "selin").commit();
        prefs.edit().clear().putString("userid", "7").remove("gone").commit();
        assertEquals("7", prefs.getString("userid", null));
        assertFalse(prefs.contains("username"));
        drain();
        assertFalse(new AsyncWritePreferences(backing(), "prefs").contains("username"));
    }
}
