package app.chat;

import androidx.room.RoomDatabase;

import java.util.ArrayList;

/**
 * DBConversation rows: one per conversation, keyed by the other user's id.
 */
public final class ChatStoreImpl extends DaoSupport implements ChatStore {
    public final MessageInsertAdapter insertAdapter;

    public ChatStoreImpl(RoomDatabase database) {
        super(database);
        this.insertAdapter = new MessageInsertAdapter(database);
    }

    @Override
    public ChatMeta getMeta(long senderId) {
        return queryOne("SELECT * FROM DBConversation WHERE conversationId = ?", cursor -> {
            ChatMeta meta = new ChatMeta();
            meta.threadId = cursor.getLong(cursor.getColumnIndexOrThrow("conversationId"));
            meta.loaded = cursor.getInt(cursor.getColumnIndexOrThrow("hasFatalMsg")) != 0;
            meta.title = cursor.getString(cursor.getColumnIndexOrThrow("fatalMessage"));
            meta.complete = cursor.getInt(cursor.getColumnIndexOrThrow("isAllMessagesShown")) != 0;
            meta.lastSync = cursor.getLong(cursor.getColumnIndexOrThrow("otherUserId"));
            meta.scrollPending = cursor.getInt(cursor.getColumnIndexOrThrow("hasReceivedMessage")) != 0;
            return meta;
        }, senderId);
    }

    /**
     * Writes the conversation row and its messages; messages not yet sent (id -1) stay out.
     */
    @Override
    public void updateMeta(ChatMeta meta, ArrayList messages) {
        database.beginTransaction();
        try {
            execute("INSERT OR REPLACE INTO `DBConversation` (`conversationId`,`hasFatalMsg`,`fatalMessage`,`isAllMessagesShown`,`otherUserId`,`hasReceivedMessage`) VALUES (?,?,?,?,?,?)",
                    meta.threadId, meta.loaded, meta.title, meta.complete, meta.lastSync, meta.scrollPending);
            for (Object item : messages) {
                if (((ChatMessage) item).id != -1) {
                    insertAdapter.insert(item);
                }
            }
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
        }
    }

    /**
     * Removes the conversation row with this id.
     */
    @Override
    public void deleteMessage(long messageId) {
        execute("DELETE FROM DBConversation WHERE conversationId = ?", messageId);
    }

    @Override
    public int getCount() {
        return queryOne("SELECT COUNT(*) FROM DBConversation", cursor -> cursor.getInt(0));
    }
}
