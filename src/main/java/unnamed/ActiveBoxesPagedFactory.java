/*
 * Creates a new ActiveBoxesPagedDataSource on each create() call, all sharing the one query from
 * getActiveBoxesPaged; paging asks for a new source after each invalidation.
 */
package unnamed;

import androidx.room.RoomSQLiteQuery;
import androidx.paging.DataSource;

import com.core.lib.http.model.MsgBox;

final class ActiveBoxesPagedFactory extends DataSource.Factory<Integer, MsgBox> {
    final MsgBoxDao_Impl dao;
    final RoomSQLiteQuery query;

    ActiveBoxesPagedFactory(MsgBoxDao_Impl dao, RoomSQLiteQuery query) {
        this.dao = dao;
        this.query = query;
    }

    @Override
    public DataSource create() {
        return new ActiveBoxesPagedDataSource(this, dao.database, query, "msgbox");
    }
}
