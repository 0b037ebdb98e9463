package app.transcode;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import java.util.ArrayList;

import app.base.PhotoUploadActivity;

import load.CallApplication;

import resource.SizedResource;

import pool.BitmapPool;

import bitmap.BitmapResourceUtil;

import app.upload.UploadStatus;

import animated.AnimatedDrawable;

import arrays.ArrayPool;

import app.listeners.PhotoUploadListener;
import app.upload.UploadCallback;

/**
 * Serves two roles depending on the constructor, so each field's real type depends on which
 * constructor filled it.
 */
public final class MultiTranscoder implements ResourceTranscoder, UploadCallback {
    public Object statuses;
    public Object drawableTranscoder;
    public Object bitmapTranscoder;

    /**
     * Upload-tracking form: statuses holds the list and drawableTranscoder holds the activity used
     * as listener.
     */
    public MultiTranscoder(ArrayList arrayList, PhotoUploadActivity photoUploadActivity) {
        this.statuses = arrayList;
        this.drawableTranscoder = photoUploadActivity;
    }

    /**
     * Transcoding form: statuses is the bitmap pool, and the two transcoder fields hold the bytes
     * transcoder and the array pool.
     */
    public MultiTranscoder(BitmapPool bitmapPool, BitmapBytesTranscoder bitmapBytesTranscoder, ArrayPool arrayPool) {
        this.statuses = bitmapPool;
        this.drawableTranscoder = bitmapBytesTranscoder;
        this.bitmapTranscoder = arrayPool;
    }

    @Override
    public final SizedResource transcode(SizedResource sizedResource, CallApplication callApplication) {
        SizedResource sizedResource2;
        Drawable drawable = (Drawable) sizedResource.get();
        // Plain bitmaps are wrapped with the pool before delegating; animated drawables pass
        // through unchanged.
        if (drawable instanceof BitmapDrawable) {
            Bitmap bitmap = ((BitmapDrawable) drawable).getBitmap();
            BitmapPool bitmapPool = (BitmapPool) this.statuses;
            sizedResource2 = ((ResourceTranscoder) this.drawableTranscoder)
                    .transcode(BitmapResourceUtil.obtain(bitmap, bitmapPool), callApplication);
        } else if (drawable instanceof AnimatedDrawable) {
            sizedResource2 = ((ResourceTranscoder) this.bitmapTranscoder).transcode(sizedResource, callApplication);
        } else {
            // Any other drawable type yields null, so callers must handle a null result.
            sizedResource2 = null;
        }
        return sizedResource2;
    }

    // Records the result of one item and notifies the listener once none is in progress any more
    public final void updateState(int position, boolean success, Exception exception) {
        UploadStatus[] uploadStatusArr = (UploadStatus[]) this.bitmapTranscoder;
        // Position must index into the status array.
        uploadStatusArr[position] = success ? UploadStatus.SUCCESS : UploadStatus.FAIL;
        int allDone = 1;
        int allSucceeded = 1;
        int index = 0;
        while (index < uploadStatusArr.length) {
            if (((UploadStatus[]) this.bitmapTranscoder)[index] == UploadStatus.INPROGRESS) {
                allDone = 0;
            }
            if (((UploadStatus[]) this.bitmapTranscoder)[index] == UploadStatus.FAIL) {
                allSucceeded = 0;
            }
            index++;
        }
        // A failure is reported with this call's exception, which is null when the last item
        // succeeded after an earlier one failed.
        if (allDone != 0) {
            if (allSucceeded != 0) {
                ((PhotoUploadListener) this.drawableTranscoder).onAllSucceeded();
            } else {
                ((PhotoUploadListener) this.drawableTranscoder).onFailure(exception);
            }
        }
    }

    @Override
    public final void onSuccess(int position) {
        updateState(position, true, null);
    }

    @Override
    public final void onFailure(int position, Exception exception) {
        updateState(position, false, exception);
    }
}
