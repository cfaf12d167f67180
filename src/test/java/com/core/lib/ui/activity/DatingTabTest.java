/*
 * Robolectric tests drive MainActivity from a signed-in start to its dating tab, then check the
 * rows of the rooms, nearby-anchor and star lists, what tapping them starts, and how posted events
 * rebuild them. datingTab does the shared setup: it signs in, opens the splash, opens main with
 * the intent the splash started, waits for the cached config, taps the tab and waits for six room
 * rows. Before row reads a view holder, it lays the window out at a fixed size. The @After hook
 * closes every opened screen so none carries into the next test.
 */
package com.core.lib.ui.activity;

import static com.core.lib.ui.activity.StartAndLoginTest.awaitTrue;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.base.lib.util.EventUtils;
import com.base.lib.util.PreferencesTools;
import com.core.lib.MyApplication;
import com.core.lib.TestMyApplication;
import com.core.lib.ui.fragment.NearbyAnchorFragment;
import com.core.lib.ui.widget.StarImageLayout;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;


import unnamed.CacheManager;
import unnamed.VipStateEvent;
import unnamed.HobbleMessageEvent;
import unnamed.R;
import unnamed.RoomAdapter;
import unnamed.StarAppearanceBinder;
import unnamed.RefreshDatingOrNearbyEvent;

/** The dating tab (tab 1) after a signed-in start: the stand-in server's rooms, anchors and stars. */
@RunWith(RobolectricTestRunner.class)
public class DatingTabTest {

    @After
    public void closeScreens() {
        TestMyApplication.closeOpened();
    }

    /** Signs in as mobile, starts the app, taps tab 1 and waits for the server's rooms. */
    private static MainActivity datingTab(String mobile) {
        MyBaseActivityJobsTest.login(mobile);
        Activity splash = TestMyApplication.open(SplashActivity.class, null);
        // The splash's next started intent is reused, so main opens with whatever the splash
        // routed to it.
        Intent next = shadowOf(splash).getNextStartedActivity();
        MainActivity main = TestMyApplication.open(MainActivity.class, next);
        // The tab is tapped only after the "config" cache entry exists, since the later tests show
        // the anchor section differs by that config.
        awaitTrue(() -> CacheManager.getInstance(main).getAsObject("config") != null);
        main.findViewById(R.id.tab_dating).performClick();
        // Polls until six room rows are bound; the tests read rows up to index 4.
        awaitTrue(() -> list(main, R.id.sv_dating, R.id.rv_dating_rooms).getAdapter().getItemCount() == 6);
        return main;
    }

    /**
     * The anchor and star sections both hold an rv_user_list, so the list is looked up inside its
     * parent to tell them apart.
     */
    private static RecyclerView list(Activity screen, int parentId, int listId) {
        return screen.findViewById(parentId).findViewById(listId);
    }

    /** Row index of the list in parentId, the screen laid out afresh. */
    private static View row(Activity screen, int parentId, int index) {
        View root = screen.getWindow().getDecorView();
        // findViewHolderForAdapterPosition has holders only for rows that were laid out, so the
        // decor view is measured and laid out at exactly 720 x 1280 first; an unbound index would
        // make itemView throw a NullPointerException.
        root.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 720, 1280);
        // Only sv_dating maps to the rooms list; any other parent id is taken to hold an
        // rv_user_list.
        int listId = parentId == R.id.sv_dating ? R.id.rv_dating_rooms : R.id.rv_user_list;
        return list(screen, parentId, listId).findViewHolderForAdapterPosition(index).itemView;
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    private static void awaitRows(Activity screen, int parentId, int count) {
        // Works only for the rv_user_list sections; the rooms list is awaited in datingTab
        // instead.
        awaitTrue(() -> list(screen, parentId, R.id.rv_user_list).getAdapter().getItemCount() == count);
    }

