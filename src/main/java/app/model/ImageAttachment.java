package app.model;

/**
 * An image of a message: its server id (-1 while not sent) and its file path or name.
 */
public final class ImageAttachment {
    public long id;
    public String path;

    public ImageAttachment(long id, String path) {
        this.id = id;
        this.path = path;
    }
}
