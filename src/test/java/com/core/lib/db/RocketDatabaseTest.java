/*
 * Checks MsgBoxDao and MessageDao on the database MyApplication hands out. Each io() call runs on
 * one single-thread executor and blocks the test thread until it returns, so DAO calls run in
 * submission order and their failures fail the test. await() idles the main looper until an
 * observed LiveData equals the expected value. box() and message() build rows, and paged() turns a
 * paged DataSource into the list of its sender ids. tearDown closes the database and shuts the
 * executor down after every test.
 */
package com.core.lib.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import androidx.lifecycle.LiveData;
import androidx.paging.DataSource;
import androidx.paging.PagedList;

import com.core.lib.MyApplication;
import com.core.lib.http.model.Message;
import com.core.lib.http.model.MsgBox;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Objects;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import unnamed.MessageDao;
import unnamed.MsgBoxDao;

/**
 * The message database as the app opens it (MyApplication.getDatabase()). Database work runs on a
 * background thread, as Room requires and as the app does; LiveData is observed on the main thread.
 */
@RunWith(RobolectricTestRunner.class)
public class RocketDatabaseTest {
    /**
     * Milliseconds per day, computed in long, used to back-date sendTime.
     */
    private static final long DAY = 24L * 60 * 60 * 1000;

    /**
     * A single thread, so submitted tasks run one at a time in submission order.
     */
    private final ExecutorService io = Executors.newSingleThreadExecutor();
    private final RocketDatabase database = MyApplication.getInstance().getDatabase();
    private final MsgBoxDao boxes = database.msgBoxDao();
    private final MessageDao messages = database.messageDao();

    @After
    public void tearDown() {
        database.close();
        io.shutdown();
    }

    private <T> T io(Callable<T> work) throws Exception {
        // get() blocks until the task is done; an exception thrown inside it comes back as an
        // ExecutionException and fails the test.
        return io.submit(work).get();
    }

    private void io(Runnable work) throws Exception {
        io.submit(work).get();
    }

    /** Idles the main looper until the LiveData holds the expected value (or 5 s pass). */
    private static <T> void await(LiveData<T> data, T expected) throws InterruptedException {
        // Up to 500 rounds of 10 ms (about 5 s); Room delivers query results by posting to the
        // main thread, so each round idles the main looper. The final assert reports the last
        // value if it never matched.
        for (int i = 0; i < 500 && !Objects.equals(data.getValue(), expected); i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(10);
        }
        assertEquals(expected, data.getValue());
    }

    private static MsgBox box(long id, int extendType, long sendTime, int isOnline, int count) {
        MsgBox box = new MsgBox();
        box.setSendUserId(id);
        box.setExtendType(extendType);
        // sendTime is stored as a decimal string of epoch milliseconds.
        box.setSendTime(String.valueOf(sendTime));
        box.setIsOnline(isOnline);
        box.setCount(count);
        // The content names the sender, so a replaced row can be told apart (the test overwrites
        // it with "newer").
        box.setContent("from " + id);
        return box;
    }

    private static List<Long> ids(List<MsgBox> list) {
        List<Long> ids = new ArrayList<>();
        for (MsgBox box : list) {
            ids.add(box.getSendUserId());
        }
        return ids;
    }

    private List<Long> paged(DataSource.Factory<Integer, MsgBox> factory) throws Exception {
        // Page size 10 with direct fetch and notify executors makes the first load happen
        // synchronously on the io thread; copying into an ArrayList reads the loaded items in
        // query order.
        return io(() -> ids(new ArrayList<>(new PagedList.Builder<>(factory.create(), 10)
                .setFetchExecutor(Runnable::run).setNotifyExecutor(Runnable::run).build())));
    }

