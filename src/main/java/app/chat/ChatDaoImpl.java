/*
 * Implements ChatDao on a Room database with hand-written SQL against the DBConversation and
 * DBMessageDetails tables. The constructor builds one insert adapter, one update adapter and two
 * shared delete statements on the same database. Each write runs its adapter or statement between
 * beginTransaction, setTransactionSuccessful and endTransaction, so an exception rolls it back.
 * getConversation reads the conversation row and then calls loadMessages, which fills a message
 * list for each conversationId and splits large key sets into recursive batches. The two id
 * queries build ConversationIdRef or MessageIdRef lists from column 0 of their results.
 */
package app.chat;

import android.database.Cursor;

import androidx.collection.LongSparseArray;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.room.util.StringUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import app.chat.DateConverter;
import app.refs.ConversationIdRef;
import app.refs.MessageIdRef;

import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

public final class ChatDaoImpl implements ChatDao {
    /**
     * Shared by every adapter and query below; all transactions and cursors here go through it.
     */
    public final RoomDatabase database;
    public final MessageInsertAdapter insertAdapter;
    public final MessageUpdateAdapter updateAdapter;
    public final ConversationDeleteQuery deleteConversationAdapter;
    public final MessageDeleteQuery deleteMessageAdapter;

    public ChatDaoImpl(RoomDatabase appDatabase) {
        this.database = appDatabase;
        this.insertAdapter = new MessageInsertAdapter(appDatabase);
        this.updateAdapter = new MessageUpdateAdapter(appDatabase);
        this.deleteConversationAdapter = new ConversationDeleteQuery(appDatabase);
        this.deleteMessageAdapter = new MessageDeleteQuery(appDatabase);
    }

    @Override
    public void deleteMessage(long id) {
        // Room's guard that this blocking call is not made from inside a suspending transaction;
        // the same check comes before every database access in this class.
        this.database.assertNotSuspendingTransaction();

        // The shared statement is compiled once and reused, so it is handed back in the finally
        // block even when the delete throws.
        SupportSQLiteStatement stmt = this.deleteMessageAdapter.acquire();

        stmt.bindLong(1, id);

        this.database.beginTransaction();
        try {
            stmt.executeUpdateDelete();
            // Reached only if the delete returned; otherwise endTransaction rolls the delete back.
            this.database.setTransactionSuccessful();
        } finally {
            this.database.endTransaction();
            this.deleteMessageAdapter.release(stmt);
        }
    }

    @Override
    public void insertMessage(ChatMessage msg) {
        this.database.assertNotSuspendingTransaction();

        this.database.beginTransaction();
        try {
            // The adapter issues INSERT OR REPLACE, so a message whose messageDetailsId already
            // exists overwrites that row instead of failing.
            this.insertAdapter.insert(msg);
            this.database.setTransactionSuccessful();
        } finally {
            this.database.endTransaction();
        }
    }

