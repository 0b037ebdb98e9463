package app.model;

/**
 * Kind of a chat row. The int value is what is stored in DBMessageDetails.messageType and passed
 * between screens as "lastMsgType".
 */
public enum MessageType {
    TEXT_MSG(0),
    IMAGE_MSG(1),
    VOICE_MSG(2),
    VIDEO_MSG(3),
    DATE_ITEM(4),
    SHOW_ALL_MSGS(5),
    TYPING_MSG(6);

    private final int value;

    MessageType(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }

    /**
     * Unknown values read as text.
     */
    public static MessageType getType(int value) {
        for (MessageType type : values()) {
            if (type.value == value) {
                return type;
            }
        }
        return TEXT_MSG;
    }
}
