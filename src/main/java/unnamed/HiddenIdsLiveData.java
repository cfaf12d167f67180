/*
 * Backs the LiveData from observeHiddenIds with the sendUserId of each row whose extendType is 22
 * and whose count is above 0. compute runs on the query executor. The first run registers a
 * HiddenIdsObserver for msgbox, which invalidates this object on each table change so that the
 * list is queried again.
 */
package unnamed;

import androidx.room.RoomSQLiteQuery;
import androidx.room.InvalidationTracker;
import androidx.lifecycle.ComputableLiveData;

import android.database.Cursor;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executor;

final class HiddenIdsLiveData extends ComputableLiveData {
    /**
     * The tracker holds observers weakly, so this field is what keeps the registration alive.
     */
    private InvalidationTracker.Observer observer;

    final MsgBoxDao_Impl dao;
    final RoomSQLiteQuery query;
    HiddenIdsLiveData(MsgBoxDao_Impl dao, Executor queryExecutor, RoomSQLiteQuery query) {
        super(queryExecutor);
        this.dao = dao;
        this.query = query;
    }

    @Override
    public Object compute() {
        return fetchIds();
    }

    private List<Long> fetchIds() {
        // The observer is created and registered only on the first compute.
        if (observer == null) {
            observer = new HiddenIdsObserver(this, "msgbox");
            dao.database.getInvalidationTracker().addWeakObserver(observer);
        }
        dao.database.beginTransaction();
        try {
            final Cursor cursor = dao.database.query(query);
            try {
                final List<Long> _result = new ArrayList<Long>(cursor.getCount());
                while (cursor.moveToNext()) {
                    final Long _item;
                    // NULL ids are kept as null elements, so the list has exactly one entry per
                    // row.
                    if (cursor.isNull(0)) {
                        _item = null;
                    } else {
                        _item = cursor.getLong(0);
                    }
                    _result.add(_item);
                }
                // The read is marked successful so that endTransaction commits rather than rolling
                // back; nothing is written either way.
                dao.database.setTransactionSuccessful();
                return _result;
            } finally {
                cursor.close();
            }
        } finally {
            dao.database.endTransaction();
        }
    }

    @Override
    protected void finalize() {
        // Gives the query back to Room's pool when this object is collected.
        query.release();
    }
}
