/*
 * Reads and writes MsgBox rows in the msgbox table for Room. Each write runs through a prebuilt
 * adapter or shared statement inside its own transaction, so a failure rolls back and a success
 * commits. Reads take three forms: getMsgBox queries once and returns one row or null; the paged
 * getters hand a query to a DataSource.Factory whose sources load pages; the observe methods wrap
 * a query in a ComputableLiveData that reruns when msgbox changes. The helper classes reach the
 * database directly through the database field.
 */
package unnamed;

import androidx.room.RoomDatabase;
import androidx.room.EntityInsertionAdapter;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.SharedSQLiteStatement;
import androidx.room.RoomSQLiteQuery;
import androidx.paging.DataSource;
import androidx.sqlite.db.SimpleSQLiteQuery;
import androidx.sqlite.db.SupportSQLiteStatement;

import android.database.Cursor;

import androidx.lifecycle.LiveData;

import com.core.lib.http.model.MsgBox;

import java.util.List;

@SuppressWarnings("unchecked")
public final class MsgBoxDao_Impl extends MsgBoxDao {
    /**
     * Package-visible so the paged factories and the LiveData classes can run queries and
     * transactions on the same database.
     */
    final RoomDatabase database;
    private final EntityInsertionAdapter insertionAdapter;
    private final EntityDeletionOrUpdateAdapter updateAdapter;
    /**
     * Each SharedSQLiteStatement caches one compiled statement. acquire hands it out, or a new one
     * if it is already in use, and release returns it, so each acquire must be paired with a
     * release.
     */
    private final SharedSQLiteStatement resetCountByUserIdStatement;
    private final SharedSQLiteStatement resetCountByExtendStatement;
    private final SharedSQLiteStatement deleteOlderThanStatement;
    private final SharedSQLiteStatement updateOnlineStatement;

