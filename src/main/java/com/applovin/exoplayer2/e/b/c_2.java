package com.applovin.exoplayer2.e.b;

import android.graphics.Bitmap;
import android.net.Uri;

import androidx.activity.Reports;
import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;

import app.base.PhotoUploadActivity;
import app.model.PhotoItem;
import app.util.AppUtils;
import app.util.UriListCallback;

import com.brireza.MainActivityFragments.MyProfileFragment;
import com.google.android.gms.tasks.OnFailureListener;

import java.util.List;
import java.util.UUID;

/**
 * a picks the action and b is the target it casts to; each id is used through one of the
 * interfaces: 2 picked photos, 3 an activity result, 4 a failure.
 */
public final class c_2 implements UriListCallback, ActivityResultCallback, OnFailureListener {
    public final int a;
    public final Object b;

    public c_2(Object target, int action) {
        this.a = action;
        this.b = target;
    }

    @Override // app.util.UriListCallback
    public final void onUrisSelected(List uriList) {
        // Id 2: the picked photos join the list, up to 5; the add button is disabled at 5.
        PhotoUploadActivity activity = (PhotoUploadActivity) this.b;
        for (Object uri : uriList) {
            if (activity.photos.size() >= 5) {
                break;
            }
            try {
                Bitmap bitmap = AppUtils.decodeBitmapFromUri(activity, (Uri) uri);
                // The id is the storage key the upload uses.
                activity.photos.add(new PhotoItem(UUID.randomUUID() + ".jpg", bitmap));
            } catch (Exception e) {
                Reports.logImageException(e);
            }
        }
        activity.photoAdapter.notifyDataSetChanged();
        activity.addPhotoButton.setEnabled(activity.photos.size() < 5);
    }

    @Override // androidx.activity.result.ActivityResultCallback
    public final void onActivityResult(Object obj) {
        // Id 3: the profile editor closed; the profile is reloaded only on RESULT_OK.
        if (((ActivityResult) obj).getResultCode() == -1) {
            ((MyProfileFragment) this.b).refreshProfile();
        }
    }

    @Override // com.google.android.gms.tasks.OnFailureListener
    public final void onFailure(Exception exc) {
        // Id 4: the push token could not be read.
        Reports.logFirebaseException(exc);
    }
}
