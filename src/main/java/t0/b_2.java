package t0;

import app.appcore.CallSession;

import com.google.android.gms.tasks.OnFailureListener;

/**
 * Failure listener: a picks the action and b is the target it casts to.
 */
public final class b_2 implements OnFailureListener {
    public final int a;
    public final Object b;

    public b_2(Object target, int action) {
        this.a = action;
        this.b = target;
    }

    @Override
    public final void onFailure(Exception exc) {
        switch (this.a) {
            case 4:
                // Recording the outgoing peer failed; the signal itself was written.
                ((CallSession) this.b).reportError("sendSignal", exc);
                break;
        }
    }
}
