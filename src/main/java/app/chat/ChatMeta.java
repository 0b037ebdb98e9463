package app.chat;

/**
 * Holds chat-level metadata for a message thread.
 */
public final class ChatMeta {
    public long threadId;
    public boolean loaded;
    public long lastSync;
    public boolean complete = false;
    /**
     * Set whenever an incoming message is added or rebuilt.
     */
    public boolean scrollPending = false;
    public String title;
}
