package androidx.activity;

import app.base.AdAwareActivity;
import app.database.RunnableTask;

/**
 * a picks the action and b holds the target for that case; b must have the type its case casts
 * to.
 */
public final class k_2 implements Runnable {
    public final Object b;
    public final int a;

    public k_2(Object target, int action) {
        this.b = target;
        this.a = action;
    }

    @Override
    public final void run() {
        switch (a) {
            case 14:
                // Logout finished on the verification screen: the session is cleared and the
                // start screen opens, as RunnableTask case 10 does.
                new RunnableTask((AdAwareActivity) b, 10).run();
                return;
            default:
        }
    }
}