    @Test
    public void boxIsReplacedAndItsCountsAndOnlineFlagChange() throws Exception {
        long now = System.currentTimeMillis();
        io(() -> {
            // Inserting sender 10 twice keeps only the second row, as the asserts on content
            // "newer", count 5 and myMsg show.
            boxes.insert(box(10, 22, now, 0, 4));
            MsgBox again = box(10, 22, now, 0, 5);
            again.setContent("newer");
            again.setMyMsg(true);
            boxes.insert(again);
            boxes.insert(box(11, 22, now, 0, 2));
            boxes.insert(box(12, 1, now, 0, 7));
        });
        MsgBox replaced = io(() -> boxes.getMsgBox(10));
        assertEquals("newer", replaced.getContent());
        assertEquals(5, replaced.getCount());
        assertEquals(true, replaced.isMyMsg());
        // An unknown sender yields null, not an exception.
        assertNull(io(() -> boxes.getMsgBox(99)));

        // Resetting by user touches only sender 12; sender 10 keeps its count of 5.
        io(() -> boxes.resetCountByUserId(12));
        assertEquals(0, (int) io(() -> boxes.getMsgBox(12).getCount()));
        assertEquals(5, (int) io(() -> boxes.getMsgBox(10).getCount()));
        // Resets every extendType 22 box, so senders 10 and 11 both drop to 0 and their sum is 0.
        io(() -> boxes.resetCountByExtendType(22));
        assertEquals(0, (int) io(() -> boxes.getMsgBox(10).getCount() + boxes.getMsgBox(11).getCount()));

        // Only sender 11 changes to online; sender 10 stays 0.
        io(() -> boxes.updateOnline(11, 1));
        assertEquals(1, (int) io(() -> boxes.getMsgBox(11).getIsOnline()));
        assertEquals(0, (int) io(() -> boxes.getMsgBox(10).getIsOnline()));
    }

    @Test
    public void deleteExpiredDropsBoxesOlderThanThirtyDaysButKeepsTheFixedOnes() throws Exception {
        long now = System.currentTimeMillis();
        // Ages are 40, 31 and 29 days: sender 20 past the 30-day limit is dropped and 21 is kept,
        // while sender 3 survives despite being 40 days old.
        io(() -> boxes.saveAll(Arrays.asList(box(3, 0, now - 40 * DAY, 0, 1),
                box(20, 0, now - 31 * DAY, 0, 1), box(21, 0, now - 29 * DAY, 0, 1))));
        io(boxes::deleteExpired);
        assertEquals(3L, io(() -> boxes.getMsgBox(3).getSendUserId()).longValue());
        assertNull(io(() -> boxes.getMsgBox(20)));
        assertEquals(21L, io(() -> boxes.getMsgBox(21).getSendUserId()).longValue());
    }

    @Test
    public void pagedListsSplitBoxesByExtendType() throws Exception {
        long now = System.currentTimeMillis();
        // The asserts expect the following. getBoxesPaged gives 31 (extendType -2) first, then 32
        // before 30 at equal times because 32 is online, and leaves out types 22, 21 and 23.
        // getUnreadBoxesPaged gives the two type 22 boxes, newest first (33, then 34).
        // getActiveBoxesPaged gives only the type 21 box, 35.
        io(() -> boxes.insertAll(Arrays.asList(box(30, 0, now - 1000, 0, 0), box(31, -2, now - 9000, 0, 0),
                box(32, 0, now - 1000, 1, 0), box(33, 22, now, 0, 1), box(34, 22, now - 5, 0, 1),
                box(35, 21, now, 0, 0), box(36, 23, now, 0, 0))));
        // extendType -2 first, then newest first, online first at equal times.
        assertEquals(Arrays.asList(31L, 32L, 30L), paged(boxes.getBoxesPaged()));
        assertEquals(Arrays.asList(33L, 34L), paged(boxes.getUnreadBoxesPaged()));
        assertEquals(Collections.singletonList(35L), paged(boxes.getActiveBoxesPaged()));
    }

