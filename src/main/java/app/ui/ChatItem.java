package app.ui;

import app.model.MessageStatus;
import app.model.MessageType;

import java.util.Date;

/**
 * One row of a conversation as the chat screen, the request layer and the uploads see it.
 */
public interface ChatItem {
    boolean isEnabled();

    MessageStatus getStatus();

    void setStatus(MessageStatus status);

    int getImageCount();

    /**
     * File name of the image at index, or "" past the end.
     */
    String getImageText(int index);

    boolean isImageUploading(int index);

    boolean isMine();

    boolean isRead();

    Date getSentTime();

    int getDuration();

    String getMessage();

    void setText(String text);

    long getId();

    String getVoiceUrl();

    String getVideoUrl();

    MessageType getMessageType();

    /**
     * True for an image message whose picture is a GIF from the keyboard.
     */
    boolean isGif();

    void retryVoice();

    boolean isProgressShown();

    void checkUploads();
}
