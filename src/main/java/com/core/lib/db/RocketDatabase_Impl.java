/*
 * Implements RocketDatabase over SQLite. The open helper's delegate creates the msgBox and message
 * tables, stores an identity hash in room_master_table, and on each open links the database to the
 * invalidation tracker before running builder callbacks. clearAllTables empties both tables in one
 * transaction, then compacts the file. Each DAO getter builds its instance lazily, at most once. A
 * new table has to be added to createAllTables, dropAllTables, clearAllTables and
 * createInvalidationTracker together.
 */
package com.core.lib.db;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import java.util.HashMap;
import java.util.Set;

import unnamed.MessageDao;
import unnamed.MessageDao_Impl;
import unnamed.MsgBoxDao;
import unnamed.MsgBoxDao_Impl;

/**
 * RocketDatabase written out the way Room's annotation processor would generate it: the two tables
 * (columns as MsgBoxDao_Impl and MessageDao_Impl read and write them), their invalidation tracking
 * and the DAOs, each made once.
 */
public final class RocketDatabase_Impl extends RocketDatabase {
    /**
     * RoomOpenHelper compares this value with the hash stored in room_master_table on open. It
     * refuses an existing database whose stored hash differs.
     */
    private static final String IDENTITY_HASH = "f7877996a1a6f2839a24fade37418dff";

    /**
     * These fields are volatile so the unlocked null check in the getters sees a fully built DAO
     * published by another thread.
     */
    private volatile MsgBoxDao _msgBoxDao;
    private volatile MessageDao _messageDao;

    @Override
    protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
        // The 1 passed to Delegate is the schema version and must equal the @Database version on
        // RocketDatabase.
        final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(1) {
            @Override
            public void createAllTables(SupportSQLiteDatabase _db) {
                // sendUserId is the primary key, so the table holds at most one row per sender.
                _db.execSQL("CREATE TABLE IF NOT EXISTS `msgBox` (`sendUserId` INTEGER NOT NULL, `sendUserName` TEXT, `sendUserAccount` TEXT, `sendUserIcon` TEXT, `sendUserAge` TEXT, `sendUserHeight` TEXT, `sendUserCity` TEXT, `sendUserMarriage` TEXT, `sendUserFrom` INTEGER NOT NULL, `sendTime` TEXT, `baseType` INTEGER NOT NULL, `extendType` INTEGER NOT NULL, `content` TEXT, `isOnline` INTEGER NOT NULL, `sendUserVIP` INTEGER NOT NULL, `recvUserVIP` INTEGER NOT NULL, `recvUserCity` TEXT, `withdraw` INTEGER NOT NULL, `itemType` INTEGER NOT NULL, `count` INTEGER NOT NULL, `isMyMsg` INTEGER NOT NULL, PRIMARY KEY(`sendUserId`))");
                // id is AUTOINCREMENT, so each inserted message gets a new row id; msgId carries
                // no unique constraint.
                _db.execSQL("CREATE TABLE IF NOT EXISTS `message` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `msgId` INTEGER NOT NULL, `hostId` TEXT, `userId` TEXT, `conversationId` TEXT, `sender` INTEGER NOT NULL, `baseType` INTEGER NOT NULL, `content` TEXT, `sendTime` TEXT, `state` INTEGER NOT NULL)");
                _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
                // INSERT OR REPLACE keeps a single row under id 42, the row the hash check reads
                // back.
                _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, ?)", new Object[]{IDENTITY_HASH});
            }

            @Override
            public void dropAllTables(SupportSQLiteDatabase _db) {
                // Only the two data tables are dropped; createAllTables then rewrites the
                // room_master_table row.
                _db.execSQL("DROP TABLE IF EXISTS `msgBox`");
                _db.execSQL("DROP TABLE IF EXISTS `message`");
            }

            @Override
            protected void onCreate(SupportSQLiteDatabase _db) {
                // mCallbacks holds callbacks added on the database builder and is null when none
                // were added.
                if (mCallbacks != null) {
                    for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
                        mCallbacks.get(_i).onCreate(_db);
                    }
                }
            }

            @Override
            public void onOpen(SupportSQLiteDatabase _db) {
                // mDatabase is set before the tracker and the user callbacks run, so both see the
                // opened database.
                mDatabase = _db;
                internalInitInvalidationTracker(_db);
                if (mCallbacks != null) {
                    for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
                        mCallbacks.get(_i).onOpen(_db);
                    }
                }
            }
        }, IDENTITY_HASH);
        // Name and factory come from the builder; a null name gives an in-memory database.
        final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
                .name(configuration.name)
                .callback(_openCallback)
                .build();
        return configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
    }

    @Override
    protected InvalidationTracker createInvalidationTracker() {
        // The maps are empty because there are no shadow tables or views. Only msgBox and message
        // can be observed.
        final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
        final HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
        return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "msgBox", "message");
    }

    @Override
    public void clearAllTables() {
        // Throws on the main thread unless main-thread queries were allowed on the builder.
        super.assertNotMainThread();
        final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
        try {
            super.beginTransaction();
            _db.execSQL("DELETE FROM `msgBox`");
            _db.execSQL("DELETE FROM `message`");
            super.setTransactionSuccessful();
        } finally {
            super.endTransaction();
            // This runs whether the deletes committed or rolled back. VACUUM is skipped while an
            // outer transaction is open, because SQLite rejects it inside one.
            _db.query("PRAGMA wal_checkpoint(FULL)").close();
            if (!_db.inTransaction()) {
                _db.execSQL("VACUUM");
            }
        }
    }

    @Override
    public MsgBoxDao msgBoxDao() {
        // Double-checked locking: the fast path skips the lock once the DAO exists, and the check
        // inside the lock stops two threads from building two DAOs.
        if (_msgBoxDao != null) {
            return _msgBoxDao;
        }
        synchronized (this) {
            if (_msgBoxDao == null) {
                _msgBoxDao = new MsgBoxDao_Impl(this);
            }
            return _msgBoxDao;
        }
    }

    @Override
    public MessageDao messageDao() {
        if (_messageDao != null) {
            return _messageDao;
        }
        synchronized (this) {
            if (_messageDao == null) {
                _messageDao = new MessageDao_Impl(this);
            }
            return _messageDao;
        }
    }
}
