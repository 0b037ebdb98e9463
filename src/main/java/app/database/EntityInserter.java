/*
 * Inserts entities through a statement taken from StatementHolder, while subclasses map each
 * entity onto that statement in bindValues.
 */
package app.database;

public abstract class EntityInserter extends StatementHolder {

    public abstract void bindValues(app.sqlite.Statement statement, Object value);

    public EntityInserter(BaseDatabase database) {
        super(database);
    }

    public final void insertAll(Iterable items) {
        // One statement serves every item. The finally block releases it even when bindValues or
        // execute throws partway, and an empty iterable acquires and releases it without executing
        // anything.
        app.sqlite.Statement statement = acquire();
        try {
            for (Object item : items) {
                bindValues(statement, item);
                statement.execute();
            }
        } finally {
            release(statement);
        }
    }

    public final void insert(Object item) {
        app.sqlite.Statement statement = acquire();
        try {
            bindValues(statement, item);
            statement.execute();
        } finally {
            release(statement);
        }
    }
}
