package listeners;

import android.app.Activity;
import android.graphics.BitmapFactory;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;

import com.brireza.activities.RegisterSecondStepActivity;
import com.brireza.activities.ValidationActivity;
import com.google.android.gms.tasks.OnSuccessListener;

/**
 * a picks the action and b holds the target for that case; b must have the type its case casts
 * to.
 */
public final class TokenSuccessListener implements OnSuccessListener<Object>, ActivityResultCallback<ActivityResult> {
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

    @Override
    public final void onActivityResult(ActivityResult result) {
        switch (a) {
            case 4: {
                // The selfie camera returns the path of the captured JPEG; it goes to face detection.
                ValidationActivity activity = (ValidationActivity) b;
                if (result.getResultCode() == Activity.RESULT_OK && result.getData() != null) {
                    String path = result.getData().getStringExtra("image_path");
                    if (path != null) {
                        activity.detectFaces(BitmapFactory.decodeFile(path));
                    }
                }
                return;
            }
            default:
        }
    }
}
