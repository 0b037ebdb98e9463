package app.chat;

/**
 * Removes a single message by its messageDetailsId.
 */
public final class MessageDeleteQuery
        extends w1.z_2 {
    public MessageDeleteQuery(w1.v_2 db) {
        super(db);
    }

    @Override
    public final String b() {
        return "DELETE FROM DBMessageDetails WHERE messageDetailsId = ?";
    }
}
