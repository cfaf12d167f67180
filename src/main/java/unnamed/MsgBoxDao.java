/*
 * Declares the local store of message boxes: abstract inserts, per-user and per-type counter
 * resets, paged and LiveData queries, plus two concrete helpers. saveAll and deleteExpired are
 * synchronized on the DAO instance, so a bulk save and an expiry pass made through them never
 * overlap on one instance. The abstract methods take no such lock.
 */
package unnamed;

import androidx.paging.DataSource;

import androidx.lifecycle.LiveData;

import com.core.lib.http.model.MsgBox;
import com.core.lib.util.DateTimeUtil;

import java.util.List;

public abstract class MsgBoxDao {
    public abstract void insert(MsgBox element);

    public abstract void insertAll(List<MsgBox> boxes);

    public abstract void deleteOlderThan(String sendTime);

    public abstract void resetCountByUserId(long id);

    public abstract void resetCountByExtendType(int extendType);

    public abstract void updateOnline(long id, int state);

    public abstract LiveData<Integer> observeUnreadCount();

    public abstract MsgBox getMsgBox(long id);

    public abstract DataSource.Factory<Integer, MsgBox> getActiveBoxesPaged();

    public abstract DataSource.Factory<Integer, MsgBox> getUnreadBoxesPaged();

    public abstract DataSource.Factory<Integer, MsgBox> getBoxesPaged();

    public abstract LiveData<List<Long>> observeMutedIds();

    public abstract LiveData<List<Long>> observeBlockedIds();

    public abstract LiveData<List<Long>> observeHiddenIds();

    public abstract LiveData<List<Long>> observeStickyIds();

    /**
     * Runs insertAll under the instance lock, so a batch cannot interleave with deleteExpired on
     * the same DAO.
     */
    public synchronized void saveAll(List<MsgBox> boxes) {
        insertAll(boxes);
    }

    public final synchronized void deleteExpired() {
        String boundaryDate = DateTimeUtil.getNowDate(-30);
        deleteOlderThan(boundaryDate);
    }
}
