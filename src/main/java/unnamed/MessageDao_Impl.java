/*
 * Implements MessageDao over a RoomDatabase table named message using Room's building blocks. The
 * constructor prepares one insertion adapter and seven shared statements; each write binds its
 * arguments, runs inside a transaction and releases its statement in finally. One-shot reads run a
 * RoomSQLiteQuery, map the cursor and release the query, while LiveData reads keep their query for
 * the object's life and rerun it on the query executor each time the invalidation tracker reports
 * a change to message. Column names and bind positions in every SQL string must match Message's
 * getters and setters.
 */
package unnamed;

import androidx.lifecycle.ComputableLiveData;
import androidx.lifecycle.LiveData;
import androidx.room.EntityInsertionAdapter;
import androidx.room.InvalidationTracker;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.sqlite.db.SupportSQLiteStatement;

import android.database.Cursor;

import com.core.lib.http.model.Message;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

/**
 * Backs MessageDao with the message table, in the way MsgBoxDao_Impl backs MsgBoxDao: writes run in
 * a transaction, shared statements are released after use, live results recompute when the table
 * changes.
 */
public final class MessageDao_Impl extends MessageDao {
    /**
     * Shared by every statement and by MessageLiveData, which takes its query executor and
     * invalidation tracker from it.
     */
    final RoomDatabase database;
    private final EntityInsertionAdapter<Message> insertionAdapter;
    private final SharedSQLiteStatement deleteByUserIdStatement;
    private final SharedSQLiteStatement deleteConversationStatement;
    private final SharedSQLiteStatement deleteByMsgIdStatement;
    private final SharedSQLiteStatement deleteByTypeStatement;
    private final SharedSQLiteStatement deleteByIdStatement;
    private final SharedSQLiteStatement updateStateStatement;
    private final SharedSQLiteStatement updateContentStatement;

    public MessageDao_Impl(RoomDatabase database) {
        this.database = database;
        this.insertionAdapter = new EntityInsertionAdapter<Message>(database) {
            // OR REPLACE means an insert carrying an id that already exists overwrites that row
            // rather than failing.
            @Override
            public String createQuery() {
                // An id of 0 becomes NULL, so SQLite gives the new row its id.
                return "INSERT OR REPLACE INTO `message` (`id`,`msgId`,`hostId`,`userId`,`conversationId`,`sender`,`baseType`,`content`,`sendTime`,`state`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, Message value) {
                // Positions 1 to 10 follow the column list of the INSERT; a nonzero id keeps that
                // row id.
                stmt.bindLong(1, value.getId());
                stmt.bindLong(2, value.getMsgId());
                // String columns go through bindString, so a null getter result is stored as SQL
                // NULL.
                bindString(stmt, 3, value.getHostId());
                bindString(stmt, 4, value.getUserId());
                bindString(stmt, 5, value.getConversationId());
                stmt.bindLong(6, value.getSender());
                stmt.bindLong(7, value.getBaseType());
                bindString(stmt, 8, value.getContent());
                bindString(stmt, 9, value.getSendTime());
                stmt.bindLong(10, value.getState());
            }
        };
        this.deleteByUserIdStatement = statement(database, "DELETE FROM message WHERE userId=?");
        this.deleteConversationStatement = statement(database, "DELETE FROM message WHERE conversationId=?");
        this.deleteByMsgIdStatement = statement(database, "DELETE FROM message WHERE msgId=?");
        this.deleteByTypeStatement = statement(database, "DELETE FROM message WHERE baseType=?");
        this.deleteByIdStatement = statement(database, "DELETE FROM message WHERE id=?");
        this.updateStateStatement = statement(database, "UPDATE message SET state=? WHERE userId=? AND conversationId=?");
        this.updateContentStatement = statement(database, "UPDATE message SET content=? WHERE id=?");
    }

    /**
     * Each SharedSQLiteStatement compiles its SQL once and lends out the same statement through
     * acquire and release.
     */
    private static SharedSQLiteStatement statement(RoomDatabase database, final String sql) {
        return new SharedSQLiteStatement(database) {
            @Override
            public String createQuery() {
                return sql;
            }
        };
    }

    private static void bindString(SupportSQLiteStatement stmt, int index, String value) {
        if (value == null) {
            stmt.bindNull(index);
        } else {
            stmt.bindString(index, value);
        }
    }

    @Override
    public void insert(Message message) {
        // The row is committed only after setTransactionSuccessful; if insert throws,
        // endTransaction rolls it back.
        this.database.beginTransaction();
        try {
            this.insertionAdapter.insert(message);
            this.database.setTransactionSuccessful();
        } finally {
            this.database.endTransaction();
        }
    }

    @Override
    public void insertAll(List<Message> messages) {
        this.database.beginTransaction();
        try {
            // All messages share one transaction, so a failure partway leaves none of them
            // written.
            this.insertionAdapter.insert(messages);
            this.database.setTransactionSuccessful();
        } finally {
            this.database.endTransaction();
        }
    }

