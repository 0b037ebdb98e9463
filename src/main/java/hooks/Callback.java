package hooks;

/**
 * The hook type app.database.BaseCallback implements; it has no members.
 */
public interface Callback {
}
