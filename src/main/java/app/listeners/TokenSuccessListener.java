package app.listeners;

import android.content.Context;

import app.notify.NotificationHelper;

import com.google.android.gms.tasks.OnSuccessListener;

/**
 * Success listener chosen by actionId on target, which must be of the type its case casts to.
 */
public final class TokenSuccessListener implements OnSuccessListener<String> {
    public final Object target;
    public final int actionId;

    public TokenSuccessListener(Object obj, int i) {
        this.target = obj;
        this.actionId = i;
    }

    @Override
    public final void onSuccess(String token) {
        switch (this.actionId) {
            case 5:
                // the push token: stored, and sent with the next signed-in request
                NotificationHelper.storeRegistrationId((Context) this.target, token);
                break;
            default:
                break;
        }
    }
}