    public MsgBoxDao_Impl(RoomDatabase database) {
        this.database = database;
        this.insertionAdapter = new EntityInsertionAdapter<MsgBox>(database) {
            @Override
            public String createQuery() {
                // INSERT OR REPLACE: if the new row conflicts with an existing row on a unique or
                // primary key, the old row is deleted and the new one written, so repeating an
                // insert overwrites instead of failing.
                return "INSERT OR REPLACE INTO `msgBox`(`sendUserId`,`sendUserName`,`sendUserAccount`,`sendUserIcon`,`sendUserAge`,`sendUserHeight`,`sendUserCity`,`sendUserMarriage`,`sendUserFrom`,`sendTime`,`baseType`,`extendType`,`content`,`isOnline`,`sendUserVIP`,`recvUserVIP`,`recvUserCity`,`withdraw`,`itemType`,`count`,`isMyMsg`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, MsgBox value) {
                // Placeholders are 1-based and follow the column list above. Nullable text fields
                // bind NULL explicitly because bindString rejects null.
                stmt.bindLong(1, value.getSendUserId());
                if (value.getSendUserName() == null) {
                    stmt.bindNull(2);
                } else {
                    stmt.bindString(2, value.getSendUserName());
                }
                if (value.getSendUserAccount() == null) {
                    stmt.bindNull(3);
                } else {
                    stmt.bindString(3, value.getSendUserAccount());
                }
                if (value.getSendUserIcon() == null) {
                    stmt.bindNull(4);
                } else {
                    stmt.bindString(4, value.getSendUserIcon());
                }
                if (value.getSendUserAge() == null) {
                    stmt.bindNull(5);
                } else {
                    stmt.bindString(5, value.getSendUserAge());
                }
                if (value.getSendUserHeight() == null) {
                    stmt.bindNull(6);
                } else {
                    stmt.bindString(6, value.getSendUserHeight());
                }
                if (value.getSendUserCity() == null) {
                    stmt.bindNull(7);
                } else {
                    stmt.bindString(7, value.getSendUserCity());
                }
                if (value.getSendUserMarriage() == null) {
                    stmt.bindNull(8);
                } else {
                    stmt.bindString(8, value.getSendUserMarriage());
                }
                // Primitive int and long getters cannot be null, so these fields go straight to
                // bindLong.
                stmt.bindLong(9, value.getSendUserFrom());
                if (value.getSendTime() == null) {
                    stmt.bindNull(10);
                } else {
                    stmt.bindString(10, value.getSendTime());
                }
                stmt.bindLong(11, value.getBaseType());
                stmt.bindLong(12, value.getExtendType());
                if (value.getContent() == null) {
                    stmt.bindNull(13);
                } else {
                    stmt.bindString(13, value.getContent());
                }
                stmt.bindLong(14, value.getIsOnline());
                stmt.bindLong(15, value.getSendUserVIP());
                stmt.bindLong(16, value.getRecvUserVIP());
                if (value.getRecvUserCity() == null) {
                    stmt.bindNull(17);
                } else {
                    stmt.bindString(17, value.getRecvUserCity());
                }
                stmt.bindLong(18, value.getWithdraw());
                stmt.bindLong(19, value.getItemType());
                stmt.bindLong(20, value.getCount());
                // The boolean is stored as 1 or 0; the row readers turn any nonzero value back
                // into true.
                stmt.bindLong(21, value.isMyMsg() ? 1 : 0);
            }
        };
        this.updateAdapter = new EntityDeletionOrUpdateAdapter<MsgBox>(database) {
            @Override
            public String createQuery() {
                // UPDATE OR REPLACE rewrites every column of the row that matches sendUserId. If
                // the new values would clash with another row's unique key, that other row is
                // removed rather than the update failing.
                return "UPDATE OR REPLACE `msgBox` SET `sendUserId` = ?,`sendUserName` = ?,`sendUserAccount` = ?,`sendUserIcon` = ?,`sendUserAge` = ?,`sendUserHeight` = ?,`sendUserCity` = ?,`sendUserMarriage` = ?,`sendUserFrom` = ?,`sendTime` = ?,`baseType` = ?,`extendType` = ?,`content` = ?,`isOnline` = ?,`sendUserVIP` = ?,`recvUserVIP` = ?,`recvUserCity` = ?,`withdraw` = ?,`itemType` = ?,`count` = ?,`isMyMsg` = ? WHERE `sendUserId` = ?";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, MsgBox value) {
                // The 21 columns in insert order, then the sendUserId of the WHERE clause.
                SimpleSQLiteQuery.bind(stmt, new Object[]{value.getSendUserId(), value.getSendUserName(),
                        value.getSendUserAccount(), value.getSendUserIcon(), value.getSendUserAge(),
                        value.getSendUserHeight(), value.getSendUserCity(), value.getSendUserMarriage(),
                        value.getSendUserFrom(), value.getSendTime(), value.getBaseType(), value.getExtendType(),
                        value.getContent(), value.getIsOnline(), value.getSendUserVIP(), value.getRecvUserVIP(),
                        value.getRecvUserCity(), value.getWithdraw(), value.getItemType(), value.getCount(),
                        value.isMyMsg(), value.getSendUserId()});
            }
        };
        this.resetCountByUserIdStatement = new SharedSQLiteStatement(database) {
            @Override
            public String createQuery() {
                // Only count changes; a sendUserId with no row matches nothing, and no error is
                // raised.
                return "UPDATE msgbox SET count=0 WHERE sendUserId=?";
            }
        };
        this.resetCountByExtendStatement = new SharedSQLiteStatement(database) {
            @Override
            public String createQuery() {
                return "UPDATE msgbox SET count=0 WHERE extendType=?";
            }
        };
        this.deleteOlderThanStatement = new SharedSQLiteStatement(database) {
            @Override
            public String createQuery() {
                // Deletes rows whose sendTime compares below the bound value, except rows with
                // sendUserId 3 or less, which this statement always keeps.
                return "DELETE FROM msgbox WHERE sendUserId > 3 AND sendTime < ?";
            }
        };
        this.updateOnlineStatement = new SharedSQLiteStatement(database) {
            @Override
            public String createQuery() {
                // Placeholder 1 is the new isOnline value and placeholder 2 is the sendUserId;
                // updateOnline binds them in that order.
                return "UPDATE msgbox SET isOnline=? WHERE sendUserId=?";
            }
        };
    }