    @Test
    public void datingTabShowsTheServersRoomsNearbyAnchorsAndStars() {
        MainActivity main = datingTab("13800000002");
        assertEquals(main.getColor(R.color.dating_tab_bar_bg),
                ((ColorDrawable) main.findViewById(R.id.main_tab_bar).getBackground()).getColor());

        // Rows 0 to 3 cover the room kinds in server order: exclusive, one guest, locked,
        // multi-guest.
        View exclusive = row(main, R.id.sv_dating, 0);
        assertEquals("专属", text(exclusive, R.id.tv_room_type));
        assertEquals("晓晓", text(exclusive, R.id.tv_matchmaker_name));
        assertEquals("周末相亲局", text(exclusive, R.id.tv_room_name));
        View common = row(main, R.id.sv_dating, 1);
        assertEquals("小雨", text(common, R.id.tv_guest_nickname));
        assertEquals("25 杭州", text(common, R.id.tv_guest_age_city));
        assertEquals(View.VISIBLE, row(main, R.id.sv_dating, 2).findViewById(R.id.iv_lock).getVisibility());
        View multi = row(main, R.id.sv_dating, 3);
        assertEquals("多人相亲", text(multi, R.id.tv_room_type));
        assertEquals("4人在线", text(multi, R.id.tv_multi_user_num));
        ViewGroup guests = multi.findViewById(R.id.ll_multi_guest);
        // Unused guest slots are INVISIBLE rather than GONE, so they keep their space in the row.
        assertEquals(View.VISIBLE, guests.getChildAt(2).getVisibility());
        assertEquals(View.INVISIBLE, guests.getChildAt(3).getVisibility());

        // A man's config opens the nearby anchors: the women who take video calls, prices for VIPs only.
        awaitRows(main, R.id.fl_nearby_anchor, 3);
        View anchor = row(main, R.id.fl_nearby_anchor, 1);
        assertEquals("甜甜", text(anchor, R.id.tv_nickname));
        assertEquals("在线", text(anchor, R.id.tv_online_status));
        assertEquals("杭州", text(anchor, R.id.tv_location));
        View noCity = row(main, R.id.fl_nearby_anchor, 2);
        assertEquals("忙碌", text(noCity, R.id.tv_online_status));
        // An anchor without a city hides the location block but keeps its layout space.
        assertEquals(View.INVISIBLE, noCity.findViewById(R.id.ll_anchor_location).getVisibility());

        // Stars show picNum of their photos, or all of them when they have fewer.
        awaitRows(main, R.id.fl_star_appearance, 2);
        View fewPhotos = row(main, R.id.fl_star_appearance, 0);
        assertEquals("40钻/分钟", text(fewPhotos, R.id.tv_diamond));
        assertEquals(2, ((StarImageLayout) fewPhotos.findViewById(R.id.star_image_layout)).getChildCount());
        assertEquals("想找个能聊天的人", text(fewPhotos, R.id.tv_instructions));
        View star = row(main, R.id.fl_star_appearance, 1);
        assertEquals(2, ((StarImageLayout) star.findViewById(R.id.star_image_layout)).getChildCount());
        assertEquals(View.GONE, star.findViewById(R.id.tv_instructions).getVisibility());
    }