    @Test
    public void observedIdListsAndUnreadCountFollowTheTable() throws Exception {
        LiveData<List<Long>> sticky = boxes.observeStickyIds();
        LiveData<List<Long>> muted = boxes.observeMutedIds();
        LiveData<List<Long>> blocked = boxes.observeBlockedIds();
        LiveData<List<Long>> hidden = boxes.observeHiddenIds();
        LiveData<Integer> unread = boxes.observeUnreadCount();
        // Observing forever keeps each LiveData active, so Room runs its query and re-runs it when
        // the table changes.
        for (LiveData<?> data : Arrays.asList(sticky, muted, blocked, hidden, unread)) {
            data.observeForever(value -> { });
        }
        // Starting from an empty table, the unread count is 0 and the sticky list empty, so the
        // later waits see real changes.
        await(unread, 0);
        await(sticky, Collections.emptyList());

        long now = System.currentTimeMillis();
        // The asserts read this as: sticky holds the extendType 0 box 40, muted holds the type 22
        // boxes 41 and 42, blocked holds the type 21 box 43, and hidden holds only 41, the type 22
        // box with a count above 0.
        io(() -> boxes.insertAll(Arrays.asList(box(40, 0, now, 0, 0), box(41, 22, now, 0, 2),
                box(42, 22, now - 1, 0, 0), box(43, 21, now, 0, 0))));
        await(sticky, Collections.singletonList(40L));
        await(muted, Arrays.asList(41L, 42L));
        await(blocked, Collections.singletonList(43L));
        await(hidden, Collections.singletonList(41L));
        // Unread is 2 here, which is also the number of type 22 rows.
        await(unread, 2);

        io(() -> boxes.resetCountByUserId(41));
        // After 41's count is reset no type 22 box has a count above 0, so hidden empties.
        await(hidden, Collections.emptyList());
        io(() -> boxes.insert(box(44, 22, now, 0, 0)));
        // Box 44 has count 0, yet unread rises from 2 to 3, so it follows the number of type 22
        // rows, not their count column.
        await(unread, 3);
    }

    private static Message message(String userId, int state, long sendTime) {
        Message message = new Message();
        // All messages share host "1", and the conversation id is "c" plus the user id, which is
        // why updateState below uses "7" with "c7".
        message.setHostId("1");
        message.setUserId(userId);
        message.setConversationId("c" + userId);
        message.setState(state);
        message.setSendTime(String.valueOf(sendTime));
        return message;
    }

    @Test
    public void messagesAreStoredCountedAndListed() throws Exception {
        io(() -> {
            messages.insert(message("7", Message.STATE_UNREAD, 3000));
            messages.insertAll(Arrays.asList(message("7", Message.STATE_UNREAD, 1000),
                    message("8", Message.STATE_UNREAD, 2000), message("8", Message.STATE_PENDING, 4000)));
        });
        // From the four rows: total 4, unread 3 (three STATE_UNREAD rows), pending 1, and user 7
        // holds 2 unread.
        assertEquals(4, (int) io(messages::getTotalCount));
        assertEquals(3, (int) io(messages::getUnreadTotal));
        assertEquals(1, (int) io(messages::getPendingCount));
        assertEquals(2, (int) io(() -> messages.getUnreadCount(7)));
        List<Message> all = io(messages::getAllMessages);
        // The rows come back in ascending sendTime although 3000 was inserted first, so the order
        // comes from the query; the earliest (1000) belongs to user 7.
        assertEquals(Arrays.asList("1000", "2000", "3000", "4000"), Arrays.asList(all.get(0).getSendTime(),
                all.get(1).getSendTime(), all.get(2).getSendTime(), all.get(3).getSendTime()));
        assertEquals("7", all.get(0).getUserId());
    }

    @Test
    public void unreadMessageCountFollowsReadState() throws Exception {
        LiveData<Integer> unread = messages.observeUnreadCount();
        unread.observeForever(value -> { });
        await(unread, 0);
        io(() -> messages.insertAll(Arrays.asList(message("7", Message.STATE_UNREAD, 1000),
                message("8", Message.STATE_UNREAD, 2000))));
        await(unread, 2);
        // Marking conversation c7 of user 7 read removes one of the two unread rows, so the count
        // goes from 2 to 1.
        io(() -> messages.updateState("7", "c7", Message.STATE_READ));
        await(unread, 1);
    }
}
