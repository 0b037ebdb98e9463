package app.ui;

/**
 * Told by a chat message how the uploads of its images end.
 */
public interface ChatUiListener {
    void onImageUploadPending();

    void onImagesUploaded(ChatItem item);

    void onImagesFailed(ChatItem item);
}
