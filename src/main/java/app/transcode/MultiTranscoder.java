package app.transcode;

import java.util.ArrayList;

import app.base.PhotoUploadActivity;

import app.upload.UploadStatus;

import app.listeners.PhotoUploadListener;
import app.upload.UploadCallback;

/**
 * Tracks a multi-photo upload; bitmapTranscoder holds the UploadStatus array the caller sizes
 * to the photo list.
 */
public final class MultiTranscoder implements UploadCallback {
    public Object statuses;
    public Object drawableTranscoder;
    public Object bitmapTranscoder;
    private Exception firstFailure;

    /**
     * Upload-tracking form: statuses holds the list and drawableTranscoder holds the activity used
     * as listener.
     */
    public MultiTranscoder(ArrayList arrayList, PhotoUploadActivity photoUploadActivity) {
        this.statuses = arrayList;
        this.drawableTranscoder = photoUploadActivity;
    }

    // Records the result of one item and notifies the listener once none is in progress any more
    public final void updateState(int position, boolean success, Exception exception) {
        UploadStatus[] uploadStatusArr = (UploadStatus[]) this.bitmapTranscoder;
        // Position must index into the status array.
        uploadStatusArr[position] = success ? UploadStatus.SUCCESS : UploadStatus.FAIL;
        if (!success && this.firstFailure == null) {
            this.firstFailure = exception;
        }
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
        // A failure is reported with the exception of the first item that failed.
        if (allDone != 0) {
            if (allSucceeded != 0) {
                ((PhotoUploadListener) this.drawableTranscoder).onAllSucceeded();
            } else {
                ((PhotoUploadListener) this.drawableTranscoder).onFailure(this.firstFailure);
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
