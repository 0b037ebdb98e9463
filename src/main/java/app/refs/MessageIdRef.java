package app.refs;

/**
 * One row of a query that selects only a message id.
 */
public final class MessageIdRef {
    public long id;
}
