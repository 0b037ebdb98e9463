package app.model;

/**
 * The video of a message: its server id (-1 while not sent) and its file path or url.
 */
public final class VideoAttachment {
    public long id;
    public String path;

    public VideoAttachment(long id, String path) {
        this.id = id;
        this.path = path;
    }
}
