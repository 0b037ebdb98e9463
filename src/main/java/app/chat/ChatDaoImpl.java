package app.chat;

import android.database.Cursor;

import app.chat.DateConverter;
import app.refs.ConversationIdRef;
import app.refs.MessageIdRef;

import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

/**
 * Hand-written data access for the DBConversation and DBMessageDetails tables.
 */
public final class ChatDaoImpl implements ChatDao {
    public final w1.v_2 database;
    public final MessageInsertAdapter insertAdapter;
    public final MessageUpdateAdapter updateAdapter;
    public final ConversationDeleteQuery deleteConversationAdapter;
    public final MessageDeleteQuery deleteMessageAdapter;

    /**
     * Every adapter is built on the same database instance this DAO uses.
     */
    public ChatDaoImpl(w1.v_2 appDatabase) {
        this.database = appDatabase;
        this.insertAdapter = new MessageInsertAdapter(appDatabase);
        this.updateAdapter = new MessageUpdateAdapter(appDatabase);
        this.deleteConversationAdapter = new ConversationDeleteQuery(appDatabase);
        this.deleteMessageAdapter = new MessageDeleteQuery(appDatabase);
    }

    @Override
    public void deleteMessage(long id) {
        this.database.b();

        a2.f stmt = this.deleteMessageAdapter.a();

        // Binds the message id to the single placeholder of the delete statement.
        stmt.c0(1, id);

        this.database.c();
        try {
            stmt.E();
            this.database.m();
        } finally {
            // The statement goes back to its adapter in finally, so this also happens when
            // execution throws.
            this.database.i();
            this.deleteMessageAdapter.c(stmt);
        }
    }

    @Override
    public void insertMessage(ChatMessage msg) {
        this.database.b();

        this.database.c();
        try {
            this.insertAdapter.f(msg);
            this.database.m();
        } finally {
            this.database.i();
        }
    }

    @Override
    public ChatMessageList getConversation(long id) {
        String sql = "SELECT * FROM DBConversation WHERE conversationId = ?";
        w1.x_2 query = w1.x_2.c(1, sql);

        query.c0(1, id);
        this.database.b();

        ChatMessageList value = null;
        this.database.c();
        try {
            w1.v_2 db = this.database;
            Cursor cursor = y1.c_2.b(db, query, true);
            try {
                int columnIndexOrThrow = y1.b_2.b(cursor, "conversationId");
                int columnIndexOrThrow2 = y1.b_2.b(cursor, "hasFatalMsg");
                int columnIndexOrThrow3 = y1.b_2.b(cursor, "fatalMessage");
                int columnIndexOrThrow4 = y1.b_2.b(cursor, "isAllMessagesShown");
                int columnIndexOrThrow5 = y1.b_2.b(cursor, "otherUserId");
                int columnIndexOrThrow6 = y1.b_2.b(cursor, "hasReceivedMessage");

                // First pass: collects each distinct, non-null conversationId so its messages can
                // be loaded in one query.
                t.f<ArrayList<ChatMessage>> msgMap = new t.f<>();
                while (cursor.moveToNext()) {
                    if (!cursor.isNull(columnIndexOrThrow)) {
                        long col = cursor.getLong(columnIndexOrThrow);
                        if (msgMap.f(col, null) == null) {
                            msgMap.h(col, new ArrayList<ChatMessage>());
                        }
                    }
                }

                // Rewinds the cursor so the row can be read again after messages are loaded.
                cursor.moveToPosition(-1);
                this.loadMessages(msgMap);

                // Only the first row is used, even if several rows match.
                if (cursor.moveToFirst()) {
                    ChatMeta conversation = null;
                    // The metadata stays null only when all six columns of the row are NULL.
                    if (!cursor.isNull(columnIndexOrThrow) || !cursor.isNull(columnIndexOrThrow2) || !cursor.isNull(columnIndexOrThrow3) || !cursor.isNull(columnIndexOrThrow4) || !cursor.isNull(columnIndexOrThrow5) || !cursor.isNull(columnIndexOrThrow6)) {
                        conversation = new ChatMeta();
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
                        msgs = (ArrayList<ChatMessage>) msgMap.f(cursor.getLong(columnIndexOrThrow), null);
                    }
                    // A conversation with a null id or no loaded messages gets an empty list,
                    // never null.
                    if (msgs == null) {
                        msgs = new ArrayList<>();
                    }

                    value = new ChatMessageList();
                    value.meta = conversation;
                    value.allMessages = msgs;
                }

                this.database.m();
            } finally {
                cursor.close();
                query.release();
            }
        } finally {
            this.database.i();
        }

        return value;
    }

