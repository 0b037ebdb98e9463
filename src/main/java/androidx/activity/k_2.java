package androidx.activity;

import android.app.Activity;
import android.content.Intent;

import com.brireza.Data.Session;
import com.brireza.activities.LoginWarningActivity;
import com.brireza.activities.StartActivity;

/**
 * Runs one deferred step chosen by actionId; target must be of the type its case casts to.
 */
public final class k_2 implements Runnable {
    public final int actionId;
    public final Object target;

    public k_2(Object obj, int i) {
        this.actionId = i;
        this.target = obj;
    }

    @Override // java.lang.Runnable
    public final void run() {
        switch (this.actionId) {
            case 12:
                // The back-to-quit hint has timed out: the next back press shows it again.
                ((LoginWarningActivity) this.target).backPressedOnce = false;
                break;
            case 13:
            case 14:
                {
                    // After logout (splash or validation screen): the same sequence as
                    // RunnableTask case 10.
                    Activity activity = (Activity) this.target;
                    Session.removeUserSession(activity);
                    Intent intent = new Intent(activity.getApplicationContext(), StartActivity.class);
                    intent.putExtra("show_pwd", false);
                    intent.putExtra("from_logout", true);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    activity.startActivity(intent);
                    activity.finish();
                    break;
                }
        }
    }
}
