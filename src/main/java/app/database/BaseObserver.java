/*
 * Empty final hooks.Observer implementation that declares no fields or methods.
 */
package app.database;

public final class BaseObserver implements hooks.Observer {
}
