package listeners;

import android.graphics.Bitmap;
import android.view.View;

import com.brireza.activities.PhotosEditActivity;

/**
 * "Yes" on the no-face warning: the photo goes on to the upload anyway.
 */
public final class NoFaceDialogListener implements View.OnClickListener {
    public final PhotosEditActivity activity;
    public final byte[] byteArray;
    public final Bitmap bitmap;
    public final String text;
    public final long faceCheckTime;

    public NoFaceDialogListener(PhotosEditActivity activity, byte[] byteArray, Bitmap bitmap, String text, long faceCheckTime) {
        this.activity = activity;
        this.byteArray = byteArray;
        this.bitmap = bitmap;
        this.text = text;
        this.faceCheckTime = faceCheckTime;
    }

    @Override
    public final void onClick(View view) {
        activity.checkTextThenUpload(byteArray, bitmap, text, true, faceCheckTime);
    }
}
