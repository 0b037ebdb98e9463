package app.refs;

/**
 * One row of a query that selects only a conversation id.
 */
public final class ConversationIdRef {
    public long id;
}