    @Override
    public void insertAll(List<MsgBox> msgBoxes) {
        // One transaction covers the whole list. Either every MsgBox is written or, if any insert
        // throws, none are; observers of msgbox see the change after the commit.
        this.database.beginTransaction();
        try {
            this.insertionAdapter.insert(msgBoxes);
            // Without this mark, the endTransaction in finally would roll the writes back.
            this.database.setTransactionSuccessful();
        } finally {
            this.database.endTransaction();
        }
    }

    @Override
    public void insert(MsgBox msgBox) {
        this.database.beginTransaction();
        try {
            this.insertionAdapter.insert(msgBox);
            this.database.setTransactionSuccessful();
        } finally {
            this.database.endTransaction();
        }
    }

    @Override
    public synchronized void saveAll(List<MsgBox> items) {
        this.database.beginTransaction();
        try {
            super.saveAll(items);
            this.database.setTransactionSuccessful();
        } finally {
            this.database.endTransaction();
        }
    }

    @Override
    public void resetCountByUserId(long userId) {
        // The statement is acquired before the transaction begins and released in finally after it
        // ends, so it goes back to the cache even if the update throws.
        final SupportSQLiteStatement _stmt = this.resetCountByUserIdStatement.acquire();
        this.database.beginTransaction();
        try {
            _stmt.bindLong(1, userId);
            // executes the statement
            _stmt.executeUpdateDelete();
            this.database.setTransactionSuccessful();
        } finally {
            this.database.endTransaction();
            this.resetCountByUserIdStatement.release(_stmt);
        }
    }

    /**
     * Removes no rows: resets count to 0 for every row whose extendType equals extendType.
     */
    @Override
    public void resetCountByExtendType(int extendType) {
        final SupportSQLiteStatement _stmt = this.resetCountByExtendStatement.acquire();
        this.database.beginTransaction();
        try {
            _stmt.bindLong(1, extendType);
            // executes the statement
            _stmt.executeUpdateDelete();
            this.database.setTransactionSuccessful();
        } finally {
            this.database.endTransaction();
            this.resetCountByExtendStatement.release(_stmt);
        }
    }

    @Override
    public void deleteOlderThan(String timeStr) {
        final SupportSQLiteStatement _stmt = this.deleteOlderThanStatement.acquire();
        this.database.beginTransaction();
        try {
            // A null timeStr binds NULL. Because sendTime < NULL is never true in SQL, no row is
            // deleted in that case.
            if (timeStr == null) {
                _stmt.bindNull(1);
            } else {
                _stmt.bindString(1, timeStr);
            }
            // executes the statement
            _stmt.executeUpdateDelete();
            this.database.setTransactionSuccessful();
        } finally {
            this.database.endTransaction();
            this.deleteOlderThanStatement.release(_stmt);
        }
    }

    @Override
    public void updateOnline(long userId, int state) {
        // Same acquire, transaction and release order as the other shared statements.
        final SupportSQLiteStatement _stmt = this.updateOnlineStatement.acquire();
        this.database.beginTransaction();
        try {
            _stmt.bindLong(1, state);
            _stmt.bindLong(2, userId);
            // executes the statement
            _stmt.executeUpdateDelete();
            this.database.setTransactionSuccessful();
        } finally {
            this.database.endTransaction();
            this.updateOnlineStatement.release(_stmt);
        }
    }

    @Override
    public DataSource.Factory<Integer, MsgBox> getBoxesPaged() {
        // Boolean terms in ORDER BY evaluate to 1 or 0, so DESC puts matching rows first. For
        // example, a row with extendType -2 and an older sendTime has key 1 and sorts before a
        // newer row with extendType 5, which has key 0. After that, newer sendTime comes first,
        // and for equal times isOnline=1 comes first. Rows with extendType 21, 22 or 23 are left
        // out of this list.
        final String _sql = "SELECT * FROM msgbox WHERE extendType!=21 AND extendType!=22 AND extendType!=23 ORDER BY  extendType=-2 DESC, sendTime DESC, isOnline=1 DESC";
        // The query has no parameters, hence 0 bind slots. It goes to the factory, which shares it
        // with every data source it creates, and it is not released here.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        return new BoxesPagedFactory(this, _statement);
    }