    /**
     * Runs one shared statement in a transaction with its arguments bound in order (Long, Integer
     * or String; null binds NULL), and releases it afterwards.
     */
    private void execute(SharedSQLiteStatement statement, Object... args) {
        // Acquired before the transaction begins and released after it ends in finally, so a
        // failing bind or update still returns the statement.
        final SupportSQLiteStatement _stmt = statement.acquire();
        this.database.beginTransaction();
        try {
            for (int i = 0; i < args.length; i++) {
                // Long and Integer both take this branch; every other argument is cast to String,
                // so any other non-null type fails the cast.
                if (args[i] instanceof Number) {
                    _stmt.bindLong(i + 1, ((Number) args[i]).longValue());
                } else {
                    bindString(_stmt, i + 1, (String) args[i]);
                }
            }
            // The number of changed rows is discarded, so no caller learns whether any row
            // matched.
            _stmt.executeUpdateDelete();
            this.database.setTransactionSuccessful();
        } finally {
            this.database.endTransaction();
            statement.release(_stmt);
        }
    }

    @Override
    public void deleteByUserId(String uid) {
        execute(deleteByUserIdStatement, uid);
    }

    @Override
    public void deleteConversation(String conversationId) {
        execute(deleteConversationStatement, conversationId);
    }

    /**
     * Deletes by the server's message id.
     */
    @Override
    public void deleteMessage(long msgId) {
        // Boxed to Long, this binds through bindLong.
        execute(deleteByMsgIdStatement, msgId);
    }

    @Override
    public void deleteByType(int type) {
        execute(deleteByTypeStatement, type);
    }

    /**
     * Deletes by the local row id.
     */
    @Override
    public void deleteById(long id) {
        execute(deleteByIdStatement, id);
    }

    @Override
    public void updateState(String userId, String conversationId, int state) {
        // Arguments follow the placeholders: state for SET first, then userId and conversationId
        // for WHERE.
        execute(updateStateStatement, state, userId, conversationId);
    }

    @Override
    public void updateContent(long id, String content) {
        // content binds first and id second, matching SET content=? WHERE id=?.
        execute(updateContentStatement, content, id);
    }

    @Override
    public Integer getTotalCount() {
        // No placeholders, so the query is acquired with 0 bind slots.
        return count(RoomSQLiteQuery.acquire("SELECT count(*) FROM message", 0));
    }

    @Override
    public Integer getUnreadTotal() {
        // Counts across every user; getUnreadCount narrows this to one user.
        return count(stateQuery(Message.STATE_UNREAD));
    }

    @Override
    public Integer getPendingCount() {
        return count(stateQuery(Message.STATE_PENDING));
    }

    /**
     * Unread messages from one user.
     */
    @Override
    public Integer getUnreadCount(long userId) {
        // Two slots: the user id, then the unread state.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT count(*) FROM message WHERE userId=? AND state=?", 2);
        _statement.bindLong(1, userId);
        _statement.bindLong(2, Message.STATE_UNREAD);
        return count(_statement);
    }

    /**
     * Emits the number of unread messages and recomputes whenever the message table changes.
     */
    @Override
    public LiveData<Integer> observeUnreadCount() {
        // The query is held by the LiveData and released only in MessageLiveData.finalize, so it
        // is not released here.
        return new MessageLiveData<Integer>(stateQuery(Message.STATE_UNREAD)) {
            @Override
            Integer read(Cursor cursor) {
                return readCount(cursor);
            }
        }.getLiveData();
    }

    @Override
    public LiveData<List<Message>> queryMessages(String hostId, int sender, int state) {
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM message WHERE hostId=? AND sender=? AND state=? ORDER BY sendTime", 3);
        // hostId=NULL never matches in SQL, so a null hostId yields an empty list.
        if (hostId == null) {
            _statement.bindNull(1);
        } else {
            _statement.bindString(1, hostId);
        }
        _statement.bindLong(2, sender);
        _statement.bindLong(3, state);
        return new MessageLiveData<List<Message>>(_statement) {
            @Override
            List<Message> read(Cursor cursor) {
                return readMessages(cursor);
            }
        }.getLiveData();
    }

    @Override
    public LiveData<List<Message>> queryConversation(String hostId, String userId) {
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM message WHERE hostId=? AND userId=? ORDER BY sendTime", 2);
        // Both ids are bound as strings; rows come back ordered by sendTime.
        _statement.bindString(1, hostId);
        _statement.bindString(2, userId);
        return new MessageLiveData<List<Message>>(_statement) {
            @Override
            List<Message> read(Cursor cursor) {
                return readMessages(cursor);
            }
        }.getLiveData();
    }

