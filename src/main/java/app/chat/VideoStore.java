package app.chat;

import java.util.ArrayList;

/**
 * Abstraction layer for video upload persistence.
 */
public interface VideoStore {
    /**
     * Videos are keyed by video id, except clearVideo, which takes a message id, and
     * getByConversation, which takes a conversation id.
     */
    UploadTask getVideo(long videoId);
    void putVideo(UploadTask task);
    void removeVideo(long videoId);
    void clearVideo(long messageId);
    ArrayList getByConversation(long conversationId);
}
