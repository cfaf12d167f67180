/*
 * Robolectric tests sign a user in, switch MainActivity to its message tab and check the boxes,
 * the screens they open and the actions on those screens. Pushes are built by push, sent through
 * StandInServer and the push SDK, and handed to PushIntentService by deliver; screens a tap starts
 * are opened by follow. Rows are found by their shown text with rowWithText and rowOrNull, which
 * lay the list out at a fixed size before searching. One test swaps RxJava's computation scheduler
 * for a TestScheduler, so the after hook resets RxJava's plugins.
 */
package com.core.lib.ui.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.LiveData;
import androidx.viewpager.widget.ViewPager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONObject;
import com.base.lib.util.PreferencesTools;
import com.core.lib.MyApplication;
import com.core.lib.TestMyApplication;
import com.core.lib.http.model.MsgBox;
import com.core.lib.http.model.request.SmsCodeRequest;
import com.core.lib.http.model.response.SmsCodeResponse;
import com.core.lib.server.StandInServer;
import com.core.lib.ui.activity.ChatActivity;
import com.core.lib.ui.activity.DatingMessageActivity;
import com.core.lib.ui.activity.DynamicActivity;
import com.core.lib.ui.activity.LoginActivity;
import com.core.lib.ui.activity.MainActivity;
import com.core.lib.ui.activity.PraiseMeActivity;
import com.core.lib.ui.activity.SeeMeActivity;
import com.core.lib.service.PushIntentService;
import com.igexin.sdk.PushManager;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.TestScheduler;
import unnamed.ApiResult;
import unnamed.LoginViewModel;
import unnamed.R;
import unnamed.VipDialog;

/** The message tab after a signed-in start: its boxes and entries, and the screens they open. */
@RunWith(RobolectricTestRunner.class)
public class MessageTabTest {
    /**
     * JUnit makes a new instance for each test, so this is read once per test.
     */
    private final MyApplication app = MyApplication.getInstance();

    @After
    public void closeScreens() {
        TestMyApplication.closeOpened();
        // Undoes the computation scheduler swap of the polling test, so later tests get real
        // timers again.
        RxJavaPlugins.reset();
    }

    @Test
    public void pushedBoxesOpenWhoSawMeAndWhoLikedMeAndALikeBackMakesFriends() {
        // User 13800000003 is signed in; both pushes go to recvUserId 1003 from user 1001, a type
        // 6 and then a type 5.
        MainActivity main = signInToMessageTab("13800000003");
        deliver(push(6, 1003, "userId", "1001", "nickName", "小雨", "pushTime", "1700000360000"));
        deliver(push(5, 1003, "userId", "1001", "nickName", "小雨", "icon", "", "pushTime", "1700000360000"));
        RecyclerView boxes = main.findViewById(R.id.rv_msg_box);

        rowWithText(boxes, app.getString(R.string.str_see_me)).performClick();
        SeeMeActivity seeMe = follow(SeeMeActivity.class);
        // This user sees the list without a VIP dialog, and the sender's row shows the age text as
        // its word line.
        assertNull(seeMe.getSupportFragmentManager().findFragmentByTag("vipDialog"));
        assertEquals("25岁", text(rowWithText(seeMe.findViewById(R.id.rv_list), "小雨"), R.id.tv_msg_word));

        rowWithText(boxes, app.getString(R.string.str_msg_like_me)).performClick();
        PraiseMeActivity praiseMe = follow(PraiseMeActivity.class);
        RecyclerView likers = praiseMe.findViewById(R.id.rv_list);
        View liker = rowWithText(likers, "小雨");
        assertEquals("小雨喜欢了你", text(liker, R.id.tv_msg_word));
        // Liking back toasts the friends message; the liker then leaves this list and appears
        // among the message boxes.
        liker.findViewById(R.id.btn_praise).performClick();
        awaitTrue(() -> app.getString(R.string.str_praise_friends).equals(ShadowToast.getTextOfLatestToast()));
        // Liked back, the row leaves the list for the message list.
        awaitTrue(() -> rowOrNull(likers, "小雨") == null);
        assertNotNull(rowWithText(boxes, "小雨"));
    }

    @Test
    public void aLikeWithoutTextListsItsLikerAndALaterLikeRenewsTheRow() {
        MainActivity main = signInToMessageTab("13800000003");
        JSONObject like = push(5, 1003, "userId", "1001", "nickName", "小雨", "icon", "", "pushTime", "1700000360000");
        // Without text the like push carries only type, recvUserId and ext, yet the liker must
        // still be listed.
        like.remove("text");
        deliver(like);
        rowWithText(main.findViewById(R.id.rv_msg_box), app.getString(R.string.str_msg_like_me)).performClick();
        RecyclerView likers = follow(PraiseMeActivity.class).findViewById(R.id.rv_list);
        rowWithText(likers, "小雨");

        // A second like 60000 ms later by pushTime (1700000420000 minus 1700000360000) renews the
        // same row, which now shows the like text under the sender's name.
        deliver(push(5, 1003, "userId", "1001", "nickName", "小雨", "icon", "", "pushTime", "1700000420000"));
        assertEquals("小雨", text(rowWithText(likers, "小雨喜欢了你"), R.id.tv_msg_nickname));
    }

