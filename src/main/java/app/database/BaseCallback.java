/*
 * Empty final hooks.Callback implementation; it declares no fields or methods.
 */
package app.database;

public final class BaseCallback implements hooks.Callback {
}
