package androidx.activity;

import com.brireza.activities.MessageDetailsActivity;

/**
 * Runs one action chosen by actionId on target, which must be of the type its case casts to.
 */
public final class h_2 implements Runnable {
    public final int actionId;
    public final Object target;

    public h_2(Object obj, int i) {
        this.actionId = i;
        this.target = obj;
    }

    @Override
    public final void run() {
        switch (this.actionId) {
            case 22:
                // the other user started typing
                ((MessageDetailsActivity) this.target).showTypingIndicator();
                break;
            default:
                break;
        }
    }
}