    @Test
    public void aNonVipMeetsTheVipDialogOnBothLists() {
        // User 13800000002 is expected to meet VipDialog on both lists, at position 1 for the
        // see-me list and 0 for the likes.
        MainActivity main = signInToMessageTab("13800000002");
        deliver(push(6, 1002, "userId", "1004", "nickName", "Linda", "pushTime", "1700000360000"));
        deliver(push(5, 1002, "userId", "1004", "nickName", "Linda", "icon", "", "pushTime", "1700000360000"));
        RecyclerView boxes = main.findViewById(R.id.rv_msg_box);

        rowWithText(boxes, app.getString(R.string.str_see_me)).performClick();
        assertVipDialog(follow(SeeMeActivity.class), 1, "查看最近访客");
        rowWithText(boxes, app.getString(R.string.str_msg_like_me)).performClick();
        assertVipDialog(follow(PraiseMeActivity.class), 0, "查看喜欢我的人");
    }

    @Test
    public void aConversationOpensItsChatAndOnlineStatesArePolledWhileTheTabShows() throws Exception {
        // Polling ticks now happen only when the test advances this clock; the after hook resets
        // the hook.
        TestScheduler clock = new TestScheduler();
        RxJavaPlugins.setComputationSchedulerHandler(s -> clock);
        MsgBox box = new MsgBox();
        box.setSendUserId(1002);
        box.setSendUserName("阿杰");
        box.setContent("在吗？");
        box.setSendTime(String.valueOf(System.currentTimeMillis()));
        // The box is inserted on a worker thread and waited for with get(), before the tab opens,
        // so it is listed on first load.
        Executors.newSingleThreadExecutor().submit(() -> app.getDatabase().msgBoxDao().insert(box)).get();
        MainActivity main = signInToMessageTab("13800000001");
        RecyclerView boxes = main.findViewById(R.id.rv_msg_box);

        View row = rowWithText(boxes, "阿杰");
        // 阿杰 is online on the server: a tick writes it into his box.
        awaitTrue(() -> {
            // Each check advances 10 s of virtual time, then reads the box's online flag.
            clock.advanceTimeBy(10, TimeUnit.SECONDS);
            return isOnline(1002);
        });
        row.performClick();
        Intent chat = shadowOf(app).getNextStartedActivity();
        assertEquals(ChatActivity.class.getName(), chat.getComponent().getClassName());
        // The chat intent carries the sender id as the string toUid.
        assertEquals("1002", chat.getStringExtra("toUid"));

        // Another tab replaces the message tab's view: the polling stops.
        main.findViewById(R.id.tab_mine).performClick();
        // The box is set offline directly; had polling gone on, 60 s of ticks would write the
        // server's online state back.
        Executors.newSingleThreadExecutor().submit(() -> app.getDatabase().msgBoxDao().updateOnline(1002, 0)).get();
        clock.advanceTimeBy(60, TimeUnit.SECONDS);
        // The real sleep gives work on other threads time to finish before the final check.
        Thread.sleep(300);
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(isOnline(1002));
    }

    @Test
    public void friendsEntryShowsFriendsMyRequestsAndRequestsToMeWhichAreAccepted() {
        MainActivity main = signInToMessageTab("13800000003");
        // A type 7 push from user 1004 lights the dot on the friends entry and on the third
        // friends tab.
        deliver(push(7, 1003, "userId", "1004", "nickName", "Linda"));
        assertTrue(main.findViewById(R.id.v_msg_friends_dot).isShown());
        main.findViewById(R.id.ll_msg_friends).performClick();
        DatingMessageActivity friends = follow(DatingMessageActivity.class);
        assertEquals(app.getString(R.string.friends_list), text(friends.getWindow().getDecorView(), R.id.tv_tool_bar_title));
        ViewGroup tabs = friends.findViewById(R.id.ll_friends_tabs);
        assertTrue(tabs.getChildAt(2).findViewById(R.id.v_friends_tab_dot).isShown());

        // The pages are searched through the activity's fragments and their child fragments by
        // page.
        List<Fragment> pages = friends.getSupportFragmentManager().getFragments();
        assertNotNull(rowWithText(page(pages, MyFriendsFragment.class), "小雨"));
        tabs.getChildAt(1).performClick();
        assertNotNull(rowWithText(page(pages, MyApplyFragment.class), "小雨"));
        tabs.getChildAt(2).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Opening the third tab clears its dot.
        assertFalse(tabs.getChildAt(2).findViewById(R.id.v_friends_tab_dot).isShown());
        RecyclerView requests = page(pages, FriendsApplyFragment.class);
        // Accepting the request toasts, removes the row, and the accepted user then shows on the
        // first tab's friends list.
        rowWithText(requests, "Linda").findViewById(R.id.btn_praise).performClick();
        awaitTrue(() -> app.getString(R.string.str_friends_accepted).equals(ShadowToast.getTextOfLatestToast()));
        awaitTrue(() -> rowOrNull(requests, "Linda") == null);
        tabs.getChildAt(0).performClick();
        awaitTrue(() -> rowOrNull(page(pages, MyFriendsFragment.class), "Linda") != null);

        // The toolbar's left icon finishes the screen.
        friends.findViewById(R.id.iv_tool_bar_left).performClick();
        assertTrue(friends.isFinishing());
    }

