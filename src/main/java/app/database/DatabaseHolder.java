/*
 * Exposes the SupportSQLiteOpenHelper that an implementing wrapper delegates to.
 */
package app.database;

public interface DatabaseHolder {

    androidx.sqlite.db.SupportSQLiteOpenHelper getDelegate();
}
