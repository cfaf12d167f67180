/*
 * Tests MainActivity's recommend tab after signing in as 13800000001. They cover what the cards
 * show and where a tap leads, what left and right swipes send and which dialogs follow, loading
 * the next page, the match dialog's room button for non-VIP and VIP users, room entry from the
 * slide dialog, and reloading after a VIP change. openTab signs in, builds the screen and waits
 * for the first cards. The dialogs live in the child fragment manager of the fragment at
 * main_content, which dialogs() and dialog() read. settle advances the main looper one second so
 * animations, dismissals and delayed posts finish before the checks.
 */
package com.core.lib.ui.activity;

import static com.core.lib.ui.activity.MyBaseActivityJobsTest.login;
import static com.core.lib.ui.activity.StartAndLoginTest.awaitTrue;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.LiveData;
import androidx.recyclerview.widget.RecyclerView;

import com.base.lib.util.PreferencesTools;
import com.core.lib.MyApplication;
import com.core.lib.http.model.AppRoomInfo;
import com.core.lib.http.model.BaseUserView;
import com.core.lib.http.model.SlideInfo;
import com.core.lib.http.model.UserPhoto;
import com.core.lib.http.model.request.RegisterRequest;
import com.core.lib.http.model.request.SmsCodeRequest;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.Arrays;

import unnamed.ApiResult;
import unnamed.BaseRecyclerAdapter;
import unnamed.ChangeImageEvent;
import unnamed.VipStateEvent;
import unnamed.SlideActionEvent;
import unnamed.LoginViewModel;
import unnamed.MatchingSucceedDialog;
import unnamed.R;
import unnamed.RecommendGuideDialog;
import unnamed.RecommendSlideDialog;
import unnamed.RefreshViewModel;
import com.core.lib.ui.widget.barrageView.BarrageView;

