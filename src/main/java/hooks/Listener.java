package hooks;

/**
 * The hook type app.database.BaseListener implements; it has no members.
 */
public interface Listener {
}
