/*
 * Base for the profile-edit activities. createIntent picks which of the two to start from a stored
 * flag, and preference lookups go through the application context.
 */
package app.dialogs;

import android.content.Intent;
import android.content.SharedPreferences;

import androidx.appcompat.app.AppCompatActivity;

import app.base.SessionActivity;
import app.util.PrefsUtil;

import com.brireza.activities.ProfileEditActivity;
import com.brireza.activities.ProfileEditStateCompatibleActivity;

public abstract class BaseProfileActivity extends AppCompatActivity {
  public boolean isRestoring;

  @Override
  public final SharedPreferences getSharedPreferences(final String name,
      final int mode) {
    return getApplicationContext().getSharedPreferences(name, mode);
  }

  public static Intent createIntent(final SessionActivity activity) {
    // The default of false means ProfileEditActivity opens unless "enable_state_restore" is set to
    // true.
    if (PrefsUtil.getBoolean2(activity, "enable_state_restore", false))

      return new Intent(activity, ProfileEditStateCompatibleActivity.class);
    else {
      return new Intent(activity, ProfileEditActivity.class);
    }
  }

  public final void showHomeUpButton2() {
    try {
      if (getSupportActionBar() != null) getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    } catch (Exception e) {
      // ignored
    }
  }
}
