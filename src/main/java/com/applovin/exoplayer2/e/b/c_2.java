package com.applovin.exoplayer2.e.b;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;

import androidx.activity.r;
import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;

import app.base.PhotoUploadActivity;
import app.model.PhotoItem;
import app.util.UriListCallback;

import com.brireza.MainActivityFragments.MyProfileFragment;
import com.google.android.gms.tasks.OnFailureListener;

import java.io.InputStream;
import java.util.List;
import java.util.UUID;

/**
 * The app's callback by kind (the name is the merged class's). 2: photos picked on a photo upload
 * screen join its list, up to 5 (PhotoUploadActivity). 3: the profile editor closed with RESULT_OK,
 * so the profile reloads (MyProfileFragment). 4: the push token could not be read (NotificationHelper).
 */
public final class c_2 implements UriListCallback, ActivityResultCallback<ActivityResult>, OnFailureListener {
    public final Object target;
    public final int kind;

    public c_2(Object target, int kind) {
        this.target = target;
        this.kind = kind;
    }

    @Override
    public final void onUrisSelected(List<? extends Uri> uriList) {
        PhotoUploadActivity activity = (PhotoUploadActivity) this.target;
        for (Uri uri : uriList) {
            if (activity.photos.size() >= 5) {
                break;
            }
            try (InputStream in = activity.getContentResolver().openInputStream(uri)) {
                Bitmap bitmap = BitmapFactory.decodeStream(in);
                if (bitmap != null) {
                    activity.photos.add(new PhotoItem(UUID.randomUUID().toString(), bitmap));
                }
            } catch (Exception e) {
                r.s0(e);
            }
        }
        activity.photoAdapter.notifyDataSetChanged();
        // The add button stays off while 5 photos are attached; a delete turns it on again.
        if (activity.photos.size() >= 5) {
            activity.addPhotoButton.setEnabled(false);
        }
    }

    @Override
    public final void onActivityResult(ActivityResult result) {
        if (result.getResultCode() == -1) {
            ((MyProfileFragment) this.target).refreshProfile();
        }
    }

    @Override
    public final void onFailure(Exception e) {
        r.d("logNotificationsException", e);
    }
}