    @Override
    public ChatMessageList getConversation(long id) {
        // Only the first matching row becomes the result; when no row matches, the method returns
        // null.
        String sql = "SELECT * FROM DBConversation WHERE conversationId = ?";
        RoomSQLiteQuery query = RoomSQLiteQuery.acquire(sql, 1);

        query.bindLong(1, id);
        this.database.assertNotSuspendingTransaction();

        ChatMessageList value = null;
        // Keeps the conversation read and the message read done in loadMessages inside one
        // transaction, so they see the same data.
        this.database.beginTransaction();
        try {
            RoomDatabase db = this.database;
            Cursor cursor = DBUtil.query(db, query, true);
            try {
                int columnIndexOrThrow = CursorUtil.getColumnIndexOrThrow(cursor, "conversationId");
                int columnIndexOrThrow2 = CursorUtil.getColumnIndexOrThrow(cursor, "hasFatalMsg");
                int columnIndexOrThrow3 = CursorUtil.getColumnIndexOrThrow(cursor, "fatalMessage");
                int columnIndexOrThrow4 = CursorUtil.getColumnIndexOrThrow(cursor, "isAllMessagesShown");
                int columnIndexOrThrow5 = CursorUtil.getColumnIndexOrThrow(cursor, "otherUserId");
                int columnIndexOrThrow6 = CursorUtil.getColumnIndexOrThrow(cursor, "hasReceivedMessage");

                // First pass: each distinct non-null conversationId gets one empty list for
                // loadMessages to fill, and repeated ids reuse that first list.
                LongSparseArray<ArrayList<ChatMessage>> msgMap = new LongSparseArray<>();
                while (cursor.moveToNext()) {
                    if (!cursor.isNull(columnIndexOrThrow)) {
                        long col = cursor.getLong(columnIndexOrThrow);
                        if (msgMap.get(col, null) == null) {
                            msgMap.put(col, new ArrayList<ChatMessage>());
                        }
                    }
                }

                // Rewinds the cursor, which the first pass left past its last row.
                cursor.moveToPosition(-1);
                this.loadMessages(msgMap);

                if (cursor.moveToFirst()) {
                    ChatMeta conversation = null;
                    // Meta stays null only when all six columns are NULL.
                    if (!cursor.isNull(columnIndexOrThrow) || !cursor.isNull(columnIndexOrThrow2) || !cursor.isNull(columnIndexOrThrow3) || !cursor.isNull(columnIndexOrThrow4) || !cursor.isNull(columnIndexOrThrow5) || !cursor.isNull(columnIndexOrThrow6)) {
                        conversation = new ChatMeta();
                        // Columns map to fields as conversationId to threadId, hasFatalMsg to
                        // loaded, fatalMessage to title, isAllMessagesShown to complete,
                        // otherUserId to lastSync and hasReceivedMessage to scrollPending; any
                        // non-zero integer flag becomes true.
                        conversation.threadId = cursor.getLong(columnIndexOrThrow);
                        conversation.loaded = cursor.getInt(columnIndexOrThrow2) != 0;
                        if (cursor.isNull(columnIndexOrThrow3)) {
                            conversation.title = null;
                        } else {
                            conversation.title = cursor.getString(columnIndexOrThrow3);
                        }
                        conversation.complete = cursor.getInt(columnIndexOrThrow4) != 0;
                        conversation.lastSync = cursor.getLong(columnIndexOrThrow5);
                        conversation.scrollPending = cursor.getInt(columnIndexOrThrow6) != 0;
                    }

                    ArrayList<ChatMessage> msgs = null;
                    if (!cursor.isNull(columnIndexOrThrow)) {
                        msgs = (ArrayList<ChatMessage>) msgMap.get(cursor.getLong(columnIndexOrThrow), null);
                    }
                    // A NULL conversationId has no list in the map, so the result gets an empty
                    // list rather than null.
                    if (msgs == null) {
                        msgs = new ArrayList<>();
                    }

                    value = new ChatMessageList();
                    value.meta = conversation;
                    value.allMessages = msgs;
                }

                this.database.setTransactionSuccessful();
            } finally {
                cursor.close();
                query.release();
            }
        } finally {
            this.database.endTransaction();
        }

        return value;
    }

    @Override
    public ArrayList getRecentConversationIds(int id) {
        int columnIndex = 0;
        String SQL_PREFIX = "SELECT ownerConversationId";

        String SQL_SUFFIX = "SELECT *, MAX(sentDate) FROM DBMessageDetails GROUP BY ownerConversationId ORDER BY sentDate";
        // The query reads SELECT ownerConversationId from (SELECT *, MAX(sentDate) FROM
        // DBMessageDetails GROUP BY ownerConversationId ORDER BY sentDate ASC LIMIT ?). SQLite
        // takes bare columns from the row holding the MAX, so each group is one conversation at
        // its latest message. Because the order is ascending, LIMIT 2 keeps the two conversations
        // whose latest message is earliest.
        String sql = SQL_PREFIX + " from ("+SQL_SUFFIX+" ASC LIMIT ?)";

        RoomSQLiteQuery query = RoomSQLiteQuery.acquire(sql, 1);
        // The int argument is bound as the LIMIT; in SQLite a negative LIMIT means no upper bound.
        query.bindLong(1, id);

        this.database.assertNotSuspendingTransaction();
        Cursor cursor = DBUtil.query(this.database, query, false);
        try {
            ArrayList<ConversationIdRef> results = new ArrayList<>(cursor.getCount());

            while (cursor.moveToNext()) {
                ConversationIdRef entity = new ConversationIdRef();
                // Column 0 is ownerConversationId, the only column the outer SELECT returns.
                entity.id = cursor.getLong(columnIndex);
                results.add(entity);
            }

            return results;
        } finally {
            cursor.close();
            query.release();
        }
    }

