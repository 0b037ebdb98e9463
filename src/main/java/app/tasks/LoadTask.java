package app.tasks;

/**
 * Runs on the main thread once a conversation load ends, with the loaded ChatMessageList and
 * UserProfile, either of which is null when the database holds none.
 */
public abstract class LoadTask implements Runnable {
    public Object messageList;
    public Object userProfile;
}
