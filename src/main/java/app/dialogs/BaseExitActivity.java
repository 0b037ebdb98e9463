/*
 * Gives activities a press-back-twice-to-quit flow. showHomeUpButton2 sets a flag and shows a
 * toast on the first press, then posts a runnable that runs once the toast's duration has passed.
 * callSuperOnBackPressed lets ClickActionHandler reach the framework back behaviour. Creation also
 * checks whether a shared collection has any entries, and preference lookups go through the
 * application context.
 */
package app.dialogs;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;

import androidx.activity.Reports;
import androidx.appcompat.app.AppCompatActivity;

import app.text.HtmlUtils;
import app.util.AppUtils;

import com.turkiye.turkiye.R;

import java.util.ArrayList;

import org.json.JSONObject;

public abstract class BaseExitActivity extends AppCompatActivity {

  public boolean backPressedOnce = false;

  /**
   * Static bridge used by ClickActionHandler action 0; it runs AppCompatActivity.onBackPressed and
   * skips any subclass override of onBackPressed.
   */
  public static void callSuperOnBackPressed(BaseExitActivity activity) {
    activity.superOnBackPressed();
  }

  private void superOnBackPressed() {
    super.onBackPressed();
  }

  @Override
  public void onCreate(final Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    ArrayList<Object> apps;
    // The values are copied while holding kb.e_2.k's monitor, so the emptiness check runs on a
    // snapshot.
    synchronized (kb.e_2.k) {
      apps = new ArrayList<>(kb.e_2.l.values());
    }
    // Report when no Firebase app has been initialized.
    if (apps.isEmpty()) {
      Reports.reportProblem("FirebaseApp.getApps is empty", "FirebaseApp.getApps");
    }
  }

  public final boolean showHomeUpButton2() {
    // Returns true on the first press so the caller can consume it; while the flag stays true,
    // calls return false.
    if (!backPressedOnce) {
      backPressedOnce = true;
      int toastLengthMils = AppUtils.showToast(this, getString(R.string.back_quit));
      new Handler().postDelayed(new androidx.activity.b_2(BaseExitActivity.this, 14), toastLengthMils);
      return true;
    }
    return false;
  }

  @Override
  public final SharedPreferences getSharedPreferences(final String name,
                                                final int mode) {
    // Every name resolves against the application context, so all subclasses share the same
    // preference files.
    return getApplicationContext().getSharedPreferences(name, mode);
  }


  public final void showToastFromJson(JSONObject jsonObject) {
    try {
      if (jsonObject!=null){
        if (jsonObject.has("toast_msg")){
          AppUtils.showToast(this, jsonObject.getString("toast_msg"));
        }
      }
    } catch (Exception e){
      // ignored
    }

  }


  public final void showHomeUpButton() {
    try {
      if (getSupportActionBar() != null) getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    } catch (Exception e) {
      // ignored
    }
  }


  public final String getLocalizedString(int id) {
    return HtmlUtils.localize(this, getString(id));
  }

}
