/*
 * Base for screens that pick images from the system photo picker and upload them. initViews must
 * run first, because it builds the picker launcher, the add button and the list adapter over the
 * shared photos list. launchPicker reports devices that lack the photo picker, then launches an
 * image-only pick. Delete buttons in the list rows remove photos by position and re-enable adding
 * when fewer than five remain. uploadPhotos shows progress and starts one UploadTask per item with
 * per-index status tracking, and buildPhotoIdsJson serializes the ids.
 */
package app.base;

import android.app.Activity;
import android.os.Build;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;

import androidx.activity.Reports;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.PickVisualMediaRequest;
import androidx.activity.result.contract.ActivityResultContracts;

import app.listeners.PhotoUploadListener;
import app.model.PhotoItem;
import pub.devrel.easypermissions.EasyPermissions;
import app.transcode.MultiTranscoder;
import app.upload.UploadStatus;
import app.upload.UploadTask;
import app.util.AppUtils;
import app.util.DialogUtils;
import app.util.PickerLauncher;
import app.util.PrefsUtil;

import com.turkiye.turkiye.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;

public abstract class PhotoUploadActivity extends SessionActivity implements PhotoUploadListener,
        EasyPermissions.PermissionCallbacks {

    public static final int DEFAULT_INDEX = 0;
    public PhotoListAdapter photoAdapter;
    public Button addPhotoButton;
    /**
     * Shared by the adapter and the click listener; each removal must be followed by
     * notifyDataSetChanged for the list to update.
     */
    public ArrayList<PhotoItem> photos;
    public PickerLauncher uploader;

    /*
     * Helper methods
     * --------------------------------------------------------------------------------------------
     */

    public final void initViews() {
        // launchPicker reads this field, so initViews must run before any picker launch.
        uploader = new PickerLauncher(this);

        addPhotoButton = findViewById(R.id.add_photo_btn);
        addPhotoButton.setOnClickListener(new PhotoClickListener());
        photos = new ArrayList<>();
        // The adapter wraps this same list object, so changes to photos appear once the adapter is
        // notified.
        photoAdapter = new PhotoListAdapter(this, photos);
        ((ListView) findViewById(R.id.attached_images_list))
                .setAdapter(photoAdapter);
    }

    public final String buildPhotoIdsJson() {
        // Stays null for an empty list rather than becoming an empty array; otherwise the ids go
        // in list order, so two photos give a two-element array.
        String json = null;

        if (photos.size() > 0) {
            JSONArray array = new JSONArray();
            for (int i=0; i < photos.size(); i++) {
                array.put(photos.get(i).id);
            }
            json = array.toString();
        }

        return json;
    }

    public final void launchPicker() {
        AppUtils.logFirebaseEvent(this, "photo_photo");
        // Finishing and destroyed states are only logged as events; the launch still goes ahead.
        if (isFinishing()) {
            AppUtils.logFirebaseEvent(this, "ImageListUploaderActivity_launcher_isFinishing");
        }

        if (isDestroyed()) {
            AppUtils.logFirebaseEvent(this, "ImageListUploaderActivity_launcher_isDestroyed");
        }

        PickerLauncher picker = uploader;
        com.applovin.exoplayer2.e.b.c_2 callback = new com.applovin.exoplayer2.e.b.c_2(this, 2);
        // report devices that offer no photo picker
        if (!ActivityResultContracts.PickVisualMedia.isPhotoPickerAvailable(this)) {
            // Each part is appended only when it is non-null, giving text such as "os_version: X
            // -- build_manufacturer: Y"; the report does not stop the launch below.
            String deviceInfo = "";
            String release = Build.VERSION.RELEASE;
            if (release != null) {
                deviceInfo = "os_version: " + release;
            }
            String manufacturer = Build.MANUFACTURER;
            if (manufacturer != null) {
                deviceInfo = deviceInfo + " -- build_manufacturer: " + manufacturer;
            }
            String model = Build.MODEL;
            if (model != null) {
                deviceInfo = deviceInfo + " -- build_model: " + model;
            }
            if (Locale.getDefault().getLanguage() != null) {
                deviceInfo = deviceInfo + " -- locale_lang: " + Locale.getDefault().getLanguage();
            }
            String fullInfo = Locale.getDefault().getCountry() != null
                    ? deviceInfo + " -- locale_country: " + Locale.getDefault().getCountry() : deviceInfo;
            Reports.reportException("DevicesDoNotHaveNewPickerException",
                    new Exception("DevicesDoNotHaveNewPicker: ".concat(fullInfo)));
        }
        // The callback is set before launch, so the picker result goes to it.
        picker.setCallback(callback);
        ActivityResultLauncher<PickVisualMediaRequest> resultLauncher = picker.getPickerLauncher();
        ActivityResultContracts.PickVisualMedia.ImageOnly imageOnly = ActivityResultContracts.PickVisualMedia.ImageOnly.INSTANCE;
        // The request asks for images only.
        PickVisualMediaRequest request = new PickVisualMediaRequest.Builder().setMediaType(imageOnly).build();
        resultLauncher.launch(request);
    }

    public final void uploadPhotos(String pref) {
        showProgressDialog();
        MultiTranscoder transcoder = new MultiTranscoder(photos, this);
        // The upload destination is read from preferences under the key passed as pref, with null
        // as the default.
        String destination = PrefsUtil.getString2(this, pref, null);
        // One status slot per item. Each slot is set to INPROGRESS before its task starts, and
        // each UploadTask gets the matching index.
        transcoder.bitmapTranscoder = new UploadStatus[((ArrayList) transcoder.statuses).size()];
        for (int origIdx = 0; origIdx < ((ArrayList) transcoder.statuses).size(); origIdx++) {
            ((UploadStatus[]) transcoder.bitmapTranscoder)[origIdx] = UploadStatus.INPROGRESS;
            final PhotoItem item = (PhotoItem) ((ArrayList) transcoder.statuses).get(origIdx);
            // Each task gets its index, the photo id and the shared transcoder, and uploads the
            // item's bitmap to the destination.
            new UploadTask(origIdx, item.id, transcoder).upload(this, item.bitmap, destination);
        }
    }

    @Override
    public final void onPermissionsGranted(int requestCode, List<String> perms) {
        launchPicker();
    }

    @Override
    public final void onPermissionsDenied(int requestCode, List<String> perms) {
        // The settings prompt appears only for request code 4 when some permission is permanently
        // denied; otherwise a denial does nothing.
        if (EasyPermissions.somePermissionPermanentlyDenied(this, perms)
                && requestCode == 4) {
            DialogUtils.showSettingsPrompt(this, getString(R.string.gallery_permission_alert));
        }
    }

    @Override
    public final void onRequestPermissionsResult(int requestCode, String[] permissions,
                                                 int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Hands the result to EasyPermissions, which calls onPermissionsGranted or
        // onPermissionsDenied on this activity.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // The up arrow acts like back; any other item returns false as not handled.
            case android.R.id.home:
                onBackPressed();
                return true;
        }
        return false;
    }

    /*
     * Classes for interactions and items
     * --------------------------------------------------------------------------------------------
     */

    public final class PhotoClickListener implements View.OnClickListener {
        @Override
        public final void onClick(View v) {
            if (v.getId() == R.id.add_photo_btn) {
                launchPicker();
            } else if (v.getId() == R.id.delete_btn) {
                // The row position was stored as a string tag in getView and is parsed back here
                // to find the item to remove.
                final int deletePosition = Integer.parseInt((String) v.getTag());
                photos.remove(deletePosition);
                photoAdapter.notifyDataSetChanged();
                // With fewer than five photos, the add button is enabled again.
                if (photos.size() < 5) {
                    addPhotoButton.setEnabled(true);
                }
            }
        }
    }

    public final class PhotoListAdapter extends ArrayAdapter<PhotoItem> {

        public PhotoListAdapter(PhotoUploadActivity context, ArrayList<PhotoItem> list) {
            super(context, R.layout.report_photo_list_item, list);
        }

        @Override
        public final View getView(int position, View convertView, ViewGroup parent) {
            // A recycled row view is reused; a new one is inflated only when none is given.
            if (null == convertView) {
                convertView = ((Activity) getContext()).getLayoutInflater().inflate(
                        R.layout.report_photo_list_item, parent, false);
            }
            PhotoItem photo = getItem(position);
            ImageView imageView = convertView.findViewById(R.id.snap_image);
            // The old image is cleared first, then this photo's bitmap is set.
            imageView.setImageDrawable(null);
            imageView.setImageBitmap(photo.bitmap);

            ImageButton deletePhotoButton = convertView.findViewById(R.id.delete_btn);
            // The tag carries the current position for PhotoClickListener's delete branch.
            deletePhotoButton.setTag("" + position);
            // The same listener class handles both the add and delete buttons and tells them apart
            // by view id.
            deletePhotoButton.setOnClickListener(new PhotoClickListener());

            return convertView;
        }
    }
}
