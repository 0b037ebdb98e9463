/*
 * Empty final hooks.Listener implementation; the runnables' case 0 casts to it.
 */
package app.database;

public final class BaseListener implements hooks.Listener {
}
