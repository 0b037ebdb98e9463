package listeners;

import com.brireza.activities.RegisterSecondStepActivity;
import com.google.android.gms.tasks.OnSuccessListener;

/**
 * a picks the action and b holds the target for that case; b must have the type its case casts
 * to.
 */
public final class TokenSuccessListener implements OnSuccessListener<Object> {
    public final Object b;
    public final int a;

    public TokenSuccessListener(Object target, int action) {
        this.b = target;
        this.a = action;
    }

    @Override
    public final void onSuccess(Object result) {
        switch (a) {
            case 3: {
                // A suggestion picked from the username error list replaces the typed username.
                RegisterSecondStepActivity activity = (RegisterSecondStepActivity) b;
                activity.usernameField.setText(activity.selectionAdapter.getItem((Integer) result));
                return;
            }
            default:
        }
    }
}