    @Override
    public List<Message> getAllMessages() {
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM message ORDER BY sendTime", 0);
        // Reads the whole table in one query, ordered by sendTime.
        final Cursor cursor = this.database.query(_statement);
        try {
            return readMessages(cursor);
        } finally {
            // Closed and released in finally so the pooled query returns even if mapping throws.
            cursor.close();
            _statement.release();
        }
    }

    /**
     * Feeds both one-shot counts, where count releases it, and observeUnreadCount, where the
     * LiveData keeps it.
     */
    private static RoomSQLiteQuery stateQuery(int state) {
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT count(*) FROM message WHERE state=?", 1);
        _statement.bindLong(1, state);
        return _statement;
    }

    private Integer count(RoomSQLiteQuery statement) {
        final Cursor cursor = this.database.query(statement);
        try {
            return readCount(cursor);
        } finally {
            cursor.close();
            statement.release();
        }
    }

    private static Integer readCount(Cursor cursor) {
        // Returns null when the cursor has no first row or its value is NULL.
        if (cursor.moveToFirst() && !cursor.isNull(0)) {
            return cursor.getInt(0);
        }
        return null;
    }

    private static List<Message> readMessages(Cursor cursor) {
        // Indexes are looked up by name once, before the loop, so column order in SELECT * doesn't
        // matter; a missing column throws IllegalArgumentException.
        final int _cursorIndexOfId = cursor.getColumnIndexOrThrow("id");
        final int _cursorIndexOfMsgId = cursor.getColumnIndexOrThrow("msgId");
        final int _cursorIndexOfHostId = cursor.getColumnIndexOrThrow("hostId");
        final int _cursorIndexOfUserId = cursor.getColumnIndexOrThrow("userId");
        final int _cursorIndexOfConversationId = cursor.getColumnIndexOrThrow("conversationId");
        final int _cursorIndexOfSender = cursor.getColumnIndexOrThrow("sender");
        final int _cursorIndexOfBaseType = cursor.getColumnIndexOrThrow("baseType");
        final int _cursorIndexOfContent = cursor.getColumnIndexOrThrow("content");
        final int _cursorIndexOfSendTime = cursor.getColumnIndexOrThrow("sendTime");
        final int _cursorIndexOfState = cursor.getColumnIndexOrThrow("state");
        // Presized from getCount, the number of rows the query returned.
        final List<Message> _result = new ArrayList<Message>(cursor.getCount());
        // Starting before the first row, moveToNext visits each row once; an empty cursor gives an
        // empty list.
        while (cursor.moveToNext()) {
            final Message _item = new Message();
            _item.setId(cursor.getLong(_cursorIndexOfId));
            _item.setMsgId(cursor.getLong(_cursorIndexOfMsgId));
            _item.setHostId(cursor.getString(_cursorIndexOfHostId));
            _item.setUserId(cursor.getString(_cursorIndexOfUserId));
            _item.setConversationId(cursor.getString(_cursorIndexOfConversationId));
            _item.setSender(cursor.getInt(_cursorIndexOfSender));
            _item.setBaseType(cursor.getInt(_cursorIndexOfBaseType));
            _item.setContent(cursor.getString(_cursorIndexOfContent));
            _item.setSendTime(cursor.getString(_cursorIndexOfSendTime));
            _item.setState(cursor.getInt(_cursorIndexOfState));
            _result.add(_item);
        }
        return _result;
    }

    /**
     * Recomputes its query on the query executor whenever the message table changes, as
     * UnreadCountLiveData does for msgbox.
     */
    private abstract class MessageLiveData<T> extends ComputableLiveData<T> {
        /**
         * Made on the first compute, which runs on the query executor, and kept afterwards.
         */
        private InvalidationTracker.Observer observer;
        final RoomSQLiteQuery query;

        MessageLiveData(RoomSQLiteQuery query) {
            // compute runs on the database's query executor, not on the caller's thread.
            super(database.getQueryExecutor());
            this.query = query;
        }

        abstract T read(Cursor cursor);

        @Override
        protected T compute() {
            // Created and registered on the first compute only.
            if (observer == null) {
                // Watches the message table; any write to it calls invalidate, which schedules
                // compute again.
                observer = new InvalidationTracker.Observer("message") {
                    @Override
                    public void onInvalidated(Set<String> tables) {
                        invalidate();
                    }
                };
                // The tracker holds the observer only weakly; this field's strong reference keeps
                // it registered for as long as the MessageLiveData lives.
                database.getInvalidationTracker().addWeakObserver(observer);
            }
            final Cursor cursor = database.query(query);
            try {
                return read(cursor);
            } finally {
                // Only the cursor is closed; the query is reused on every recompute.
                cursor.close();
            }
        }

        @Override
        protected void finalize() {
            // The query returns to Room's pool only when this object is garbage-collected.
            query.release();
        }
    }
}
