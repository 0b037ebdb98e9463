package z4;

import app.appcore.CallSession;

import com.google.android.gms.tasks.OnFailureListener;

/**
 * Failure listener: a picks the action and b is the target it casts to.
 */
public final class a_2 implements OnFailureListener {
    public final int a;
    public final Object b;

    public a_2(Object target, int action) {
        this.a = action;
        this.b = target;
    }

    @Override
    public final void onFailure(Exception exc) {
        switch (this.a) {
            case 1:
                // The signal did not reach the peer, so the call cannot go on.
                ((CallSession) this.b).reportFatalError("sendSignal", exc);
                break;
        }
    }
}
