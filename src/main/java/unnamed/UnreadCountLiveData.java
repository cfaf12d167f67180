/*
 * Backs the LiveData from observeUnreadCount with the number of extendType 22 rows. compute runs
 * on the query executor. The first run registers an UnreadCountObserver for msgbox, whose
 * invalidations trigger a requery and publish the new count.
 */
package unnamed;

import androidx.room.RoomSQLiteQuery;
import androidx.room.InvalidationTracker;
import androidx.lifecycle.ComputableLiveData;

import android.database.Cursor;

import java.util.concurrent.Executor;

final class UnreadCountLiveData extends ComputableLiveData {
    /**
     * Held strongly here because the tracker keeps observers only through weak references.
     */
    private InvalidationTracker.Observer observer;

    final MsgBoxDao_Impl dao;
    final RoomSQLiteQuery query;
    UnreadCountLiveData(MsgBoxDao_Impl dao, Executor queryExecutor, RoomSQLiteQuery query) {
        super(queryExecutor);
        this.dao = dao;
        this.query = query;
    }

    @Override
    public Object compute() {
        return fetchCount();
    }

    private Integer fetchCount() {
        if (observer == null) {
            observer = new UnreadCountObserver(this, "msgbox");
            dao.database.getInvalidationTracker().addWeakObserver(observer);
        }
        // Unlike the id-list classes, this single read runs without a transaction.
        final Cursor cursor = dao.database.query(query);
        try {
            Integer _result;
            // count(*) returns one non-NULL row, so the result is 0 or more; the null branches
            // handle an empty or NULL result, which this query does not produce.
            if (cursor.moveToFirst()) {
                if (cursor.isNull(0)) {
                    _result = null;
                } else {
                    _result = cursor.getInt(0);
                }
            } else {
                _result = null;
            }
            return _result;
        } finally {
            cursor.close();
        }
    }

    @Override
    protected void finalize() {
        // Returns the query to Room's pool on finalization.
        query.release();
    }
}
