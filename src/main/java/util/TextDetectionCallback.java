package util;

import com.brireza.activities.PhotosEditActivity;

/**
 * End of the text check on a photo: the photo is uploaded with the recognized text, or without it
 * when recognition failed.
 */
public class TextDetectionCallback {
    public final PhotosEditActivity activity;
    public final byte[] byteArray;
    public final String text;
    public final boolean forced;
    public final long faceCheckTime;

    public TextDetectionCallback(PhotosEditActivity activity, byte[] byteArray, String text, boolean forced, long faceCheckTime) {
        this.activity = activity;
        this.byteArray = byteArray;
        this.text = text;
        this.forced = forced;
        this.faceCheckTime = faceCheckTime;
    }

    public void onText(bf.a_2 textData) {
        activity.uploadPhoto(byteArray, textData, text, forced, faceCheckTime);
    }

    public void onFailure(Exception e) {
        androidx.activity.Reports.reportException("detectTextFromImageException", e);
        activity.uploadPhoto(byteArray, null, text, forced, faceCheckTime);
    }
}
