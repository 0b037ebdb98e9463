package app.chat;

import android.database.Cursor;

import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.io.IOException;
import java.util.ArrayList;

/**
 * Shared statement and query plumbing of the hand-written DAOs. Values always go in as bound
 * parameters.
 */
public abstract class DaoSupport {
    public interface RowReader<T> {
        T read(Cursor cursor);
    }

    public final RoomDatabase database;

    public DaoSupport(RoomDatabase database) {
        this.database = database;
    }

    /**
     * Runs one write statement in its own transaction. Booleans are stored as 1 or 0.
     */
    public final void execute(String sql, Object... args) {
        database.assertNotSuspendingTransaction();
        SupportSQLiteStatement stmt = database.compileStatement(sql);
        for (int i = 0; i < args.length; i++) {
            Object arg = args[i];
            if (arg == null) {
                stmt.bindNull(i + 1);
            } else if (arg instanceof String) {
                stmt.bindString(i + 1, (String) arg);
            } else if (arg instanceof Boolean) {
                stmt.bindLong(i + 1, ((Boolean) arg) ? 1 : 0);
            } else {
                stmt.bindLong(i + 1, ((Number) arg).longValue());
            }
        }
        database.beginTransaction();
        try {
            stmt.executeUpdateDelete();
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
            try {
                stmt.close();
            } catch (IOException ignored) {
                // a compiled statement holds no stream
            }
        }
    }

    public final <T> ArrayList<T> queryList(String sql, RowReader<T> reader, long... args) {
        RoomSQLiteQuery query = RoomSQLiteQuery.acquire(sql, args.length);
        for (int i = 0; i < args.length; i++) {
            query.bindLong(i + 1, args[i]);
        }
        database.assertNotSuspendingTransaction();
        Cursor cursor = DBUtil.query(database, query, false, null);
        try {
            ArrayList<T> rows = new ArrayList<>(cursor.getCount());
            while (cursor.moveToNext()) {
                rows.add(reader.read(cursor));
            }
            return rows;
        } finally {
            cursor.close();
            query.release();
        }
    }

    /**
     * The first row, or null when there is none.
     */
    public final <T> T queryOne(String sql, RowReader<T> reader, long... args) {
        ArrayList<T> rows = queryList(sql, reader, args);
        return rows.isEmpty() ? null : rows.get(0);
    }
}
