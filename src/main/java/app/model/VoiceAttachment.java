package app.model;

/**
 * The voice recording of a message: its server id (-1 while not sent), file path or url, and
 * length in seconds.
 */
public final class VoiceAttachment {
    public long id;
    public String path;
    public int duration;

    public VoiceAttachment(long id, String path, int duration) {
        this.id = id;
        this.path = path;
        this.duration = duration;
    }
}