    @Override
    public DataSource.Factory<Integer, MsgBox> getUnreadBoxesPaged() {
        // The ordering matches getBoxesPaged, but only extendType 22 passes the filter, so
        // extendType=-2 is 0 for every row and the order comes down to sendTime, then isOnline.
        final String _sql = "SELECT * FROM msgbox WHERE extendType=22 ORDER BY  extendType=-2 DESC, sendTime DESC, isOnline=1 DESC";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        return new UnreadBoxesPagedFactory(this, _statement);
    }

    @Override
    public DataSource.Factory<Integer, MsgBox> getActiveBoxesPaged() {
        // Only extendType 21 rows pass, so the -2 term is again constant and rows are ordered by
        // sendTime, then isOnline.
        final String _sql = "SELECT * FROM msgbox WHERE extendType=21 ORDER BY  extendType=-2 DESC, sendTime DESC, isOnline=1 DESC";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        return new ActiveBoxesPagedFactory(this, _statement);
    }

    @Override
    public MsgBox getMsgBox(long userId) {
        // LIMIT 1 returns at most one row even if several share a sendUserId. With no ORDER BY,
        // SQLite picks which one.
        final String _sql = "SELECT * FROM msgbox WHERE sendUserId=? LIMIT 1";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        _statement.bindLong(1, userId);
        // The read runs in a transaction that is marked successful even though it writes nothing.
        // The cursor and the statement are released in the inner finally, before the transaction
        // ends.
        this.database.beginTransaction();
        try {
            Cursor cursor = this.database.query(_statement);
            try {
                int _cursorIndexOfSendUserId = cursor.getColumnIndexOrThrow("sendUserId");
                int _cursorIndexOfSendUserName = cursor.getColumnIndexOrThrow("sendUserName");
                int _cursorIndexOfSendUserAccount = cursor.getColumnIndexOrThrow("sendUserAccount");
                int _cursorIndexOfSendUserIcon = cursor.getColumnIndexOrThrow("sendUserIcon");
                int _cursorIndexOfSendUserAge = cursor.getColumnIndexOrThrow("sendUserAge");
                int _cursorIndexOfSendUserHeight = cursor.getColumnIndexOrThrow("sendUserHeight");
                int _cursorIndexOfSendUserCity = cursor.getColumnIndexOrThrow("sendUserCity");
                int _cursorIndexOfSendUserMarriage = cursor.getColumnIndexOrThrow("sendUserMarriage");
                int _cursorIndexOfSendUserFrom = cursor.getColumnIndexOrThrow("sendUserFrom");
                int _cursorIndexOfSendTime = cursor.getColumnIndexOrThrow("sendTime");
                int _cursorIndexOfBaseType = cursor.getColumnIndexOrThrow("baseType");
                int _cursorIndexOfExtendType = cursor.getColumnIndexOrThrow("extendType");
                int _cursorIndexOfContent = cursor.getColumnIndexOrThrow("content");
                int _cursorIndexOfIsOnline = cursor.getColumnIndexOrThrow("isOnline");
                int _cursorIndexOfSendUserVIP = cursor.getColumnIndexOrThrow("sendUserVIP");
                int _cursorIndexOfRecvUserVIP = cursor.getColumnIndexOrThrow("recvUserVIP");
                int _cursorIndexOfRecvUserCity = cursor.getColumnIndexOrThrow("recvUserCity");
                int _cursorIndexOfWithdraw = cursor.getColumnIndexOrThrow("withdraw");
                int _cursorIndexOfItemType = cursor.getColumnIndexOrThrow("itemType");
                int _cursorIndexOfCount = cursor.getColumnIndexOrThrow("count");
                int _cursorIndexOfIsMyMsg = cursor.getColumnIndexOrThrow("isMyMsg");
                MsgBox _result;
                // If no row matches, the method returns null rather than throwing, so callers must
                // handle a missing box.
                if (cursor.moveToFirst()) {
                    _result = new MsgBox();
                    _result.setSendUserId(cursor.getLong(_cursorIndexOfSendUserId));
                    _result.setSendUserName(cursor.getString(_cursorIndexOfSendUserName));
                    _result.setSendUserAccount(cursor.getString(_cursorIndexOfSendUserAccount));
                    _result.setSendUserIcon(cursor.getString(_cursorIndexOfSendUserIcon));
                    _result.setSendUserAge(cursor.getString(_cursorIndexOfSendUserAge));
                    _result.setSendUserHeight(cursor.getString(_cursorIndexOfSendUserHeight));
                    _result.setSendUserCity(cursor.getString(_cursorIndexOfSendUserCity));
                    _result.setSendUserMarriage(cursor.getString(_cursorIndexOfSendUserMarriage));
                    _result.setSendUserFrom(cursor.getInt(_cursorIndexOfSendUserFrom));
                    _result.setSendTime(cursor.getString(_cursorIndexOfSendTime));
                    _result.setBaseType(cursor.getInt(_cursorIndexOfBaseType));
                    _result.setExtendType(cursor.getInt(_cursorIndexOfExtendType));
                    _result.setContent(cursor.getString(_cursorIndexOfContent));
                    _result.setIsOnline(cursor.getInt(_cursorIndexOfIsOnline));
                    _result.setSendUserVIP(cursor.getInt(_cursorIndexOfSendUserVIP));
                    _result.setRecvUserVIP(cursor.getInt(_cursorIndexOfRecvUserVIP));
                    _result.setRecvUserCity(cursor.getString(_cursorIndexOfRecvUserCity));
                    _result.setWithdraw(cursor.getInt(_cursorIndexOfWithdraw));
                    _result.setItemType(cursor.getInt(_cursorIndexOfItemType));
                    _result.setCount(cursor.getInt(_cursorIndexOfCount));
                    _result.setMyMsg(cursor.getInt(_cursorIndexOfIsMyMsg) != 0);
                } else {
                    _result = null;
                }
                this.database.setTransactionSuccessful();
                return _result;
            } finally {
                cursor.close();
                // This statement was acquired inside this method, unlike the paged and LiveData
                // queries, so it goes back to Room's pool as soon as the cursor is closed.
                _statement.release();
            }
        } finally {
            this.database.endTransaction();
        }
    }

