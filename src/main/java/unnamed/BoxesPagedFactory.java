/*
 * Creates a new BoxesPagedDataSource on each create() call, each reusing the query from
 * getBoxesPaged; a new source replaces an invalidated one.
 */
package unnamed;

import androidx.room.RoomSQLiteQuery;
import androidx.paging.DataSource;

import com.core.lib.http.model.MsgBox;

final class BoxesPagedFactory extends DataSource.Factory<Integer, MsgBox> {
    final MsgBoxDao_Impl dao;
    final RoomSQLiteQuery query;

    BoxesPagedFactory(MsgBoxDao_Impl dao, RoomSQLiteQuery query) {
        this.dao = dao;
        this.query = query;
    }

    @Override
    public DataSource create() {
        return new BoxesPagedDataSource(this, dao.database, query, "msgbox");
    }
}
