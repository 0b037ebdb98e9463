package dialogs;

import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;

import androidx.activity.Reports;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.PickVisualMediaRequest;
import androidx.activity.result.contract.ActivityResultContracts;

import app.picker.PickSource;
import app.util.AppUtils;
import functional.ActionCallback;
import pub.devrel.easypermissions.EasyPermissions;

import com.brireza.activities.MessageDetailsActivity;
import com.turkiye.turkiye.R;

import java.util.List;

/**
 * The chat screen's answer to the picker dialog: the camera (request code 3 for its permission)
 * or up to 10 gallery pictures, which are sent as one image message.
 */
public final class PickerSource implements ActionCallback {
    public final MessageDetailsActivity activity;
    public ActivityResultLauncher<PickVisualMediaRequest> launcher;

    public PickerSource(MessageDetailsActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void invoke(PickSource source) {
        if (source == PickSource.CAMERA) {
            String[] permissions = AppUtils.getCameraPermissions();
            if (EasyPermissions.hasPermissions(activity, permissions)) {
                activity.openCamera();
            } else {
                AppUtils.requestPermissions(3, activity, activity.getString(R.string.camera_permission_rationale), permissions);
            }
        } else if (source == PickSource.GALLERY) {
            launcher = activity.getActivityResultRegistry().register("chat_gallery",
                    new ActivityResultContracts.PickMultipleVisualMedia(10), this::onPicked);
            launcher.launch(new PickVisualMediaRequest.Builder()
                    .setMediaType(ActivityResultContracts.PickVisualMedia.ImageOnly.INSTANCE).build());
        }
    }

    public final void onPicked(final List<Uri> uris) {
        launcher.unregister();
        if (uris == null || uris.isEmpty()) {
            return;
        }
        new AsyncTask<Void, Void, Bitmap[]>() {
            @Override
            protected Bitmap[] doInBackground(Void... params) {
                Bitmap[] bitmaps = new Bitmap[uris.size()];
                for (int i = 0; i < bitmaps.length; i++) {
                    try {
                        bitmaps[i] = AppUtils.decodeBitmapFromUri(activity, uris.get(i));
                    } catch (Exception e) {
                        Reports.logImageException(e);
                    }
                }
                return bitmaps;
            }

            @Override
            protected void onPostExecute(Bitmap[] bitmaps) {
                activity.sendImages(bitmaps);
            }
        }.execute();
    }
}
