/*
 * Pairs an InboxMessage with a UserProfile; both public fields start null.
 */
package app.chat;

public final class ConversationState {
    public InboxMessage conversation;
    public UserProfile details;
}
