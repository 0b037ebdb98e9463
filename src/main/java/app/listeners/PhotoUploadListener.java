package app.listeners;

/**
 * Told once every photo of a batch has finished uploading.
 */
public interface PhotoUploadListener {
    void onAllSucceeded();

    /**
     * At least one photo failed; cause is the last item's exception and may be null.
     */
    void onFailure(Exception cause);
}