    @Test
    public void momentsEntryListsMomentsThatArePraisedCommentedAndDeleted() {
        MainActivity main = signInToMessageTab("13800000003");
        main.findViewById(R.id.ll_msg_dynamic).performClick();
        DynamicActivity moments = follow(DynamicActivity.class);
        RecyclerView list = moments.findViewById(R.id.rv_list);

        // A moment by another user has no delete action; praising it selects the praise view and
        // its count text shows 1.
        View others = rowWithText(list, "周末去爬山");
        assertFalse(others.findViewById(R.id.tv_dynamic_delete).isShown());
        others.findViewById(R.id.tv_dynamic_praise).performClick();
        awaitTrue(() -> rowOrNull(list, "赞 1") != null && rowOrNull(list, "赞 1").findViewById(R.id.tv_dynamic_praise).isSelected());

        rowWithText(list, "周末去爬山").findViewById(R.id.tv_dynamic_comment).performClick();
        Dialog comment = ShadowDialog.getLatestDialog();
        ((EditText) comment.findViewById(R.id.et_label)).setText("  我也去  ");
        // The comment is padded with spaces; the listed line formats str_dynamic_comment_line with
        // the user's name and the trimmed text.
        comment.findViewById(R.id.tv_sure).performClick();
        String line = app.getString(R.string.str_dynamic_comment_line, "晓晓", "我也去");
        awaitTrue(() -> !comment.isShowing() && rowOrNull(list, line) != null);

        // A long press deletes the user's own comment; the delete of the own moment removes it.
        textView(rowWithText(list, line), line).performLongClick();
        awaitTrue(() -> rowOrNull(list, line) == null);
        // Deleting the user's own moment removes it while the other moment stays.
        rowWithText(list, "新学了一道菜").findViewById(R.id.tv_dynamic_delete).performClick();
        awaitTrue(() -> rowOrNull(list, "新学了一道菜") == null);
        assertNotNull(rowWithText(list, "周末去爬山"));
    }

    // ---- helpers ----

    /** Signs in on the login screen with the code the server sends, then opens the message tab. */
    private MainActivity signInToMessageTab(String mobile) {
        // The code is requested through LoginViewModel directly; observeForever keeps the LiveData
        // active, and the wait ends when the result's code is 2, whose data holds the check code.
        LiveData<ApiResult<SmsCodeResponse>> code = LoginViewModel.requestSmsCode(new SmsCodeRequest(mobile));
        code.observeForever(result -> { });
        awaitTrue(() -> code.getValue().code == 2);
        LoginActivity login = open(LoginActivity.class, null);
        ((EditText) login.findViewById(R.id.et_mobile)).setText(mobile);
        ((EditText) login.findViewById(R.id.et_code)).setText(code.getValue().data.getCheckCode());
        login.findViewById(R.id.btn_submit).performClick();
        // Sign-in is done only when the screen finishes and a non-zero currentUserId is stored.
        awaitTrue(() -> login.isFinishing() && PreferencesTools.getInstance().getLong("currentUserId", 0L) != 0L);
        // MainActivity is opened from the intent the login screen started.
        MainActivity main = open(MainActivity.class, shadowOf(login).getNextStartedActivity());
        main.findViewById(R.id.tab_message).performClick();
        return main;
    }

    private <T extends Activity> T open(Class<T> screen, Intent intent) {
        return TestMyApplication.open(screen, intent);
    }

    /** Opens the screen the last tap started, which must be screen. */
    private <T extends Activity> T follow(Class<T> screen) {
        // Drains the looper first so a posted click has started its screen; the intent is read
        // from the application shadow.
        shadowOf(Looper.getMainLooper()).idle();
        Intent next = shadowOf(app).getNextStartedActivity();
        assertEquals(screen.getName(), next.getComponent().getClassName());
        return open(screen, next);
    }

