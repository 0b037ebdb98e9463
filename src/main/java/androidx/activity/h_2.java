package androidx.activity;

import com.brireza.activities.MessageDetailsActivity;

/**
 * Runs one action chosen by actionId on the UI thread; the twin of i_2 for the ids it lacks.
 */
public final class h_2 implements Runnable {
    public final int actionId;
    public final Object target;

    public h_2(Object obj, int i) {
        this.actionId = i;
        this.target = obj;
    }

    @Override // java.lang.Runnable
    public final void run() {
        switch (this.actionId) {
            case 22:
                // The other user started typing.
                ((MessageDetailsActivity) this.target).showTypingIndicator();
                break;
        }
    }
}
