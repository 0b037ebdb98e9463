/*
 * Manages the user's profile photos. It fetches the photo list from the server, shows it in a list
 * with delete and make-main buttons, and adds new photos from the gallery, the camera, a Facebook
 * photo picker or images shared into the activity. Each new image is loaded on a background thread
 * with Glide and scaled so its longer side is at most 900 pixels. It is then JPEG-encoded,
 * optionally checked with ML Kit face detection and text recognition as stored preferences decide,
 * and uploaded. Every successful server reply comes back through deliverResponse, which rebuilds
 * the shared snaps list, refreshes the adapter and shows or hides the upload buttons against the
 * photo limit. onCreate must run first, because it creates the picker, the views and the list that
 * every later method uses.
 */
package com.brireza.activities;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.activity.Reports;

import app.base.AdAwareActivity;
import app.fragments.PhotoRulesFragment;
import app.fragments.RulesPagerFragment;
import listeners.DeleteSnapListener;
import listeners.NoFaceDialogListener;
import app.request.RequestHelper;
import app.request.ServerRequestTask;
import app.request.SnapUploadTask;
import app.util.AppUtils;
import app.util.DialogUtils;
import app.util.PickerLauncher;
import app.util.PrefsUtil;
import util.TextDetectionCallback;
import util.TextSuccessHandler;

import com.applovin.exoplayer2.a.f0_2;
import com.applovin.impl.mediation.debugger.ui.a.k_2;
import com.applovin.impl.mediation.debugger.ui.a.l_2;
import com.google.android.gms.internal.mlkit_vision_text_common.zzrd;
import com.google.android.gms.internal.mlkit_vision_text_common.zzro;
import com.google.android.gms.tasks.Task;
import com.google.android.material.materialswitch.MaterialSwitch;
import com.google.mlkit.vision.text.internal.TextRecognizerImpl;
import com.turkiye.turkiye.R;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Executor;

import ly.kite.facebookphotopicker.FacebookPhotoPicker;

import com.brireza.CustomDataHolders.Response;
import com.brireza.CustomDataHolders.RequestType;
import com.brireza.CustomDataHolders.ResponseState;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import pub.devrel.easypermissions.EasyPermissions;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.load.resource.bitmap.DownsampleStrategy;
import androidx.core.content.ContextCompat;

/**
 * Gets rule-dialog dismissals through onDismissResult and permission outcomes from
 * EasyPermissions, and also receives server replies in deliverResponse.
 */
