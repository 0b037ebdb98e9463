/*
 * Shared Room statement that deletes the single DBMessageDetails row whose messageDetailsId is
 * bound at position 1.
 */
package app.chat;

import androidx.room.RoomDatabase;
import androidx.room.SharedSQLiteStatement;

public final class MessageDeleteQuery
        extends SharedSQLiteStatement {
    public MessageDeleteQuery(RoomDatabase db) {
        super(db);
    }

    @Override
    public final String createQuery() {
        return "DELETE FROM DBMessageDetails WHERE messageDetailsId = ?";
    }
}
