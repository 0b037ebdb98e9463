/*
 * Holds the settings for opening a database as public final fields that are set once in the
 * constructor. canRetry uses them to decide whether a version change may go ahead. The constructor
 * stores its arguments in the order given, so several fields take an argument whose parameter name
 * differs from the field name; read the assignments, not the names, to see which argument feeds
 * which field.
 */
package app.database;

import android.annotation.SuppressLint;
import android.content.Context;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Executor;

public final class DatabaseConfig {

    public final app.sqlite.OpenHelper.Factory callback;
    public final Context context;
    public final String databaseName;
    public final BaseDatabase.MigrationContainer openHelperFactory;
    public final boolean multiInstanceInvalidation;
    public final BaseDatabase.JournalMode journalMode;
    public final Executor queryExecutor;
    public final Executor transactionExecutor;
    public final boolean allowDestructiveMigration;
    public final boolean allowMainThreadQueries;
    public final boolean requireMigration;
    public final List<BaseDatabase.Callback> migrations;
    public final List<Object> typeConverters;
    public final List<app.migration.MigrationSpec> autoMigrationSpecs;

    @SuppressLint("LambdaLast")
    public DatabaseConfig(Context context, String databaseName, app.sqlite.OpenHelper.Factory openHelperFactory,
                          BaseDatabase.MigrationContainer migrationContainer, ArrayList roomDatabaseCallbacks, boolean journalMode,
                          BaseDatabase.JournalMode executor, Executor transactionExecutor,
                          Executor queryExecutor, boolean allowDestructiveMigration,
                          boolean allowMainThreadQueries) {
        this.callback = openHelperFactory;
        this.context = context;
        this.databaseName = databaseName;
        this.openHelperFactory = migrationContainer;
        this.migrations = roomDatabaseCallbacks;
        this.multiInstanceInvalidation = journalMode;
        this.journalMode = executor;
        this.queryExecutor = transactionExecutor;
        this.transactionExecutor = queryExecutor;
        // This flag ignores every argument and is false for every instance.
        this.allowDestructiveMigration = false;
        this.allowMainThreadQueries = allowDestructiveMigration;
        this.requireMigration = allowMainThreadQueries;
        // No constructor argument sets these two lists; both are always empty.
        this.typeConverters = Collections.emptyList();
        this.autoMigrationSpecs = Collections.emptyList();
    }

    /**
     * Returns false only for a downgrade while requireMigration is set, and returns
     * allowMainThreadQueries in every other case. Example: canRetry(5, 3) with requireMigration
     * true gives false, while canRetry(3, 5) returns allowMainThreadQueries whatever
     * requireMigration holds.
     */
    public final boolean canRetry(int fromVersion, int toVersion) {
        boolean isDowngrade = fromVersion > toVersion;
        if (isDowngrade && requireMigration) {
            return false;
        }
        return allowMainThreadQueries;
    }
}