    @Test
    public void rowsEnterTheirRoomByTypeAskForThePasswordAndOpenProfiles() throws Exception {
        MainActivity main = datingTab("13800000002");
        // The dating plugin is installed before any room is tapped, so room taps are routed to
        // DATING_ROOM_ACTIVITY.
        MyBaseActivityJobsTest.installDatingPlugin();

        row(main, R.id.sv_dating, 0).performClick();
        Intent exclusive = shadowOf(main).getNextStartedActivity();
        assertEquals(DatingPluginRouter.DATING_ROOM_ACTIVITY, exclusive.getComponent().getClassName());
        assertEquals(501L, exclusive.getLongExtra("roomId", 0));
        assertEquals(1, exclusive.getIntExtra("roomType", 0));

        row(main, R.id.sv_dating, 2).performClick();
        // A locked room starts nothing on tap; only confirming the password dialog does, and the
        // typed password travels in the intent.
        assertNull(shadowOf(main).getNextStartedActivity());
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("月老阿明", ((TextView) dialog.findViewById(R.id.tv_room_host_name)).getText().toString());
        ((EditText) dialog.findViewById(R.id.et_room_password)).setText("2046");
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Intent password = shadowOf(main).getNextStartedActivity();
        assertEquals(503L, password.getLongExtra("roomId", 0));
        assertEquals("2046", password.getStringExtra("password"));

        row(main, R.id.sv_dating, 4).performClick();
        Intent multi = shadowOf(main).getNextStartedActivity();
        assertEquals(5, multi.getIntExtra("roomType", 0));
        assertEquals(3, multi.getIntExtra("role", 0));

        awaitRows(main, R.id.fl_nearby_anchor, 3);
        row(main, R.id.fl_nearby_anchor, 0).performClick();
        // The profile is started from the application context, so its intent is read from the
        // application's shadow, not from main.
        Intent profile = shadowOf(MyApplication.getInstance()).getNextStartedActivity();
        assertEquals(UserDetailActivity.class.getName(), profile.getComponent().getClassName());
        assertEquals("1003", profile.getStringExtra("guid"));

        // A star's video button sends the star an invite.
        awaitRows(main, R.id.fl_star_appearance, 2);
        row(main, R.id.fl_star_appearance, 1).findViewById(R.id.tv_video).performClick();
        awaitTrue(() -> "相亲邀请已发送".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void aWomansConfigLeavesTheNearbyAnchorsOut() {
        // Same setup as the other tests but with the other account, whose config has no nearby
        // anchors.
        MainActivity main = datingTab("13800000001");
        assertEquals(View.GONE, main.findViewById(R.id.ll_nearby_anchor).getVisibility());
        assertTrue(main.getSupportFragmentManager().findFragmentById(R.id.main_content)
                .getChildFragmentManager().getFragments().stream().noneMatch(f -> f instanceof NearbyAnchorFragment));
    }

    @Test
    public void refreshEventsReloadTheListsAndAVipChangeShowsThePrices() {
        MainActivity main = datingTab("13800000002");
        awaitRows(main, R.id.fl_nearby_anchor, 3);
        awaitRows(main, R.id.fl_star_appearance, 2);
        RoomAdapter rooms = (RoomAdapter) list(main, R.id.sv_dating, R.id.rv_dating_rooms).getAdapter();
        // Both adapters are emptied so that getting back to six rooms and two stars can only come
        // from the events posted below.
        rooms.clear();
        ((StarAppearanceBinder) list(main, R.id.fl_star_appearance, R.id.rv_user_list).getAdapter()).clear();

        // Two separate events: the "dating" refresh reloads the rooms, and the "hobleMessage"
        // event reloads the stars.
        EventUtils.getInstance().postEvent("refreshDatingOrNearby", new RefreshDatingOrNearbyEvent("dating", true));
        EventUtils.getInstance().postEvent("hobleMessage", new HobbleMessageEvent());
        awaitTrue(() -> rooms.getItemCount() == 6);
        awaitRows(main, R.id.fl_star_appearance, 2);

        // The anchor rows read the VIP state once: a VIP change builds them anew, with the prices
        // (the anchor's own, else the configured one).
        PreferencesTools.getInstance().putBoolean("userIsVip", true);
        EventUtils.getInstance().postEvent("refreshVipState", new VipStateEvent(true));
        // Read straight after posting with no wait; row lays the screen out again, so the new
        // holders are bound.
        assertEquals("在线 50钻/分钟", text(row(main, R.id.fl_nearby_anchor, 1), R.id.tv_online_status));
        assertEquals("忙碌 30钻/分钟", text(row(main, R.id.fl_nearby_anchor, 2), R.id.tv_online_status));
    }
}
