/*
 * Turns pages of msgbox rows with extendType 21 into MsgBox objects for the paged list from
 * getActiveBoxesPaged. ActiveBoxesPagedFactory creates one instance for each create() call and
 * passes in the shared query. The LimitOffsetDataSource base adds LIMIT and OFFSET to that query
 * for each page, watches the msgbox table for changes, and hands each page's cursor to
 * convertRows.
 */
package unnamed;

import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.paging.LimitOffsetDataSource;

import android.database.Cursor;

import com.core.lib.http.model.MsgBox;

import java.util.ArrayList;
import java.util.List;

final class ActiveBoxesPagedDataSource extends LimitOffsetDataSource<MsgBox> {
    final ActiveBoxesPagedFactory factory;

    ActiveBoxesPagedDataSource(ActiveBoxesPagedFactory factory, RoomDatabase db,
            RoomSQLiteQuery query, String... tableNames) {
        // The true flag makes the base class run its initial count and first page load inside one
        // transaction, so the total and the rows come from the same state of the table. tableNames
        // is just msgbox here, the table whose changes invalidate this source.
        super(db, query, true, tableNames);
        this.factory = factory;
    }

    @Override
    public List<MsgBox> convertRows(Cursor cursor) {
        // Column positions are looked up once per page rather than once per row.
        // getColumnIndexOrThrow throws IllegalArgumentException if a name is missing from the
        // result, so every name here must match a column that SELECT * returns from msgbox.
        final int _cursorIndexOfSendUserId = cursor.getColumnIndexOrThrow("sendUserId");
        final int _cursorIndexOfSendUserName = cursor.getColumnIndexOrThrow("sendUserName");
        final int _cursorIndexOfSendUserAccount = cursor.getColumnIndexOrThrow("sendUserAccount");
        final int _cursorIndexOfSendUserIcon = cursor.getColumnIndexOrThrow("sendUserIcon");
        final int _cursorIndexOfSendUserAge = cursor.getColumnIndexOrThrow("sendUserAge");
        final int _cursorIndexOfSendUserHeight = cursor.getColumnIndexOrThrow("sendUserHeight");
        final int _cursorIndexOfSendUserCity = cursor.getColumnIndexOrThrow("sendUserCity");
        final int _cursorIndexOfSendUserMarriage = cursor.getColumnIndexOrThrow("sendUserMarriage");
        final int _cursorIndexOfSendUserFrom = cursor.getColumnIndexOrThrow("sendUserFrom");
        final int _cursorIndexOfSendTime = cursor.getColumnIndexOrThrow("sendTime");
        final int _cursorIndexOfBaseType = cursor.getColumnIndexOrThrow("baseType");
        final int _cursorIndexOfExtendType = cursor.getColumnIndexOrThrow("extendType");
        final int _cursorIndexOfContent = cursor.getColumnIndexOrThrow("content");
        final int _cursorIndexOfIsOnline = cursor.getColumnIndexOrThrow("isOnline");
        final int _cursorIndexOfSendUserVIP = cursor.getColumnIndexOrThrow("sendUserVIP");
        final int _cursorIndexOfRecvUserVIP = cursor.getColumnIndexOrThrow("recvUserVIP");
        final int _cursorIndexOfRecvUserCity = cursor.getColumnIndexOrThrow("recvUserCity");
        final int _cursorIndexOfWithdraw = cursor.getColumnIndexOrThrow("withdraw");
        final int _cursorIndexOfItemType = cursor.getColumnIndexOrThrow("itemType");
        final int _cursorIndexOfCount = cursor.getColumnIndexOrThrow("count");
        final int _cursorIndexOfIsMyMsg = cursor.getColumnIndexOrThrow("isMyMsg");
        // Sized to the page's row count so the list never has to grow while filling. An empty page
        // yields an empty list, not null.
        final List<MsgBox> _result = new ArrayList<MsgBox>(cursor.getCount());
        // The cursor starts before its first row, so moveToNext visits each row of the page once,
        // in query order.
        while (cursor.moveToNext()) {
            final MsgBox _item;
            _item = new MsgBox();
            _item.setSendUserId(cursor.getLong(_cursorIndexOfSendUserId));
            _item.setSendUserName(cursor.getString(_cursorIndexOfSendUserName));
            _item.setSendUserAccount(cursor.getString(_cursorIndexOfSendUserAccount));
            _item.setSendUserIcon(cursor.getString(_cursorIndexOfSendUserIcon));
            _item.setSendUserAge(cursor.getString(_cursorIndexOfSendUserAge));
            _item.setSendUserHeight(cursor.getString(_cursorIndexOfSendUserHeight));
            _item.setSendUserCity(cursor.getString(_cursorIndexOfSendUserCity));
            _item.setSendUserMarriage(cursor.getString(_cursorIndexOfSendUserMarriage));
            // Integer fields use getInt and text fields use getString, matching how MsgBoxDao_Impl
            // binds each field on insert (bindLong versus bindString).
            _item.setSendUserFrom(cursor.getInt(_cursorIndexOfSendUserFrom));
            _item.setSendTime(cursor.getString(_cursorIndexOfSendTime));
            _item.setBaseType(cursor.getInt(_cursorIndexOfBaseType));
            _item.setExtendType(cursor.getInt(_cursorIndexOfExtendType));
            _item.setContent(cursor.getString(_cursorIndexOfContent));
            _item.setIsOnline(cursor.getInt(_cursorIndexOfIsOnline));
            _item.setSendUserVIP(cursor.getInt(_cursorIndexOfSendUserVIP));
            _item.setRecvUserVIP(cursor.getInt(_cursorIndexOfRecvUserVIP));
            _item.setRecvUserCity(cursor.getString(_cursorIndexOfRecvUserCity));
            _item.setWithdraw(cursor.getInt(_cursorIndexOfWithdraw));
            _item.setItemType(cursor.getInt(_cursorIndexOfItemType));
            _item.setCount(cursor.getInt(_cursorIndexOfCount));
            final int _tmp;
            // isMyMsg is stored as an integer because the insert binds 1 or 0. Any nonzero value
            // reads back as true, so 1 gives true and 0 gives false.
            _tmp = cursor.getInt(_cursorIndexOfIsMyMsg);
            _item.setMyMsg(_tmp != 0);
            _result.add(_item);
        }
        return _result;
    }
}