    @Override
    public void updateMessages(List<ChatMessage> data) {
        this.database.assertNotSuspendingTransaction();

        // Every message is bound and executed on one statement inside a single transaction. If any
        // update throws, all earlier updates in the list roll back; an empty list commits no
        // change.
        this.database.beginTransaction();
        try {
            MessageUpdateAdapter adapter = this.updateAdapter;
            SupportSQLiteStatement stmt = adapter.acquire();
            try {
                Iterator<ChatMessage> iterator = data.iterator();
                while (iterator.hasNext()) {
                    adapter.bind(stmt, iterator.next());
                    stmt.executeUpdateDelete();
                }
            } finally {
                // The statement goes back to the adapter before the transaction ends, whether or
                // not the loop threw.
                adapter.release(stmt);
            }

            this.database.setTransactionSuccessful();
        } finally {
            this.database.endTransaction();
        }
    }

    @Override
    public ArrayList getOldMessageIds(int id, int id2, int id3, Date date) {
        int columnIndex = 0;
        // The three ints are each compared with messageType; for example, the arguments (1, 2, 3,
        // cutoff) return the ids of messages of type 1, 2 or 3 sent before cutoff.
        String SQL = "SELECT messageDetailsId from DBMessageDetails WHERE (messageType = ? OR messageType = ? OR messageType = ?) AND sentDate < ?";
        RoomSQLiteQuery query = RoomSQLiteQuery.acquire(SQL, 4);

        query.bindLong(1, id);
        query.bindLong(2, id2);
        query.bindLong(3, id3);

        Long date2 = DateConverter.dateToMillis(date);
        // When dateToMillis yields null, NULL is bound, and sentDate < NULL is never true in SQL,
        // so no ids come back.
        if (date2 == null) {
            query.bindNull(4);
        } else {
            query.bindLong(4, date2);
        }

        this.database.assertNotSuspendingTransaction();

        Cursor cursor = DBUtil.query(this.database, query, false);
        try {
            ArrayList<MessageIdRef> results = new ArrayList<>(cursor.getCount());

            while (cursor.moveToNext()) {
                MessageIdRef ref = new MessageIdRef();
                // Column 0 is messageDetailsId, the only selected column.
                ref.id = cursor.getLong(columnIndex);
                results.add(ref);
            }

            return results;
        } finally {
            cursor.close();
            query.release();
        }
    }

    @Override
    public void deleteConversationMessages(long id) {
        this.database.assertNotSuspendingTransaction();

        // The statement deletes only from DBMessageDetails, keyed by ownerConversationId; nothing
        // in it touches DBConversation.
        SupportSQLiteStatement stmt = this.deleteConversationAdapter.acquire();

        stmt.bindLong(1, id);

        this.database.beginTransaction();
        try {
            stmt.executeUpdateDelete();
            this.database.setTransactionSuccessful();
        } finally {
            this.database.endTransaction();
            this.deleteConversationAdapter.release(stmt);
        }
    }

