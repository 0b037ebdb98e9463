package app.upload;

/**
 * State of one file upload.
 */
public enum UploadStatus {
    INPROGRESS,
    SUCCESS,
    FAIL
}
