/*
 * Shared Room statement that deletes every DBMessageDetails row of one conversation, with
 * ownerConversationId bound at position 1.
 */
package app.chat;

import androidx.room.RoomDatabase;
import androidx.room.SharedSQLiteStatement;

public final class ConversationDeleteQuery
        extends SharedSQLiteStatement {
    public ConversationDeleteQuery(RoomDatabase db) {
        super(db);
    }

    @Override
    public final String createQuery() {
        return "DELETE FROM DBMessageDetails WHERE ownerConversationId = ?";
    }
}