    /**
     * ext holds key and value pairs, and ext[3] must be the nickName value, so calls put userId
     * and its value first; an odd-length ext throws. E.g. push(6, 1003, "userId", "1001",
     * "nickName", "X") gives text X plus the suffix for non-5 types and ext {userId:1001,
     * nickName:X}.
     */
    private static JSONObject push(int type, long recvUserId, String... ext) {
        JSONObject push = new JSONObject();
        push.put("type", type);
        push.put("recvUserId", recvUserId);
        push.put("text", ext[3] + (type == 5 ? "喜欢了你" : "看过你"));
        JSONObject map = new JSONObject();
        for (int i = 0; i < ext.length; i += 2) {
            map.put(ext[i], ext[i + 1]);
        }
        push.put("ext", map);
        return push;
    }

    /** Sends the push through the stand-in server and the push SDK to the app's push service. */
    private void deliver(JSONObject push) {
        // The server wraps the push for its recvUserId and the push SDK receives the payload; the
        // loop skips other started services until it finds PushIntentService.
        PushManager.getInstance().deliverPayload(app, StandInServer.push(push.getLongValue("recvUserId"), push));
        Intent started;
        do {
            started = shadowOf(app).getNextStartedService();
        } while (!PushIntentService.class.getName().equals(started.getComponent().getClassName()));
        // Robolectric does not run started services, so the service is built from the intent and
        // given one start command with flags 0 and start id 1.
        Robolectric.buildService(PushIntentService.class, started).create().startCommand(0, 1);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The VIP dialog shows over screen, at the page of its feature, with no rows behind it. */
    private static void assertVipDialog(FragmentActivity screen, int position, String page) {
        shadowOf(Looper.getMainLooper()).idle();
        VipDialog vip = (VipDialog) screen.getSupportFragmentManager().findFragmentByTag("vipDialog");
        assertNotNull(vip);
        assertEquals(position, vip.getArguments().getInt("position"));
        ViewPager pages = vip.getView().findViewById(R.id.auto_scroll_viewpager);
        View shown = null;
        // The page on screen is the pager child whose left edge equals the pager's scroll offset.
        for (int i = 0; i < pages.getChildCount(); i++) {
            if (pages.getChildAt(i).getLeft() == pages.getScrollX()) {
                shown = pages.getChildAt(i);
            }
        }
        assertEquals(page, text(shown, R.id.id_title));
        RecyclerView.Adapter<?> rows = ((RecyclerView) screen.findViewById(R.id.rv_list)).getAdapter();
        // Behind the dialog the list has either no adapter or exactly 3 rows.
        assertTrue(rows == null || rows.getItemCount() == 3);
    }

    private boolean isOnline(long userId) {
        try {
            // Reads the box's isOnline flag on a worker thread and blocks for the answer; 1 counts
            // as online.
            return Executors.newSingleThreadExecutor().submit(() -> app.getDatabase().msgBoxDao().getMsgBox(userId).getIsOnline() == 1).get();
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    /** The list of the friends page page. */
    private static RecyclerView page(List<Fragment> fragments, Class<? extends Fragment> page) {
        // Depth-first over the fragments and their child fragments; returns the rv_friends list of
        // the first instance of page, or null if none is found.
        for (Fragment fragment : fragments) {
            if (page.isInstance(fragment)) {
                return fragment.getView().findViewById(R.id.rv_friends);
            }
            RecyclerView list = page(fragment.getChildFragmentManager().getFragments(), page);
            if (list != null) {
                return list;
            }
        }
        return null;
    }

    /**
     * Polls every 10 ms for up to 10 s, draining the main looper between checks; a timeout fails
     * through assertTrue.
     */
    private static void awaitTrue(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    private static View rowWithText(RecyclerView list, String text) {
        // Waits up to 10 s for the row, then looks it up again, laying the list out afresh.
        awaitTrue(() -> rowOrNull(list, text) != null);
        return rowOrNull(list, text);
    }

    /** The row of list that shows text, laid out afresh, or null. */
    private static View rowOrNull(RecyclerView list, String text) {
        // Lays the list out at 720 by 4000 pixels so changed rows are bound and present as
        // children even without a window; only rows within that height can be found.
        list.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 720, 4000);
        for (int i = 0; i < list.getChildCount(); i++) {
            if (textView(list.getChildAt(i), text) != null) {
                return list.getChildAt(i);
            }
        }
        return null;
    }

    private static TextView textView(View view, String text) {
        // Matches only shown TextViews whose whole text is equal, depth-first, returning the first
        // match.
        if (view instanceof TextView && view.isShown() && text.equals(((TextView) view).getText().toString())) {
            return (TextView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                TextView found = textView(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static String text(View view, int id) {
        // The view must contain a TextView under id; otherwise this throws.
        return ((TextView) view.findViewById(id)).getText().toString();
    }
}
