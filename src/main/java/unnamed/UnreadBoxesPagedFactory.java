/*
 * Creates a new UnreadBoxesPagedDataSource on each create() call, all reusing the query from
 * getUnreadBoxesPaged; paging calls create again after each invalidation.
 */
package unnamed;

import androidx.room.RoomSQLiteQuery;
import androidx.paging.DataSource;

import com.core.lib.http.model.MsgBox;

final class UnreadBoxesPagedFactory extends DataSource.Factory<Integer, MsgBox> {
    final MsgBoxDao_Impl dao;
    final RoomSQLiteQuery query;

    UnreadBoxesPagedFactory(MsgBoxDao_Impl dao, RoomSQLiteQuery query) {
        this.dao = dao;
        this.query = query;
    }

    @Override
    public DataSource create() {
        return new UnreadBoxesPagedDataSource(this, dao.database, query, "msgbox");
    }
}
