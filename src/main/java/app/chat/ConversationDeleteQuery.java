package app.chat;

/**
 * Removes every message belonging to one conversation.
 */
public final class ConversationDeleteQuery
        extends w1.z_2 {
    public ConversationDeleteQuery(w1.v_2 db) {
        super(db);
    }

    @Override
    public final String b() {
        return "DELETE FROM DBMessageDetails WHERE ownerConversationId = ?";
    }
}
