/*
 * Runnable that picks one action by actionId and applies it to target, cast to the type that
 * action expects. Ids without a case do nothing, since there is no default branch.
 */
package androidx.activity;

import android.content.SharedPreferences;

import com.brireza.activities.MessageDetailsActivity;

import app.database.BaseObserver;

public final class i_2 implements Runnable {
    public final int actionId;
    public final Object target;

    public i_2(Object obj, int i) {
        this.actionId = i;
        this.target = obj;
    }

    @Override // java.lang.Runnable
    public final void run() {
        int i = this.actionId;
        switch (i) {
            case 2:
                ((BaseObserver) this.target).getClass();
                throw null;
            case 13:
                ((SharedPreferences.Editor) this.target).commit();
                break;
            case 18:
                {
                    MessageDetailsActivity messageDetailsActivity = (MessageDetailsActivity) this.target;
                    // Hides the typing indicator on the given message details activity.
                    messageDetailsActivity.hideTypingIndicator();
                    break;
                }
        }
    }
}
