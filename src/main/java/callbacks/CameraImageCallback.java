package callbacks;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.brireza.activities.BuzzCameraActivity;
import com.camerakit.CameraKitView;

import java.io.File;
import java.io.FileOutputStream;

/**
 * Capture callback of the selfie camera: the JPEG is written to the cache folder and its Uri is
 * returned to the caller as the result data, then the camera screen closes.
 */
public final class CameraImageCallback implements CameraKitView.ImageCallback {
    public final BuzzCameraActivity activity;

    public CameraImageCallback(BuzzCameraActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onImage(CameraKitView view, byte[] jpeg) {
        if (jpeg != null) {
            File file = new File(activity.getCacheDir(), "selfie.jpg");
            try (FileOutputStream out = new FileOutputStream(file)) {
                out.write(jpeg);
                activity.setResult(Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
            } catch (Exception e) {
                androidx.activity.Reports.reportException("selfieCapture", e);
            }
        }
        activity.finish();
    }
}
