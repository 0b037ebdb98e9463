package com.brireza.Database;

import android.content.Context;

import androidx.room.Room;
import androidx.room.RoomDatabase;

import app.chat.ChatDao;
import app.chat.ChatStore;
import app.chat.ConversationListener;
import app.chat.MessageListStore;
import app.chat.ParticipantDao;
import app.chat.SessionDao;
import app.chat.VideoStore;

/**
 * The app's chat cache: conversations, their messages and attachments, the inbox rows and the
 * profiles of the users talked to. AppDatabase_Impl holds the schema.
 */
public abstract class AppDatabase extends RoomDatabase {
    private static volatile AppDatabase instance;

    public static AppDatabase getInstance(Context context) {
        if (instance == null) {
            synchronized (AppDatabase.class) {
                if (instance == null) {
                    instance = Room.databaseBuilder(context.getApplicationContext(), AppDatabase.class, "chat_database").build();
                }
            }
        }
        return instance;
    }

    /** Conversation rows (DBConversation). */
    public abstract ChatStore chatMetaDao();

    /** Messages (DBMessageDetails) and whole conversations. */
    public abstract ChatDao chatDao();

    public abstract ParticipantDao imageDao();

    public abstract SessionDao voiceDao();

    public abstract VideoStore videoDao();

    /** Profiles of the users of the conversations. */
    public abstract MessageListStore userDao();

    /** Inbox rows. */
    public abstract ConversationListener inboxDao();
}