    /**
     * Appends to each list in the map the DBMessageDetails rows whose ownerConversationId equals
     * that list's key. It adds to the lists rather than replacing them. An empty map returns
     * without running a query. It opens no transaction of its own; getConversation calls it inside
     * its transaction.
     */
    public final void loadMessages(LongSparseArray<ArrayList<ChatMessage>> map) {
        boolean isEmpty = true;
        if (map.size() == 0) {
            isEmpty = true;
        } else {
            isEmpty = false;
        }
        if (isEmpty) {
            return;
        }

        // Large key sets are loaded in batches of at most 999 keys
        int previousSize = 999;
        if (map.size() > previousSize) {
            // With 2500 keys the loop sends batches of 999, 999 and 502. Each recursive call takes
            // the else branch because its map holds at most 999 keys. With exactly 1998 keys the
            // final empty batch is skipped by the newKey check.
            LongSparseArray<ArrayList<ChatMessage>> long2 = new LongSparseArray<>(previousSize);
            int mapSize = map.size();
            int oldKey = 0;

            batches:
            while (true) {
                int newKey = 0;
                while (oldKey < mapSize) {
                    // The values are the caller's own list objects, so rows loaded for a batch
                    // land in the original map.
                    long2.put(map.keyAt(oldKey), map.valueAt(oldKey));
                    oldKey++;
                    if (++newKey == previousSize) {
                        this.loadMessages(long2);
                        long2 = new LongSparseArray<>(previousSize);
                        continue batches;
                    }
                }

                if (newKey > 0) {
                    this.loadMessages(long2);
                }
                return;
            }

        } else {
            StringBuilder builder = new StringBuilder("SELECT `messageDetailsId`,`message`,`isSentByMe`,`sentDate`,`isReceived`,`messageType`,`ownerConversationId` FROM `DBMessageDetails` WHERE `ownerConversationId` IN (");

            int fieldIndex = map.size();
            // Writes one placeholder per key, comma separated; three keys give IN (?,?,?).
            StringUtil.appendPlaceholders(builder, fieldIndex);
            builder.append(")");
            String sql = builder.toString();

            int bindIndex = fieldIndex + 0;
            RoomSQLiteQuery sQLiteQuery2 = RoomSQLiteQuery.acquire(sql, bindIndex);

            // Bind positions start at 1 and follow the map's key order, one for each placeholder.
            int index = 1;
            int i = 0;
            while (i < map.size()) {
                long key = map.keyAt(i);
                sQLiteQuery2.bindLong(index, key);

                i++;
                index++;
            }

            RoomDatabase appDatabase = this.database;

            Cursor query2 = DBUtil.query(appDatabase, sQLiteQuery2, false);
            try {
                index = CursorUtil.getColumnIndex(query2, "ownerConversationId");
                // With no ownerConversationId column in the result, no messages are added; the
                // finally block still closes the cursor.
                if (index == -1) {
                    return;
                }

                while (query2.moveToNext()) {

                    if (!query2.isNull(index)) {
                        long key = query2.getLong(index);

                        // Rows whose key has no list in this map are skipped.
                        ArrayList<ChatMessage> valueObj = (ArrayList<ChatMessage>) map.get(key, null);
                        if (valueObj != null) {
                            ChatMessage obj = new ChatMessage();

                            // Fields are read by position to match the SELECT order: 0
                            // messageDetailsId, 1 message, 2 isSentByMe, 3 sentDate, 4 isReceived,
                            // 5 messageType, 6 ownerConversationId.
                            obj.id = query2.getLong(0);

                            if (query2.isNull(1)) {
                                obj.text = null;
                            } else {
                                obj.text = query2.getString(1);
                            }

                            obj.isMine = query2.getInt(2) != 0;

                            // A NULL sentDate leaves sentTime null; otherwise the stored
                            // milliseconds become a Date.
                            Long l = null;
                            if (query2.isNull(3)) {
                                l = null;
                            } else {
                                l = query2.getLong(3);
                            }
                            Date date = null;
                            if (l != null) {
                                date = new Date(l);
                            }
                            obj.sentTime = date;

                            obj.read = query2.getInt(4) != 0;
                            obj.type = query2.getInt(5);
                            obj.threadId = query2.getLong(6);

                            valueObj.add(obj);
                        }
                    }
                }
            } finally {
                query2.close();
            }
        }
    }
}
