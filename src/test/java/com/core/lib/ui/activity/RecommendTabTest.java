package com.core.lib.ui.activity;

import static com.core.lib.ui.activity.MyBaseActivityJobsTest.login;
import static com.core.lib.ui.activity.StartAndLoginTest.awaitTrue;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import com.base.lib.util.PreferencesTools;
import com.core.lib.MyApplication;
import com.core.lib.http.model.AppRoomInfo;
import com.core.lib.http.model.BaseUserView;
import com.core.lib.http.model.UserPhoto;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.Arrays;

import unnamed.BaseRecyclerAdapter;
import unnamed.ChangeImageEvent;
import unnamed.FlagHolder;
import unnamed.IntHolder2;
import unnamed.MatchingSucceedDialog;
import unnamed.R;
import unnamed.RecommendGuideDialog;
import unnamed.RecommendSlideDialog;
import com.core.lib.ui.widget.barrageView.BarrageView;

/** The recommend tab (MainActivity's first tab) of a signed-in user, fed by the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class RecommendTabTest {
    private MainActivity main;
    private RecyclerView list;

    /** Signs in as 13800000001 (user 1001) and opens the main screen on its first tab. */
    private void openTab() {
        login("13800000001");
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        list = main.findViewById(R.id.rv_recommend);
        awaitTrue(() -> list.getAdapter().getItemCount() > 0);
    }

    @Test
    public void showsTheServersUsersAndACardOpensTheProfile() {
        openTab();
        View first = card(0);
        assertEquals("阿杰", text(first, R.id.tv_recommend_username));
        assertEquals("28岁", text(first, R.id.tv_recommend_age));
        assertEquals(View.GONE, first.findViewById(R.id.ll_recommend_swipe_bg).getVisibility());
        View second = card(1);
        assertEquals("晓晓", text(second, R.id.tv_recommend_username));
        assertEquals("专属相亲中", text(second, R.id.tv_recommend_room_type));

        second.findViewById(R.id.recommend_item_layout).performClick();
        Intent opened = shadowOf(main).getNextStartedActivity();
        assertEquals(UserDetailActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals("1003", opened.getStringExtra("guid"));
        assertEquals("RecommendToUserDetailActivity", opened.getStringExtra("from"));
    }

    @Test
    public void swipesReachTheServerAndOpenTheirDialogs() {
        openTab();
        swipe(false);
        awaitTrue(() -> dialog("recommendSlide") != null);
        RecommendGuideDialog guide = (RecommendGuideDialog) dialog("recommendGuide");
        assertEquals("向左滑动卡片，表示不喜欢", text(guide.getView(), R.id.tv_text));
        guide.getView().findViewById(R.id.btn_ok).performClick();
        RecommendSlideDialog slide = (RecommendSlideDialog) dialog("recommendSlide");
        assertTrue(text(slide.getView(), R.id.tv_text).endsWith("人喜欢了你"));
        slide.getView().findViewById(R.id.btn_cancel).performClick();
        settle();

        // 晓晓 and the user like each other: a match, and no second guide.
        assertEquals("晓晓", text(card(0), R.id.tv_recommend_username));
        swipe(true);
        awaitTrue(() -> dialog("MatchingSucceedDialog") != null);
        assertNull(dialog("recommendGuide"));
        View match = dialog("MatchingSucceedDialog").getView();
        assertEquals("你和晓晓互相喜欢了", text(match, R.id.id_title_desc));
        match.findViewById(R.id.btn_send_msg).performClick();
        Intent chat = shadowOf(MyApplication.getInstance()).getNextStartedActivity();
        assertEquals("1003", chat.getStringExtra("toUid"));
    }

    // ---- helpers ----

    private View card(int position) {
        list.scrollToPosition(position);
        shadowOf(Looper.getMainLooper()).idle();
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private Fragment dialog(String tag) {
        FragmentManager manager = main.getSupportFragmentManager().findFragmentById(R.id.main_content).getChildFragmentManager();
        return manager.findFragmentByTag(tag);
    }

    /** Drags the top card most of the list's width to one side and lets it go. */
    private void swipe(boolean right) {
        View top = card(0);
        long start = SystemClock.uptimeMillis();
        float x = list.getWidth() / 2f;
        float y = top.getTop() + top.getHeight() / 2f;
        float dx = (right ? 0.8f : -0.8f) * list.getWidth();
        list.dispatchTouchEvent(MotionEvent.obtain(start, start, MotionEvent.ACTION_DOWN, x, y, 0));
        for (int i = 1; i <= 10; i++) {
            list.dispatchTouchEvent(MotionEvent.obtain(start, start + 16 * i, MotionEvent.ACTION_MOVE, x + dx * i / 10, y, 0));
        }
        list.dispatchTouchEvent(MotionEvent.obtain(start, start + 200, MotionEvent.ACTION_UP, x + dx, y, 0));
        settle();
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    private static void settle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }
}
