package com.brireza.Database;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import app.chat.ChatDao;
import app.chat.ChatDaoImpl;
import app.chat.ChatStore;
import app.chat.ChatStoreImpl;
import app.chat.ConversationListener;
import app.chat.InboxDaoImpl;
import app.chat.MessageListStore;
import app.chat.ParticipantDao;
import app.chat.ParticipantDaoImpl;
import app.chat.SessionDao;
import app.chat.SessionDaoImpl;
import app.chat.UserDaoImpl;
import app.chat.VideoStore;
import app.chat.VideoStoreImpl;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Room implementation of AppDatabase, written the way Room generates it: the schema, the open
 * helper and one lazily made instance of each DAO.
 */
public final class AppDatabase_Impl extends AppDatabase {
    private static final String[] TABLES = {"DBConversation", "DBMessageDetails", "DBImage", "DBVoice", "DBVideo", "DBUser", "DBInbox"};
    private static final String[] CREATE = {
            "CREATE TABLE IF NOT EXISTS `DBConversation` (`conversationId` INTEGER NOT NULL, `hasFatalMsg` INTEGER NOT NULL, `fatalMessage` TEXT, `isAllMessagesShown` INTEGER NOT NULL, `otherUserId` INTEGER NOT NULL, `hasReceivedMessage` INTEGER NOT NULL, PRIMARY KEY(`conversationId`))",
            "CREATE TABLE IF NOT EXISTS `DBMessageDetails` (`messageDetailsId` INTEGER NOT NULL, `message` TEXT, `isSentByMe` INTEGER NOT NULL, `sentDate` INTEGER, `isReceived` INTEGER NOT NULL, `messageType` INTEGER NOT NULL, `ownerConversationId` INTEGER NOT NULL, PRIMARY KEY(`messageDetailsId`))",
            "CREATE TABLE IF NOT EXISTS `DBImage` (`imageId` INTEGER NOT NULL, `fileName` TEXT, `ownerMessageId` INTEGER NOT NULL, PRIMARY KEY(`imageId`))",
            "CREATE TABLE IF NOT EXISTS `DBVoice` (`voiceId` INTEGER NOT NULL, `ownerMessageId` INTEGER NOT NULL, `url` TEXT, `duration` INTEGER NOT NULL, `uploaded` INTEGER NOT NULL, PRIMARY KEY(`voiceId`))",
            "CREATE TABLE IF NOT EXISTS `DBVideo` (`videoId` INTEGER NOT NULL, `url` TEXT, `ownerMessageId` INTEGER NOT NULL, PRIMARY KEY(`videoId`))",
            "CREATE TABLE IF NOT EXISTS `DBUser` (`userId` INTEGER NOT NULL, `refUid` INTEGER NOT NULL, `line1` TEXT, `line2` TEXT, `line3` TEXT, `line4` TEXT, `snapshot` TEXT, `status` TEXT, `countryCode` TEXT, `countryName` TEXT, `company` TEXT, `verified` INTEGER NOT NULL, `online` INTEGER NOT NULL, `inFav` INTEGER NOT NULL, `suspended` INTEGER NOT NULL, `isPremium` INTEGER NOT NULL, `isMessagingDisabled` INTEGER NOT NULL, `isBlocked` INTEGER NOT NULL, `canCall` INTEGER NOT NULL, `photoCount` INTEGER NOT NULL, `hidePhoto` INTEGER NOT NULL, PRIMARY KEY(`userId`))",
            "CREATE TABLE IF NOT EXISTS `DBInbox` (`conversationId` INTEGER NOT NULL, `userId` INTEGER NOT NULL, `message` TEXT, `sentAgo` TEXT, `isRead` INTEGER NOT NULL, `lastMessageId` INTEGER NOT NULL, `highlighted` INTEGER NOT NULL, `senderId` INTEGER NOT NULL, `blocked` INTEGER NOT NULL, PRIMARY KEY(`conversationId`))"
    };

    private volatile ChatStore chatStore;
    private volatile ChatDao chatDao;
    private volatile ParticipantDao imageDao;
    private volatile SessionDao voiceDao;
    private volatile VideoStore videoDao;
    private volatile MessageListStore userDao;
    private volatile ConversationListener inboxDao;

    @Override
    protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration config) {
        RoomOpenHelper callback = new RoomOpenHelper(config, new RoomOpenHelper.Delegate(1) {
            @Override
            public void createAllTables(SupportSQLiteDatabase db) {
                for (String sql : CREATE) {
                    db.execSQL(sql);
                }
            }

            @Override
            public void dropAllTables(SupportSQLiteDatabase db) {
                for (String table : TABLES) {
                    db.execSQL("DROP TABLE IF EXISTS `" + table + "`");
                }
            }

            @Override
            public void onCreate(SupportSQLiteDatabase db) {
                // nothing beyond the tables
            }

            @Override
            public void onOpen(SupportSQLiteDatabase db) {
                mDatabase = db;
                internalInitInvalidationTracker(db);
            }

            @Override
            public RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase db) {
                return new RoomOpenHelper.ValidationResult(true, null);
            }
        }, "chat_database_v1", "chat_database_v1");
        return config.sqliteOpenHelperFactory.create(SupportSQLiteOpenHelper.Configuration.builder(config.context)
                .name(config.name).callback(callback).build());
    }

    @Override
    protected InvalidationTracker createInvalidationTracker() {
        return new InvalidationTracker(this, new HashMap<String, String>(0), new HashMap<String, java.util.Set<String>>(0), TABLES);
    }

    @Override
    public void clearAllTables() {
        assertNotMainThread();
        SupportSQLiteDatabase db = getOpenHelper().getWritableDatabase();
        try {
            beginTransaction();
            for (String table : TABLES) {
                db.execSQL("DELETE FROM `" + table + "`");
            }
            setTransactionSuccessful();
        } finally {
            endTransaction();
        }
    }

    @Override
    protected Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
        return Collections.emptyMap();
    }

    @Override
    public ChatStore chatMetaDao() {
        if (chatStore == null) {
            synchronized (this) {
                if (chatStore == null) {
                    chatStore = new ChatStoreImpl(this);
                }
            }
        }
        return chatStore;
    }

    @Override
    public ChatDao chatDao() {
        if (chatDao == null) {
            synchronized (this) {
                if (chatDao == null) {
                    chatDao = new ChatDaoImpl(this);
                }
            }
        }
        return chatDao;
    }

    @Override
    public ParticipantDao imageDao() {
        if (imageDao == null) {
            synchronized (this) {
                if (imageDao == null) {
                    imageDao = new ParticipantDaoImpl(this);
                }
            }
        }
        return imageDao;
    }

    @Override
    public SessionDao voiceDao() {
        if (voiceDao == null) {
            synchronized (this) {
                if (voiceDao == null) {
                    voiceDao = new SessionDaoImpl(this);
                }
            }
        }
        return voiceDao;
    }

    @Override
    public VideoStore videoDao() {
        if (videoDao == null) {
            synchronized (this) {
                if (videoDao == null) {
                    videoDao = new VideoStoreImpl(this);
                }
            }
        }
        return videoDao;
    }

    @Override
    public MessageListStore userDao() {
        if (userDao == null) {
            synchronized (this) {
                if (userDao == null) {
                    userDao = new UserDaoImpl(this);
                }
            }
        }
        return userDao;
    }

    @Override
    public ConversationListener inboxDao() {
        if (inboxDao == null) {
            synchronized (this) {
                if (inboxDao == null) {
                    inboxDao = new InboxDaoImpl(this);
                }
            }
        }
        return inboxDao;
    }
}