/** The recommend tab (MainActivity's first tab) of a signed-in user, fed by the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class RecommendTabTest {
    /**
     * Set by openTab; every test calls it before touching these fields, and closeScreen relies on
     * the controller it sets.
     */
    private ActivityController<MainActivity> controller;
    private MainActivity main;
    private RecyclerView list;

    @After
    public void closeScreen() {
        controller.pause().stop().destroy();
    }

    /** Signs in as 13800000001 (user 1001) and opens the main screen on its first tab. */
    private void openTab() {
        login("13800000001");
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        main = controller.get();
        list = main.findViewById(R.id.rv_recommend);
        // The first page arrives from the server in the background, so openTab returns only once
        // the list has items.
        awaitTrue(() -> list.getAdapter().getItemCount() > 0);
    }

    @Test
    public void showsTheServersUsersAndACardOpensTheProfile() {
        openTab();
        View first = card(0);
        assertEquals("阿杰", text(first, R.id.tv_recommend_username));
        assertEquals("28岁", text(first, R.id.tv_recommend_age));
        // The swipe background overlay stays hidden on a card at rest.
        assertEquals(View.GONE, first.findViewById(R.id.ll_recommend_swipe_bg).getVisibility());
        View second = card(1);
        assertEquals("晓晓", text(second, R.id.tv_recommend_username));
        assertEquals("专属相亲中", text(second, R.id.tv_recommend_room_type));

        second.findViewById(R.id.recommend_item_layout).performClick();
        Intent opened = shadowOf(main).getNextStartedActivity();
        assertEquals(UserDetailActivity.class.getName(), opened.getComponent().getClassName());
        // Tapping a card opens the profile of that card's user, named by guid, with "from" marking
        // the recommend tab as the source.
        assertEquals("1003", opened.getStringExtra("guid"));
        assertEquals("RecommendToUserDetailActivity", opened.getStringExtra("from"));
    }

    @Test
    public void swipesReachTheServerAndOpenTheirDialogs() {
        openTab();
        // A first left swipe opens both the guide and the slide dialog, and they are checked in
        // that order.
        swipe(false);
        awaitTrue(() -> dialog("recommendSlide") != null);
        RecommendGuideDialog guide = (RecommendGuideDialog) dialog("recommendGuide");
        assertEquals("向左滑动卡片，表示不喜欢", text(guide.getView(), R.id.tv_text));
        guide.getView().findViewById(R.id.btn_ok).performClick();
        RecommendSlideDialog slide = (RecommendSlideDialog) dialog("recommendSlide");
        assertTrue(text(slide.getView(), R.id.tv_text).endsWith("人喜欢了你"));
        slide.getView().findViewById(R.id.btn_cancel).performClick();
        // Lets the dismissed dialogs and the removed card settle before the new top card is read.
        settle();

        // 晓晓 and the user like each other: a match, and no second guide.
        assertEquals("晓晓", text(card(0), R.id.tv_recommend_username));
        // A right swipe on a user who already liked this account opens the match dialog.
        swipe(true);
        awaitTrue(() -> dialog("MatchingSucceedDialog") != null);
        // The guide for a swipe is shown only once; the right swipe brings no second guide.
        assertNull(dialog("recommendGuide"));
        View match = dialog("MatchingSucceedDialog").getView();
        assertEquals("你和晓晓互相喜欢了", text(match, R.id.id_title_desc));
        match.findViewById(R.id.btn_send_msg).performClick();
        // The chat is started from the application context, so it is read from the application's
        // shadow rather than the activity's.
        Intent chat = shadowOf(MyApplication.getInstance()).getNextStartedActivity();
        assertEquals("1003", chat.getStringExtra("toUid"));
    }

    @Test
    public void cardsShowTheirDetailsAndTheImageShownOpensTheProfile() {
        openTab();
        BaseUserView lily = user("21", "Lily", 1);
        lily.setAge(28);
        lily.setHeight(165);
        lily.setGender(1);
        lily.setDistance("2km");
        UserPhoto photo = new UserPhoto();
        photo.setFileUrlMiddle("http://127.0.0.1:9/p1.png");
        lily.setUserPhotos(Arrays.asList(photo, new UserPhoto()));
        AppRoomInfo room = new AppRoomInfo();
        room.setRoomType(2);
        lily.setAppRoom(room);
        BaseUserView tom = user("22", "Tom", 0);
        tom.setAge(31);
        ((BaseRecyclerAdapter) list.getAdapter()).setData(Arrays.asList(lily, tom));

        View first = card(0);
        assertEquals("165cm", text(first, R.id.tv_recommend_height));
        // The distance is shown with a "<" prefix, so "2km" becomes "<2km".
        assertEquals("<2km", text(first, R.id.tv_recommend_city));
        assertEquals("3", text(first, R.id.id_pic_icon));
        assertEquals("公开相亲中", text(first, R.id.tv_recommend_room_type));
        assertTrue(((BarrageView) first.findViewById(R.id.barrageview)).isRunning);
        View second = card(1);
        assertEquals("31岁", text(second, R.id.tv_recommend_age));
        // A card with no height set hides the height label.
        assertEquals(View.GONE, second.findViewById(R.id.tv_recommend_height).getVisibility());
        assertEquals(View.GONE, second.findViewById(R.id.ll_recommend_swipe_bg).getVisibility());

        // The top card switches to its first photo; the profile opens on that picture.
        EventBus.getDefault().post(new ChangeImageEvent());
        card(0).findViewById(R.id.recommend_item_layout).performClick();
        Intent opened = shadowOf(main).getNextStartedActivity();
        assertEquals("21", opened.getStringExtra("guid"));
        // Position 1 is the picture the top card switched to after the ChangeImageEvent.
        assertEquals(1, opened.getIntExtra("selectImgPosition", -1));
    }

    @Test
    public void theLastCardLoadsTheNextPage() {
        // Registers eight new accounts so the server has more users than one page holds.
        for (int i = 0; i < 8; i++) {
            // Builds an 11-digit number from the clock; for example, a micro-time remainder of 123
            // gives 10000123 and the mobile "13710000123".
            String mobile = "137" + (10000000 + (System.nanoTime() / 1000) % 89999999);
            RegisterRequest request = new RegisterRequest();
            request.setMobile(mobile);
            // The code request is awaited without a view model, so no refresh is called for it.
            request.setCode(await(LoginViewModel.requestSmsCode(new SmsCodeRequest(mobile)), null).data.getCheckCode());
            request.setNickName("新用户" + i);
            LoginViewModel vm = new LoginViewModel();
            // Registration is awaited with its view model, whose refresh is called once an
            // observer is attached.
            await(vm.register(request), vm);
        }
        openTab();
        // The first page holds 10 cards, and scrolling to position 5 must not load more.
        assertEquals(10, list.getAdapter().getItemCount());
        list.smoothScrollToPosition(5);
        settle();
        assertEquals(10, list.getAdapter().getItemCount());

        // Reaching the last card, position 9, triggers the next page.
        list.smoothScrollToPosition(9);
        settle();
        awaitTrue(() -> list.getAdapter().getItemCount() > 10);
    }

    @Test
    public void aMatchsRoomButtonSendsNonVipsToVipAndInvitesForAVip() {
        openTab();
        // 阿杰 likes the user; the like button likes the top card.
        ((BaseRecyclerAdapter) list.getAdapter()).setData(Arrays.asList(user("1002", "阿杰", 1)));
        // With the flag false, the room button sends the user to VipActivity.
        PreferencesTools.getInstance().putBoolean("userIsVip", false);
        // The SlideActionEvent likes the top card, which makes a match with this user.
        EventBus.getDefault().post(new SlideActionEvent());
        awaitTrue(() -> dialog("MatchingSucceedDialog") != null);
        MatchingSucceedDialog dialog = (MatchingSucceedDialog) dialog("MatchingSucceedDialog");
        View button = dialog.getView().findViewById(R.id.btn_video_live);
        button.performClick();
        assertEquals(VipActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());

        PreferencesTools.getInstance().putBoolean("userIsVip", true);
        button.performClick();
        // For a VIP, the same button sends an invite, shows the toast and then dismisses the match
        // dialog.
        awaitTrue(() -> "相亲邀请已发送".equals(ShadowToast.getTextOfLatestToast()));
        settle();
        assertFalse(dialog.isAdded());
    }

    @Test
    public void theSlideOffersRoomEntryAndAMissingPluginsDownloadStays() {
        openTab();
        // The plugin's download is offered; its version here is the one "installed" (none), so none starts.
        awaitTrue(() -> !PreferencesTools.getInstance().getString("pluginUrl").isEmpty());
        // A plugin version of -1 is the "installed" value described above, so the offer stays on
        // screen and no download starts.
        PreferencesTools.getInstance().putInt("pluginVer", -1);
        // The download offer is added to the activity's own fragment manager, unlike the slide
        // dialog, which is shown in dialogs().
        FragmentManager activityManager = main.getSupportFragmentManager();
        SlideInfo info = new SlideInfo();
        info.setRoomType(3);
        info.setRoomName("周末相亲");
        RecommendSlideDialog slide = RecommendSlideDialog.newInstance(info);
        slide.show(dialogs(), "recommendSlide");
        settle();
        // Confirming a type-3 slide closes it and asks for the room password in an AlertDialog
        // titled with the room name.
        slide.getView().findViewById(R.id.btn_ok).performClick();
        settle();
        assertFalse(slide.isAdded());
        AlertDialog password = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("周末相亲", text(password.getWindow().getDecorView(), R.id.tv_room_host_name));
        ((EditText) password.findViewById(R.id.et_room_password)).setText("1234");
        password.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        settle();
        // With the plugin missing, the offer is added after the password is given and stays until
        // it is dismissed here.
        DialogFragment offer = (DialogFragment) activityManager.findFragmentByTag("downloadPlugin");
        assertTrue(offer.isAdded());
        offer.dismiss();
        settle();

        // A common room (2) and a multi room (5).
        for (int type : new int[]{2, 5}) {
            info.setRoomType(type);
            slide = RecommendSlideDialog.newInstance(info);
            slide.show(dialogs(), "recommendSlide");
            settle();
            slide.getView().findViewById(R.id.btn_ok).performClick();
            settle();
            assertTrue(activityManager.findFragmentByTag("downloadPlugin").isAdded());
            ((DialogFragment) activityManager.findFragmentByTag("downloadPlugin")).dismiss();
            settle();
        }
    }

    @Test
    public void aVipChangeReloadsTheCardsOnce() {
        openTab();
        int count = list.getAdapter().getItemCount();
        ((BaseRecyclerAdapter) list.getAdapter()).removeAt(0);
        EventBus.getDefault().post(new VipStateEvent(true));
        settle();
        assertEquals(count - 1, list.getAdapter().getItemCount());

        // With the flag set, the same event reloads the full page and clears the flag, so the
        // reload happens once.
        MyApplication.getInstance().setRefreshVipRecommend(true);
        EventBus.getDefault().post(new VipStateEvent(true));
        awaitTrue(() -> list.getAdapter().getItemCount() == count);
        assertFalse(MyApplication.getInstance().isRefreshVipRecommend());
    }

    // ---- helpers ----

    private static BaseUserView user(String guid, String name, int live) {
        BaseUserView user = new BaseUserView();
        user.setGuid(guid);
        user.setNickName(name);
        user.setIsOnlive(live);
        return user;
    }

    /**
     * Observes the result so it starts, calls refresh when a view model is given, then polls until
     * the value's code is not 1 and returns it.
     */
    private static <T> ApiResult<T> await(LiveData<ApiResult<T>> live, RefreshViewModel vm) {
        live.observeForever(r -> { });
        if (vm != null) {
            vm.refresh();
        }
        awaitTrue(() -> live.getValue() != null && live.getValue().code != 1);
        return live.getValue();
    }

    private FragmentManager dialogs() {
        // Dialogs are shown in the child fragment manager of the fragment at main_content, which
        // is where the tag lookups must search.
        return main.getSupportFragmentManager().findFragmentById(R.id.main_content).getChildFragmentManager();
    }

    private View card(int position) {
        // Scrolls the position into view and runs the layout pass; without it,
        // findViewHolderForAdapterPosition finds no holder.
        list.scrollToPosition(position);
        shadowOf(Looper.getMainLooper()).idle();
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private Fragment dialog(String tag) {
        return dialogs().findFragmentByTag(tag);
    }

    /** Drags the top card most of the list's width to one side and lets it go. */
    private void swipe(boolean right) {
        // Worked through for a 320 px wide list: the drag starts at x = 160 and dx is 256. Ten
        // moves 16 ms apart step 25.6 px each to x = 416, and the up event lands there at 200 ms.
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
        // Advances the main looper clock by one second, running posted work and any delayed tasks
        // that fall due in it.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }
}
