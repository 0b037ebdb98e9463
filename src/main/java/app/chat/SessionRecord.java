package app.chat;

import app.ui.ChatItem;

/**
 * The voice recording held by a voice message: server id, owning message id, url or local path,
 * length in seconds, and whether the file has reached the storage bucket.
 */
public final class SessionRecord {
    public long id;
    public long messageId;
    public String url;
    public int duration;
    public boolean uploaded = false;
    public ChatItem message;

    public SessionRecord(long id, long messageId, String url, int duration) {
        this.id = id;
        this.messageId = messageId;
        this.url = url;
        this.duration = duration;
    }
}