    @Override
    public LiveData<Integer> observeUnreadCount() {
        // count(*) always yields exactly one row, so UnreadCountLiveData publishes a number, which
        // is 0 when no extendType 22 rows exist.
        final String _sql = "SELECT count(*) FROM msgbox WHERE extendType=22";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        // getLiveData returns the wrapped LiveData; the query stays with UnreadCountLiveData,
        // which releases it from its finalize.
        return new UnreadCountLiveData(this, this.database.getQueryExecutor(), _statement).getLiveData();
    }

    @Override
    public LiveData<List<Long>> observeStickyIds() {
        // The filter and order match getBoxesPaged, but only sendUserId is selected, so the ids
        // come out in the same order as the main paged list.
        final String _sql = "SELECT sendUserId FROM msgbox WHERE extendType!=21 AND extendType!=22 AND extendType!=23 ORDER BY  extendType=-2 DESC, sendTime DESC, isOnline=1 DESC";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        return new StickyIdsLiveData(this, this.database.getQueryExecutor(), _statement).getLiveData();
    }

    @Override
    public LiveData<List<Long>> observeMutedIds() {
        // The filter and order match getUnreadBoxesPaged.
        final String _sql = "SELECT sendUserId FROM msgbox WHERE extendType=22 ORDER BY  extendType=-2 DESC, sendTime DESC, isOnline=1 DESC";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        return new MutedIdsLiveData(this, this.database.getQueryExecutor(), _statement).getLiveData();
    }

    @Override
    public LiveData<List<Long>> observeBlockedIds() {
        // The filter and order match getActiveBoxesPaged.
        final String _sql = "SELECT sendUserId FROM msgbox WHERE extendType=21 ORDER BY  extendType=-2 DESC, sendTime DESC, isOnline=1 DESC";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        return new BlockedIdsLiveData(this, this.database.getQueryExecutor(), _statement).getLiveData();
    }

    @Override
    public LiveData<List<Long>> observeHiddenIds() {
        // This is the only id query without ORDER BY, so the list order is not defined. A row
        // needs extendType 22 and a count above 0. For example, once resetCountByUserId sets a
        // row's count to 0, that row drops out at the next recompute.
        final String _sql = "SELECT sendUserId FROM msgbox WHERE extendType=22 AND count>0";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        return new HiddenIdsLiveData(this, this.database.getQueryExecutor(), _statement).getLiveData();
    }
}
