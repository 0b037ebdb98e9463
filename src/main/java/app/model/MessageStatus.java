package app.model;

/**
 * Send state of an own chat message.
 */
public enum MessageStatus {
    SENT,
    NOT_SENT,
    ERROR_FAILED,
    CONNECTION_FAILED
}
