/*
 * Implements the open-helper and holder interfaces with no behaviour. getDelegate returns null,
 * and every other method, including close on the nested ClosableSession, throws a
 * NullPointerException through throw null. NoOpTransaction adds no members to Statement.
 */
package app.database;

import java.io.IOException;

public final class DatabaseWrapper implements app.sqlite.OpenHelper, DatabaseHolder {

    @Override
    public final app.sqlite.OpenHelper getDelegate() {
        return null;
    }

    @Override
    public final app.sqlite.SqlDatabase openDatabase() {
        throw null;
    }

    @Override
    public final void close() {
        throw null;
    }

    @Override
    public final String getDatabaseName() {
        throw null;
    }

    @Override
    public final void setWriteAheadLoggingEnabled(boolean enabled) {
        throw null;
    }

    public static final class ClosableSession implements app.sqlite.SqlDatabase {
        @Override
        public final void close() throws IOException {
            throw null;
        }
    }

    public static final class NoOpTransaction implements app.sqlite.Statement {}
}
