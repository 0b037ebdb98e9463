package app.upload;

/**
 * Told when the upload with the given index ends.
 */
public interface UploadCallback {
    void onSuccess(int index);

    void onFailure(int index, Exception cause);
}