public class PhotosEditActivity extends AdAwareActivity implements
        RulesPagerFragment.OnRulesDismissListener,
        EasyPermissions.PermissionCallbacks {

    public static final int defaultIndex = 0;
    /**
     * Set from the "scroll_to_last" launch extra or after a successful upload; refreshSnapList
     * reads it once and clears it.
     */
    public boolean scrollToLast = false;
    public ImageButton galleryButton;
    public ImageButton cameraButton;
    public ImageButton instagramButton;
    public MaterialSwitch visibilitySwitch;
    public ListView listView;
    /**
     * SnapAdapter is built on this same list, so the adapter's clear and remove calls change it
     * too, and it is what getView reads.
     */
    public ArrayList<SnapItem> snaps;
    public PhotosEditActivity.SnapAdapter snapAdapter;
    public String deleteMessage;
    public String deleteActiveMessage;
    /**
     * The maximum photo count from the server's "limit"; a reply of 0 is replaced by 20.
     */
    public int snapLimit;
    /**
     * Written to preferences under "image_path" when the camera is launched and read back in
     * onCreate, so a recreated activity still knows where the camera wrote its image.
     */
    public Uri cameraImageUri = null;
    public Bitmap cameraBitmap = null;
    /**
     * The launching intent, kept until the first photo list arrives without an upload error;
     * handleSharedIntent then imports it and sets it to null.
     */
    public Intent incomingIntent = null;
    /**
     * From the server's "review_msg"; when true, the not-approved button turns blue and opens the
     * photo tips.
     */
    public boolean reviewMsg = false;
    /**
     * From the server's "blocked"; while true the upload buttons and the empty-list hint are not
     * shown.
     */
    public boolean blocked = false;
    /**
     * Read from the "no_faces_err" preference (default true); together with faceCheckDone it
     * decides whether confirmAndUpload asks before uploading a photo with no face.
     */
    public boolean noFacesError = false;
    /**
     * Reset to false at the start of every activity result, so confirmAndUpload asks about missing
     * faces again unless something sets it in between.
     */
    public boolean faceCheckDone = false;
    /**
     * The time face detection started. confirmAndUpload turns it into an elapsed time and resets
     * it to 0; 0 means no timing is running.
     */
    public long startTimeMillis = 0;
    public PickerLauncher photoPicker;

    /**
     * Each value is the int mode passed to pickPhotoSource, also stored in the rules dialog's
     * dismissResult.
     */
    public enum PhotoSource {
        GALLERY(0),
        CAMERA(1),
        FACEBOOK(2),
        INSTAGRAM(3);

        public final int value;
        PhotoSource(int value) {
            this.value = value;
        }
    }

    /**
     * One row of the server's "snaps" array. id is a numeric string and is compared through
     * Integer.parseInt.
     */
    public final class SnapItem {
        public String id;
        public String thumbnailUrl;
        public boolean active;
        public boolean isDefault;
    }

    /**
     * Resumes the photo pick with the source that was handed to the rules dialog.
     */
    @Override
    public void onDismissResult(int mode) {
        pickPhotoSource(mode);
    }

    /**
     * Imports a single shared image, or at most the first 10 of a multiple share; each one starts
     * its own load and upload. For example, 15 shared images start 10 loads. Nothing happens when
     * the action, type or intent is missing, or the type is not an image.
     */
    public final void handleSharedIntent() {

        if (incomingIntent == null) {
            return;
        }
        String action = incomingIntent.getAction();
        if (action == null) {
            return;
        }

        String type = incomingIntent.getType();
        if (type == null) {
            return;
        }

        if (Intent.ACTION_SEND.equals(action)) {
            if (type.startsWith("image/")) {
                Uri uri = incomingIntent.getParcelableExtra(Intent.EXTRA_STREAM);
                loadImageFromUri(uri);
            }
        } else if (Intent.ACTION_SEND_MULTIPLE.equals(action)) {
            if (type.startsWith("image/")) {
                ArrayList<Uri> uris = incomingIntent.getParcelableArrayListExtra(Intent.EXTRA_STREAM);
                if (uris != null) {
                    int sizeLimit = Math.min(10, uris.size());
                    for (int i = 0; i < sizeLimit; i++) {
                        loadImageFromUri(uris.get(i));
                    }
                }
            }
        }
        // Cleared so the list refresh that follows each upload, which calls this method again,
        // does not import the same images a second time.
        incomingIntent = null;
    }

    /**
     * Picks the next step in three cases. The registration subclass goes straight to the picker. A
     * user with no photos always sees the rules dialog first. Other users see it only when the
     * "no_photo_rules" preference is off and AppUtils.isIntervalExpired reports that the
     * "photo_rules" interval has passed.
     */
    public final void showRulesThenPick(int mode, boolean firstUpload) {

        if (this instanceof RegisterThirdStepActivity) {

            pickPhotoSource(mode);

        } else if (firstUpload) { // if user doesn't have any pictures

            AppUtils.logFirebaseEvent(this, "showPhotoRules");
            AppUtils.saveTimestamp(this, "photo_rules");
            // The dialog only carries the mode in dismissResult; no pick starts here.
            PhotoRulesFragment rulesFragment = new PhotoRulesFragment();
            rulesFragment.dismissResult = mode;
            rulesFragment.show(getSupportFragmentManager(), "rules_dialog");

        } else {

            boolean skipPhotoRules = PrefsUtil.getBoolean2(this, "no_photo_rules", false);
            boolean showRulesDialog = !skipPhotoRules && AppUtils.isIntervalExpired(this, "photo_rules");

            if (showRulesDialog) {

                AppUtils.logFirebaseEvent(this, "showPhotoRules");
                AppUtils.saveTimestamp(this, "photo_rules");
                PhotoRulesFragment rulesFragment = new PhotoRulesFragment();
                rulesFragment.dismissResult = mode;
                rulesFragment.show(getSupportFragmentManager(), "rules_dialog");

            } else {

                pickPhotoSource(mode);
            }
        }
    }

    /**
     * Starts the chosen source. Gallery results come back through the picker callback, camera and
     * Facebook results through onActivityResult. The Instagram mode does nothing.
     */
    public final void pickPhotoSource(int mode) {

        if (mode  == PhotoSource.GALLERY.value) {

            AppUtils.logFirebaseEvent(this, "photo_photo");

            // A finishing or destroyed activity is only logged; the picker is still launched.
            if (this.isFinishing()) {
                AppUtils.logFirebaseEvent(this, "PhotosEdit_launcher_isFinishing");
            }

            if (this.isDestroyed()) {
                AppUtils.logFirebaseEvent(this, "PhotosEdit_launcher_isDestroyed");
            }

            photoPicker.launch(PhotosEditActivity.this, result -> {
                // One photo is loaded at a time; an empty list means the picker was cancelled.
                if (!result.isEmpty()) loadImageFromUri(result.get(0));
            });

        } else if (mode == PhotoSource.CAMERA.value) {

            try {
                AppUtils.logFirebaseEvent(this, "photo_camera");

                Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                // The output uri is created before launch; the camera writes the full image there,
                // and onActivityResult reads it back under request code 1.
                cameraImageUri = AppUtils.createImageUri(this);
                cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, cameraImageUri);
                startActivityForResult(cameraIntent, 1);

                // Saved so onCreate can restore cameraImageUri if the activity is recreated while
                // the camera is open.
                PrefsUtil.setString(this,"image_path", cameraImageUri.toString());

            } catch (Exception e) {
                // Any failure, including a null uri from createImageUri, is reported and the user
                // gets no camera and no message.
                Reports.reportException("cameraException3", e);
            }

        } else if (mode == PhotoSource.FACEBOOK.value) {

            // Request code 3 brings the result to the Facebook branch of onActivityResult.
            FacebookPhotoPicker.startPhotoPickerForResult(this, 10, 3);

        } else if (mode == PhotoSource.INSTAGRAM.value) {
            // nothing is launched for Instagram
        }
    }

    /**
     * The camera permissions are checked again as a whole, because this callback can fire when
     * only some of the requested permissions were granted.
     */
    @Override
    public void onPermissionsGranted(int requestCode, List deniedPermissions) {
        if (requestCode == 3
                && EasyPermissions.hasPermissions(this, AppUtils.getCameraPermissions())) {
            boolean isEmpty = isSnapListEmpty();
            showRulesThenPick(PhotoSource.CAMERA.value, isEmpty);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Hands the raw result to EasyPermissions, which then calls onPermissionsGranted or
        // onPermissionsDenied.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, PhotosEditActivity.this);
    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
        if (EasyPermissions.somePermissionPermanentlyDenied(this, perms)) {
            // 3 is the camera permission request and 4 the gallery one. The settings prompt is
            // shown only when somePermissionPermanentlyDenied returns true for the denied list.
            if (requestCode == 3) {
                DialogUtils.showSettingsPrompt(this,
                        getString(
                                R.string.camera_permission_alert
                        )
                );

            } else if (requestCode == 4) {
                DialogUtils.showSettingsPrompt(this,
                        getString(
                                R.string.gallery_permission_alert
                        )
                );
            }
        }
    }

    /**
     * A null adapter means no list has loaded yet; that case counts as empty, so the first-upload
     * path shows the rules.
     */
    public final boolean isSnapListEmpty() {
        return snapAdapter == null || snapAdapter.getCount() == 0;
    }

    /**
     * One handler class for the top buttons, every row's delete and make-main buttons, the
     * not-approved button and the visibility switch; each row binding creates a new instance.
     */
    public final class SnapClickListener implements View.OnClickListener, CompoundButton.OnCheckedChangeListener {

        /**
         * The switch's new state picks one of two request codes; only the auth parameters are
         * sent.
         */
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            if (isChecked) {
                showProgressDialog();
                HashMap<String, String> request = new HashMap<>();
                RequestHelper.addAuthParams(PhotosEditActivity.this, request, "53");
                new ServerRequestTask(PhotosEditActivity.this, request).execute();

            } else {
                showProgressDialog();
                HashMap<String, String> request = new HashMap<>();
                RequestHelper.addAuthParams(PhotosEditActivity.this, request, "54");
                new ServerRequestTask(PhotosEditActivity.this, request).execute();
            }
        }

        public void onClick(View v) {

            if (v.getId() == R.id.gallery_btn) {
                boolean isEmpty = isSnapListEmpty();
                showRulesThenPick(PhotoSource.GALLERY.value, isEmpty);
            }
            else if (v.getId() == R.id.instagram_btn) {
                // Instagram clicks are ignored
            }
            else if (v.getId() == R.id.camera_btn) {
                // ask for camera permission
                String[] Permissions = AppUtils.getCameraPermissions();
                // Without permission, the request goes out with code 3, and the outcome returns
                // through onPermissionsGranted or onPermissionsDenied.
                if (EasyPermissions.hasPermissions(PhotosEditActivity.this, Permissions)) {
                    boolean isEmpty = isSnapListEmpty();
                    showRulesThenPick(PhotoSource.CAMERA.value, isEmpty);

                } else {
                    AppUtils.requestPermissions(3,
                            PhotosEditActivity.this,
                            getString(R.string.camera_permission_rationale),
                            Permissions);
                }
            }
            else if (v.getId() == R.id.not_approved_btn) {

                // The tips dialog opens only when the server set reviewMsg; otherwise the click
                // does nothing.
                if (reviewMsg) {
                    String msg = getString(R.string.photo_tip) + "\n\n"
                    + getString(R.string.photo_tip_1) + "\n" + getString(R.string.photo_tip_2)
                    + "\n" + getString(R.string.photo_tip_3);
                    DialogUtils.showInfo(PhotosEditActivity.this, msg);
                }

            } else {

                // Every remaining click comes from a row button whose tag getView set to the snap
                // id string; a non-numeric tag throws NumberFormatException.
                int snapId = Integer.parseInt((String) v.getTag());
                if (v.getId() == R.id.delete_btn) {

                    SnapItem snap = null;
                    // The snap is looked up only to choose a confirmation text; an id that is no
                    // longer in the list makes the click do nothing.
                    for (int i = 0; i < snaps.size(); i++) {
                        if (Integer.parseInt(snaps.get(i).id) == snapId) {
                            snap = snaps.get(i);
                            break;
                        }
                    }
                    if (snap == null) {
                        return;
                    }

                    // Both texts come from the server's "strs" object and stay null until a reply
                    // includes it.
                    String message = (snap.active) ? deleteActiveMessage : deleteMessage;
                    DialogUtils.showDeleteDialog(
                            PhotosEditActivity.this,
                            message,
                            PhotosEditActivity.this.getString(R.string.action_delete),
                            new DeleteSnapListener(PhotosEditActivity.this, snapId)
                    );

                } else if (v.getId() == R.id.make_main_btn) {
                    showProgressDialog();
                    HashMap<String, String> request = new HashMap<>();
                    request.put("id", "" + snapId);

                    RequestHelper.addAuthParams(PhotosEditActivity.this, request, "52");
                    // The SET_DEFAULT_SNAP reply is parsed by the same branch of deliverResponse
                    // as GET_MY_SNAPS, so it rebuilds the whole list.
                    new ServerRequestTask(request, PhotosEditActivity.this, RequestType.SET_DEFAULT_SNAP).execute();
                }
            }
        }
    }

    /**
     * The first call creates the adapter on the snaps list and attaches it; later calls only
     * notify the adapter, because the list was changed in place.
     */
    public final void refreshSnapList() {
        if (snapAdapter == null) {
            snapAdapter = new SnapAdapter(PhotosEditActivity.this, snaps);
            listView.setAdapter(snapAdapter);
        }
        else {
            snapAdapter.notifyDataSetChanged();

            try {
                // Only the registration subclass rebuilds its options menu; an exception there is
                // reported, not thrown.
                if ((this instanceof RegisterThirdStepActivity)) {
                    invalidateOptionsMenu();
                }
            }
            catch (Exception e) {
                Reports.logMenuException(e);
            }
        }
        if (scrollToLast) {
            scrollToLast = false;
            // The flag is cleared first so only one refresh scrolls. The scroll is posted so it
            // runs after the list view has handled the change, and it aims at the position just
            // past the last row.
            listView.post(() -> listView.smoothScrollToPosition(snapAdapter.getCount()));
        }
    }

    public final class SnapAdapter extends ArrayAdapter<SnapItem> {

        public SnapAdapter(Context context, ArrayList<SnapItem> snaps) {
            super(context, R.layout.photo_edit_list_item, snaps);
        }

        /**
         * Rows are recycled, so every visibility and colour below is set in both branches;
         * otherwise a row would keep the state of the snap it last showed.
         */
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = ((Activity) getContext()).getLayoutInflater()
                        .inflate(R.layout.photo_edit_list_item, parent, false);
            }

            SnapItem item = getItem(position);

            ImageButton deleteButton = (ImageButton) convertView.findViewById(R.id.delete_btn);

            Button makeMainButton = (Button) convertView.findViewById(R.id.make_main_btn);
            // Make-main is offered only for an approved photo that is not already the main one;
            // INVISIBLE keeps its space in the row layout.
            if (item.isDefault == false && item.active) {
                makeMainButton.setVisibility(View.VISIBLE);
            }
            else {
                makeMainButton.setVisibility(View.INVISIBLE);
            }

            Button mainText = (Button) convertView.findViewById(R.id.main_txt);
            if (item.isDefault) {
                mainText.setVisibility(View.VISIBLE);
            }
            else {
                mainText.setVisibility(View.GONE);
            }

            Button notApprovedButton = (Button) convertView.findViewById(R.id.not_approved_btn);
            // The grey colour is applied on every bind so a recycled row does not keep the blue
            // from an earlier reviewMsg state.
            notApprovedButton.setTextColor(ContextCompat.getColor(convertView.getContext(), R.color.dark_grey_color));

            if (reviewMsg) {
                notApprovedButton.setTextColor(ContextCompat.getColor(convertView.getContext(), R.color.blue_btn_text_color));
                // The listener is attached only when reviewMsg is true, and onClick checks
                // reviewMsg again before showing tips.
                notApprovedButton.setOnClickListener(new SnapClickListener());
            }
            if (item.active == false) {
                notApprovedButton.setVisibility(View.VISIBLE);
            }
            else {
                notApprovedButton.setVisibility(View.GONE);
            }

            ImageView snapImage = (ImageView) convertView.findViewById(R.id.snap_image);
            // Cleared before the asynchronous load, so a recycled row does not briefly show the
            // previous thumbnail.
            snapImage.setImageDrawable(null);
            AppUtils.loadImage(item.thumbnailUrl, snapImage);

            // These tags are what SnapClickListener.onClick parses to find the snap id.
            deleteButton.setTag(item.id);
            makeMainButton.setTag(item.id);

            SnapClickListener listener = new SnapClickListener();
            deleteButton.setOnClickListener(listener);
            makeMainButton.setOnClickListener(listener);

            return convertView;
        }
    }

    /**
     * Request code 1 is the camera launched by pickPhotoSource and 3 is the Facebook picker. Any
     * other code goes to the superclass.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {

        // Reset on every result, so the missing-face question in confirmAndUpload applies to the
        // new photo.
        faceCheckDone = false;
        if (requestCode == 1 && resultCode == RESULT_OK) { // camera
            // Without a stored output uri there is nothing to load, so only the progress dialog is
            // closed.
            if (cameraImageUri == null) {
                dismissProgress();
                return;
            }
            final Context host = this;
            showProgressDialog();
            // A failed load must not leave the previous photo to be uploaded again.
            cameraBitmap = null;
            // The blocking Glide get() runs on a background thread. A Looper is prepared on that
            // thread if it has none, before Glide.with is called.
            new AsyncTask<Void, Void, Void>() {
                @Override
                protected Void doInBackground(Void... args) {
                    if (Looper.myLooper() == null) {
                        Looper.prepare();
                    }
                    try {
                        RequestBuilder requestBuilder = Glide.with(host).asBitmap();
                        requestBuilder.load(cameraImageUri);
                        // Integer.MIN_VALUE for both sizes asks Glide for the original image size.
                        cameraBitmap = (Bitmap) requestBuilder.submit(Integer.MIN_VALUE, Integer.MIN_VALUE).get();

                    } catch (ExecutionException e) {
                        Reports.reportException("logCameraException", e);
                        dismissProgress();

                    } catch (InterruptedException e) {
                        Reports.reportException("cameraException2", e);
                        dismissProgress();
                    }
                    return null;
                }

                @Override
                protected void onPostExecute(Void result) {
                    // Runs on the main thread; a failed load left cameraBitmap null and was
                    // already reported, so nothing is uploaded.
                    if (cameraBitmap != null) {
                        scaleAndSubmit(PhotosEditActivity.this, cameraBitmap);
                    }
                }
            }.execute();

        } else if (requestCode == 3 && resultCode == RESULT_OK) { // facebook

            // Each returned photo URL starts its own load, scaling and upload.
            List<String> photos = FacebookPhotoPicker.getResultPhotos(intent);
            for (int i = 0; i < photos.size(); i++) {
                String photoUri = photos.get(i);
                Uri uri = Uri.parse(photoUri);
                loadImageFromUri(uri);
            }
        } else {
            super.onActivityResult(requestCode, resultCode, intent);
        }
    }

    /**
     * Loads one image uri off the main thread and passes it to scaleAndSubmit. Each call has its
     * own task and its own loaded bitmap, so shared images can load in parallel without
     * overwriting each other.
     */
    public final void loadImageFromUri(Uri uri) {
        final Context host = PhotosEditActivity.this;
        showProgressDialog();
        new AsyncTask<Void, Void, Void>() {
            private Bitmap loaded;

            @Override
            protected Void doInBackground(Void... args) {
                if (Looper.myLooper() == null) {
                    Looper.prepare();
                }
                try {
                    RequestBuilder requestBuilder = Glide.with(host).asBitmap();
                    requestBuilder.load(uri);
                    // CENTER_INSIDE keeps the aspect ratio when Glide downsamples. Disallowing the
                    // hardware config gives a software bitmap, whose pixels the later scaling,
                    // compression and detectors read.
                    requestBuilder.apply(new RequestOptions().downsample(DownsampleStrategy.CENTER_INSIDE).disallowHardwareConfig());
                    loaded = (Bitmap) requestBuilder.submit(Integer.MIN_VALUE, Integer.MIN_VALUE).get();

                } catch (ExecutionException e) {
                    Reports.logImageException(e);
                    dismissProgress();

                } catch (InterruptedException e) {
                    Reports.reportException("logPhotosException2", e);
                    dismissProgress();

                } catch (Exception e) {
                    Reports.reportException("logPhotosException3", e);
                    dismissProgress();
                }
                return null;
            }

            @Override
            protected void onPostExecute(Void result) {

                if (loaded != null) {
                    scaleAndSubmit(PhotosEditActivity.this, loaded);
                }
            }

        }.execute();
    }

    /**
     * Scales the image to fit 900 pixels on its longer side, keeping the aspect ratio. For
     * example, 1800x1200 becomes height 1200*900/1800=600 and width 900, while 600x1200 becomes
     * width 600*900/1200=450 and height 900. A square 1000x1000 takes the else branch and becomes
     * 900x900. Images within 900 keep their size but are still copied. The result then goes to
     * face detection or straight to confirmAndUpload.
     */
    public static void scaleAndSubmit(PhotosEditActivity host, Bitmap b) {
        int width = b.getWidth();
        int height = b.getHeight();
        if (width > 900 || height > 900) {
            if (width > height) {
                height = height * 900 / width;
                width = 900;
            }
            else {
                width = width * 900 / height;
                height = 900;
            }
        }

        Bitmap resizedBitmap = Bitmap.createScaledBitmap(b, width, height, true);

        ByteArrayOutputStream stream = new ByteArrayOutputStream();
        // Quality 100 gives the largest JPEG; these bytes are what is finally uploaded.
        resizedBitmap.compress(Bitmap.CompressFormat.JPEG, 100, stream);

        host.showProgressDialog();
        final byte[] byteArray = stream.toByteArray();

        // Face detection runs unless the "ml_facial" preference is set to false.
        boolean doFaceCheck = PrefsUtil.getBoolean2(host, "ml_facial", true);
        if (doFaceCheck) {

            SharedPreferences prefs = host.getSharedPreferences("sharedPreference", Context.MODE_PRIVATE);
            // Minimum face size from shared preferences, 0.1 when unset.
            float minFaceSize = prefs.getFloat("ml_min_face_size", 0.1f);

            int mode = PrefsUtil.getInt2(host, 2, "ml_perform");

            // Starts the timer that confirmAndUpload turns into faceCheckTime.
            host.startTimeMillis = Calendar.getInstance().getTimeInMillis();

            try {
                ze.d_2 options = new ze.d_2(1, mode, minFaceSize);
                // Detection runs on the resized bitmap. The success and failure listeners both
                // receive the JPEG bytes and the bitmap, so either outcome can continue the
                // upload.
                com.google.mlkit.vision.face.FaceDetection.getClient(options).h(xe.a_2.a(resizedBitmap))
                        .addOnSuccessListener(new k_2(1, host, byteArray, resizedBitmap))
                        .addOnFailureListener(new f0_2(1, host, byteArray, resizedBitmap));

            } catch (SecurityException e) {
                // If detection cannot start, the photo goes on with forced true, which skips the
                // missing-face question.
                host.confirmAndUpload(byteArray, resizedBitmap, "", true);
            }

        } else {
            host.confirmAndUpload(byteArray, resizedBitmap, "", true);
        }
    }

    /**
     * Measures the face check time, for example a start at 1000 and now at 1350 gives 350 ms. With
     * forced true, or when the missing-face condition does not hold, it goes on to the text check.
     * Otherwise it shows a yes/no dialog whose yes listener carries the bytes, bitmap, text and
     * timing.
     */
    public final void confirmAndUpload(byte[] byteArray, Bitmap bitmap, String text, boolean forced) {

        long faceCheckTime = 0;

        if (startTimeMillis > 0) {
            Calendar calendar = Calendar.getInstance();
            faceCheckTime = calendar.getTimeInMillis() - startTimeMillis;
        }
        // Reset so a later upload without detection reports 0 and not a stale duration.
        startTimeMillis = 0;

        boolean noFacesDetected = noFacesError && !faceCheckDone;

        if (forced || !noFacesDetected) {

            // forced here only decides whether the dialog is skipped; the text check always
            // receives false.
            checkTextThenUpload(byteArray, bitmap, text, false, faceCheckTime);

        } else {
            DialogUtils.createDialog(
                    PhotosEditActivity.this,
                    getString(R.string.no_face),
                    null,
                    R.drawable.face,
                    getString(R.string.yes_txt),
                    getString(R.string.no_txt),
                    new NoFaceDialogListener(PhotosEditActivity.this, byteArray, bitmap, text, faceCheckTime),
                    new l_2(PhotosEditActivity.this, 5),
                    true,
                    false,
                    false,
                    false
            );
        }
    }

    /**
     * Text recognition runs only when the "photos_text_recog" preference is true. It uses the
     * default recognizer options, and its success and failure listeners are given the
     * TextDetectionCallback that holds the upload data. With the check off, or with a null bitmap,
     * the photo is uploaded at once without face data.
     */
    public final void checkTextThenUpload(byte[] byteArray, Bitmap bitmap, String text, boolean forced, long faceCheckTime) {

        boolean checkPhotoText = PrefsUtil.getBoolean2(this, "photos_text_recog", false);
        if (checkPhotoText) {

            TextDetectionCallback callback = new TextDetectionCallback(this, byteArray, text, forced, faceCheckTime);
            Task detectTextTask;
            if (bitmap != null) {
                // build the default text recognizer and run it on the bitmap
                df.a_2 options = df.a_2.c;
                cf.n_2 factory = ve.h_2.c().a(cf.n_2.class);
                cf.c_2 recognizerTask = (cf.c_2) factory.a.get(options);
                ve.d_2 executorSelector = factory.b;
                // Uses the options' own executor when it is set, and otherwise one obtained from
                // the factory's executor selector.
                Executor executor = options.b;
                if (executor == null) {
                    executor = (Executor) executorSelector.a.get();
                }
                zzrd logger = zzro.zzb(options.a());
                Task recognitionTask = new TextRecognizerImpl(recognizerTask, executor, logger, options)
                        .h(xe.a_2.a(bitmap));
                TextSuccessHandler successHandler = new TextSuccessHandler(callback);
                detectTextTask = recognitionTask.addOnSuccessListener(new e0.b_2(successHandler, 8))
                        .addOnFailureListener(new com.applovin.exoplayer2.a.a0_2(callback, 2));
            } else {
                detectTextTask = null;
            }
            // Reached only with a null bitmap. When recognition started, this method uploads
            // nothing itself; its listeners hold the callback.
            if (detectTextTask == null) {
                uploadPhoto(byteArray, null, text, forced, faceCheckTime);
                Reports.reportException("detectTextFromImageException", new NullPointerException("can't process null Bitmap"));
            }

        } else {
            uploadPhoto(byteArray, null,text, forced, faceCheckTime);
        }
    }

    /**
     * Wraps the JPEG bytes in a stream for SnapUploadTask. The thread pool executor lets several
     * uploads run at the same time, instead of one after another on AsyncTask's default serial
     * executor.
     */
    public final void uploadPhoto(byte[] byteArray, bf.a_2 faceData, String text, boolean forced, long faceCheckTime) {

        ByteArrayInputStream byteArrayInputStream = new ByteArrayInputStream(byteArray);
        new SnapUploadTask(
                PhotosEditActivity.this,
                byteArrayInputStream,
                faceData,
                text,
                faceCheckTime,
                forced
        ).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return false;
    }

    @Override
    public void onBackPressed() {
        // Back always returns RESULT_OK to the caller before finishing.
        setResult(RESULT_OK);
        finish();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.photos_edit_layout);
        setBarTitle(getString(R.string.profile_photos));
        showHomeUpButton();

        photoPicker = new PickerLauncher(PhotosEditActivity.this, 5);
        galleryButton = (ImageButton) findViewById(R.id.gallery_btn);
        cameraButton = (ImageButton) findViewById(R.id.camera_btn);
        visibilitySwitch = (MaterialSwitch) findViewById(R.id.photos_visibility_toggle);
        SnapClickListener clickListener = new SnapClickListener();
        galleryButton.setOnClickListener(clickListener);
        cameraButton.setOnClickListener(clickListener);

        listView = (ListView) findViewById(R.id.list_view);
        instagramButton = (ImageButton) findViewById(R.id.instagram_btn);
        instagramButton.setOnClickListener(clickListener);
        boolean showInstagram = PrefsUtil.getBoolean2(this, "enable_instagram", false);
        instagramButton.setVisibility((showInstagram) ? View.VISIBLE : View.GONE);
        // The switch starts unchecked with no listener; deliverResponse sets it from the server
        // value first and only then attaches the listener.
        visibilitySwitch.setChecked(false);

        if (getIntent().getExtras() != null) {
            scrollToLast = getIntent().getExtras().getBoolean("scroll_to_last", false);
        }
        snaps = new ArrayList<>();

        try {
            // Restores the camera output uri saved by pickPhotoSource, for a camera result that
            // reaches a recreated activity.
            String uriString = PrefsUtil.getString2(this, "image_path", null);
            if (uriString != null) {
                cameraImageUri = Uri.parse(uriString);
            }

        } catch (Exception e) {
            Reports.reportException("cameraException4", e);
        }

        // Kept for handleSharedIntent, which runs only after the first photo list arrives.
        incomingIntent = getIntent();
        // Defaults to true, so the missing-face question is asked unless the preference turns it
        // off.
        noFacesError = PrefsUtil.getBoolean2(this, "no_faces_err", true);

        showProgressDialog();
        HashMap<String, String> request = new HashMap<>();
        RequestHelper.addAuthParams(this, request, "50"); // GET_MY_SNAPS
        new ServerRequestTask(request, this, RequestType.GET_MY_SNAPS).execute();
    }

    /**
     * Handles every server reply on the main thread. Failed replies only close the progress
     * dialog. Upload successes trigger a list refresh, list and set-default replies rebuild the
     * list, and delete replies remove one row. The layout updates at the end then run for every
     * successful reply.
     */
    public void deliverResponse(Response response, JSONObject result) {

        dismissProgress();
        if (response.state != ResponseState.SUCCESS) {
            return;
        }

        // Returns early; the follow-up GET_MY_SNAPS reply updates the layout and scrolls to the
        // new photo.
        if (response.requestType == RequestType.UPLOAD_SNAP) {

            scrollToLast = true;

            showProgressDialog();
            HashMap<String, String> request = new HashMap<>();
            RequestHelper.addAuthParams(this, request, "50"); // GET_MY_SNAPS
            new ServerRequestTask(request, PhotosEditActivity.this, RequestType.GET_MY_SNAPS).execute();
            return;
        }

        else if ((response.requestType == RequestType.GET_MY_SNAPS || response.requestType == RequestType.SET_DEFAULT_SNAP)) {
            try {
                // initialize snap photos
                int visibility = result.getInt("fav_option");
                visibilitySwitch.setChecked(visibility > 0);
                visibilitySwitch.setOnCheckedChangeListener(new PhotosEditActivity.SnapClickListener());
                snapLimit = result.getInt("limit");
                // A limit of 0 is treated as unset and replaced by 20.
                if (snapLimit == 0) {
                    snapLimit = 20;
                }

                // Clearing through the adapter empties the shared list, so the new rows replace
                // the old ones and are not appended to them; before the first refresh there is no
                // adapter and the list is still empty.
                if (snaps == null) {
                    snaps = new ArrayList<PhotosEditActivity.SnapItem>();

                } else if (snapAdapter != null) {
                    snapAdapter.clear();
                }

                if (result.has("snaps")) {
                    JSONArray snapsJson = result.getJSONArray("snaps");
                    for (int i = 0; i < snapsJson.length(); i++) {
                        JSONObject sphoto = snapsJson.getJSONObject(i);
                        SnapItem item = new SnapItem();
                        item.id = sphoto.getString("id");
                        item.thumbnailUrl = sphoto.getString("tnpicture");
                        // A photo counts as approved when "active" is "Y" in either case; any
                        // other value marks it not approved.
                        item.active = (sphoto.getString("active").equalsIgnoreCase("Y"));
                        item.isDefault = sphoto.getBoolean("default_pic");
                        snaps.add(item);
                    }
                }

                if (result.has("strs")) {
                    JSONObject strings = result.getJSONObject("strs");
                    deleteMessage = strings.getString("delete");
                    deleteActiveMessage = strings.getString("delete_active");
                }

                refreshSnapList();

                blocked = false;
                if (result.has("blocked")) {
                    blocked = result.getBoolean("blocked");
                }

                // A non-empty upload error is shown, and the shared intent is left unhandled, so
                // the next list reply tries again.
                if (result.has("last_upload_snap_error")
                        && result.getString("last_upload_snap_error").length() > 0) {
                    DialogUtils.showInfo(
                            PhotosEditActivity.this,
                            AppUtils.replaceHtmlBreaks(result.getString("last_upload_snap_error"))
                    );

                } else {
                    handleSharedIntent();
                }

                if (result.has("review_msg")) {
                    reviewMsg = result.getBoolean("review_msg");
                }
            }
            catch (JSONException e) { }
        }

        else if (response.requestType == RequestType.DELETE_SNAP) {
            try {
                // Removing through the adapter updates the shared list and the view together; only
                // the first row with a matching id is removed.
                int snapId = result.getInt("deleted_snap");
                for (int i=0; i < snaps.size(); i++) {
                    if (Integer.parseInt(snaps.get(i).id) == snapId) {
                        if (snapAdapter != null) {
                            snapAdapter.remove(snaps.get(i));
                        }
                        break;
                    }
                }
                refreshSnapList();

            } catch (JSONException e) { }
        }

        if (!blocked) {
            boolean isFemale = AppUtils.isFemale(this);
            if (isFemale) {
                TextView title1 = (TextView)findViewById(R.id.snapload_txt);
                title1.setText(R.string.snapload_msg_f);
            }

            View snapLoadLayout = findViewById(R.id.snapload_wrap);
            // The upload hint is shown only while the user has no photos.
            snapLoadLayout.setVisibility((snaps.size() == 0) ? View.VISIBLE : View.GONE);
        }

        // With a limit of 20 and 20 photos, the upload buttons hide and the max-limit notice
        // shows; at 19 photos the buttons show if not blocked.
        boolean maxSnapsReached = (snaps.size() >= snapLimit);

        if (!maxSnapsReached && !blocked) {
            findViewById(R.id.buttons_container).setVisibility(View.VISIBLE);
        } else {
            findViewById(R.id.buttons_container).setVisibility(View.GONE);
        }

        if (maxSnapsReached) {
            findViewById(R.id.max_limit_reached).setVisibility(View.VISIBLE);
        }
        else {
            findViewById(R.id.max_limit_reached).setVisibility(View.GONE);
        }
    }
}
