package app.listeners;

import android.content.Intent;
import android.graphics.Bitmap;

import androidx.activity.Reports;
import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;

import app.notify.NotificationHelper;
import app.util.AppUtils;

import com.brireza.activities.RegisterSecondStepActivity;
import com.brireza.activities.ValidationActivity;
import com.google.android.gms.tasks.OnSuccessListener;

/**
 * action picks the handler and target is what it casts to: 3 a list-dialog choice, 4 the camera
 * result, 5 the push token.
 */
public final class TokenSuccessListener implements OnSuccessListener, ActivityResultCallback {
    public final int action;
    public final Object target;

    public TokenSuccessListener(Object target, int action) {
        this.action = action;
        this.target = target;
    }

    @Override // com.google.android.gms.tasks.OnSuccessListener
    public final void onSuccess(Object obj) {
        switch (this.action) {
            case 3:
                {
                    // A suggested username was picked from the save-error list.
                    RegisterSecondStepActivity activity = (RegisterSecondStepActivity) this.target;
                    activity.usernameField.setText(activity.selectionAdapter.getItem((Integer) obj));
                    break;
                }
            case 5:
                NotificationHelper.storeRegistrationId((android.content.Context) this.target, (String) obj);
                break;
        }
    }

    @Override // androidx.activity.result.ActivityResultCallback
    public final void onActivityResult(Object obj) {
        // Id 4: the camera screen returns the picture's Uri as the result data on RESULT_OK.
        ValidationActivity activity = (ValidationActivity) this.target;
        ActivityResult result = (ActivityResult) obj;
        Intent data = result.getData();
        if (result.getResultCode() != -1 || data == null || data.getData() == null) {
            return;
        }
        try {
            Bitmap bitmap = AppUtils.decodeBitmapFromUri(activity, data.getData());
            activity.detectFaces(bitmap);
        } catch (Exception e) {
            Reports.logValidationException(e);
        }
    }
}