    @Override
    public ArrayList getRecentConversationIds(int id) {
        int columnIndex = 0;
        String SQL_PREFIX = "SELECT ownerConversationId";

        // The inner query keeps one row per conversation and orders conversations by sentDate
        // ascending before the limit applies.
        String SQL_SUFFIX = "SELECT *, MAX(sentDate) FROM DBMessageDetails GROUP BY ownerConversationId ORDER BY sentDate";
        String sql = SQL_PREFIX + " from ("+SQL_SUFFIX+" ASC LIMIT ?)";

        w1.x_2 query = w1.x_2.c(1, sql);
        query.c0(1, id);

        this.database.b();
        Cursor cursor = y1.c_2.b(this.database, query, false);
        try {
            ArrayList<ConversationIdRef> results = new ArrayList<>(cursor.getCount());

            while (cursor.moveToNext()) {
                ConversationIdRef entity = new ConversationIdRef();
                // The outer query selects only ownerConversationId, so it is column 0.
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
        this.database.b();

        this.database.c();
        try {
            MessageUpdateAdapter adapter = this.updateAdapter;
            a2.f stmt = adapter.a();
            try {
                Iterator<ChatMessage> iterator = data.iterator();
                while (iterator.hasNext()) {
                    adapter.d(stmt, iterator.next());
                    stmt.E();
                }
            } finally {
                adapter.c(stmt);
            }

            this.database.m();
        } finally {
            this.database.i();
        }
    }

    /**
     * The three ints are message types; the date is an exclusive upper bound on sentDate.
     */
    @Override
    public ArrayList getOldMessageIds(int id, int id2, int id3, Date date) {
        int columnIndex = 0;
        String SQL = "SELECT messageDetailsId from DBMessageDetails WHERE (messageType = ? OR messageType = ? OR messageType = ?) AND sentDate < ?";
        w1.x_2 query = w1.x_2.c(4, SQL);

        query.c0(1, id);
        query.c0(2, id2);
        query.c0(3, id3);

        Long date2 = DateConverter.dateToMillis(date);
        // A null cutoff is bound as SQL NULL, and since sentDate < NULL is never true, no rows are
        // returned.
        if (date2 == null) {
            query.l0(4);
        } else {
            query.c0(4, date2);
        }

        this.database.b();

        Cursor cursor = y1.c_2.b(this.database, query, false);
        try {
            ArrayList<MessageIdRef> results = new ArrayList<>(cursor.getCount());

            while (cursor.moveToNext()) {
                MessageIdRef ref = new MessageIdRef();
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
        this.database.b();

        a2.f stmt = this.deleteConversationAdapter.a();

        stmt.c0(1, id);

        this.database.c();
        try {
            stmt.E();
            this.database.m();
        } finally {
            this.database.i();
            this.deleteConversationAdapter.c(stmt);
        }
    }

    /**
     * Adds each message to the list stored under its ownerConversationId; conversations without
     * messages keep their lists as passed in.
     */
    public final void loadMessages(t.f<ArrayList<ChatMessage>> map) {
        boolean isEmpty = true;
        if (map.i() == 0) {
            isEmpty = true;
        } else {
            isEmpty = false;
        }
        if (isEmpty) {
            return;
        }

        // Large key sets are loaded in batches of at most 999 keys
        int previousSize = 999;
        // SQLite's traditional limit is 999 bound parameters per statement; for example, 2500
        // entries are loaded as batches of 999, 999 and 502.
        if (map.i() > previousSize) {
            t.f<ArrayList<ChatMessage>> long2 = new t.f<>(previousSize);
            int mapSize = map.i();
            int oldKey = 0;

            batches:
            while (true) {
                int newKey = 0;
                while (oldKey < mapSize) {
                    long2.h(map.g(oldKey), map.j(oldKey));
                    oldKey++;
                    if (++newKey == previousSize) {
                        this.loadMessages(long2);
                        // Each full batch is loaded recursively, then a fresh container starts the
                        // next batch.
                        long2 = new t.f<>(previousSize);
                        continue batches;
                    }
                }

                // Loads the final partial batch, and skips the call when the total was an exact
                // multiple of 999.
                if (newKey > 0) {
                    this.loadMessages(long2);
                }
                return;
            }

        } else {
            StringBuilder builder = android.support.v4.media.d_2.k("SELECT `messageDetailsId`,`message`,`isSentByMe`,`sentDate`,`isReceived`,`messageType`,`ownerConversationId` FROM `DBMessageDetails` WHERE `ownerConversationId` IN (");

            int fieldIndex = map.i();
            cf.h_2.c(fieldIndex, builder);
            builder.append(")");
            String sql = builder.toString();

            // One bound parameter per conversation id.
            int bindIndex = fieldIndex + 0;
            w1.x_2 sQLiteQuery2 = w1.x_2.c(bindIndex, sql);

            // SQLite bind positions start at 1.
            int index = 1;
            int i = 0;
            while (i < map.i()) {
                long key = map.g(i);
                sQLiteQuery2.c0(index, key);

                i++;
                index++;
            }

            w1.v_2 appDatabase = this.database;

            Cursor query2 = y1.c_2.b(appDatabase, sQLiteQuery2, false);
            try {
                index = y1.b_2.a(query2, "ownerConversationId");
                // Without the owner column no message can be assigned, so nothing is added.
                if (index == -1) {
                    return;
                }

                while (query2.moveToNext()) {

                    if (!query2.isNull(index)) {
                        long key = query2.getLong(index);

                        ArrayList<ChatMessage> valueObj = (ArrayList<ChatMessage>) map.f(key, null);
                        // Rows whose owner id was not requested are skipped.
                        if (valueObj != null) {
                            ChatMessage obj = new ChatMessage();

                            // Columns are read by position, so the order must match the SELECT
                            // list above.
                            obj.id = query2.getLong(0);

                            if (query2.isNull(1)) {
                                obj.text = null;
                            } else {
                                obj.text = query2.getString(1);
                            }

                            obj.isMine = query2.getInt(2) != 0;

                            Long l = null;
                            if (query2.isNull(3)) {
                                l = null;
                            } else {
                                l = query2.getLong(3);
                            }
                            // A NULL sentDate leaves sentTime null.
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
