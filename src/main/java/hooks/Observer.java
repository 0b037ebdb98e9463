package hooks;

/**
 * The hook type app.database.BaseObserver implements; it has no members.
 */
public interface Observer {
}
