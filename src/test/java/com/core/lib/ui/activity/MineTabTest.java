/*
 * Robolectric tests open MainActivity's mine tab and follow each row into the screen it starts:
 * VIP plans, diamond packs, the team, the blacklist, withdrawals and the profile editor, including
 * payment dialogs, list rows and posted events. Tests that change account state first sign up a
 * fresh number through register; the others reuse a signed-in account through login. The main
 * field holds the open MainActivity, so a test can reach the mine tab again after opening other
 * screens, and open taps a row and starts the screen that row asked for. Waits go through
 * awaitTrue polling, or through idling the main looper where only queued work has to run.
 */
package com.core.lib.ui.activity;

import static com.core.lib.ui.activity.MyBaseActivityJobsTest.login;
import static com.core.lib.ui.activity.StartAndLoginTest.awaitTrue;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.lifecycle.LiveData;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.base.lib.util.EventUtils;
import com.base.lib.util.PreferencesTools;
import com.core.lib.MyApplication;
import com.core.lib.TestMyApplication;
import com.core.lib.http.model.VideoOrImage;
import com.core.lib.http.model.request.RegisterRequest;
import com.core.lib.http.model.request.SmsCodeRequest;
import com.core.lib.http.model.response.SmsCodeResponse;
import com.core.lib.util.Tools;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.net.URL;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Random;

import unnamed.AliPayClient;
import unnamed.ApiResult;
import unnamed.LoginViewModel;
import unnamed.PhoneFeeDialog;
import unnamed.R;
import unnamed.WxThirdLoginEvent;
import unnamed.UploadImgEvent;
import unnamed.UploadUserInfoGuideDialog;
import unnamed.VipPrivilegeDialog;

/**
 * The mine tab after a signed-in start (user 1001, 13800000001: 120 diamonds, no VIP, two child
 * accounts, Linda blocked, two withdrawals on the stand-in server; the profile is edited, plans and
 * packs paid and a user blocked by new users) and the screens its rows open.
 */
@RunWith(RobolectricTestRunner.class)
public class MineTabTest {
    @After
    public void closeScreens() {
        TestMyApplication.closeOpened();
    }

    /**
     * Set by mineTab, or directly by a test; open and the mine-tab reads use it, so it must be
     * assigned before either.
     */
    private MainActivity main;

    private void mineTab() {
        login("13800000001");
        // Waiting for the nickname is how the tab's profile load is seen to have finished.
        mineTab("小雨");
    }

    private void mineTab(String nickName) {
        // Opened without a splash and with a null intent, so the signed-in state must already be
        // stored by login or register.
        main = TestMyApplication.open(MainActivity.class, null);
        main.findViewById(R.id.tab_mine).performClick();
        awaitTrue(() -> nickName.contentEquals(text(main, R.id.tv_my_nickname)));
    }

    /** Signs up (and in) a new user, whose profile the test may change. */
    private static void register(String mobile, String nickName) {
        LiveData<ApiResult<SmsCodeResponse>> code = LoginViewModel.requestSmsCode(new SmsCodeRequest(mobile));
        // An empty observeForever keeps the LiveData active so its value is delivered; without it
        // the wait below would not see it change.
        code.observeForever(r -> { });
        awaitTrue(() -> code.getValue().code == 2);
        RegisterRequest request = new RegisterRequest();
        request.setMobile(mobile);
        // The check code sent back by the SMS request is reused to register, so the two calls must
        // run in this order.
        request.setCode(code.getValue().data.getCheckCode());
        request.setNickName(nickName);
        request.setGender(2);
        LoginViewModel vm = new LoginViewModel();
        LiveData<ApiResult<String>> result = vm.register(request);
        // The result is observed before refresh is called, so the LiveData is already active when
        // refresh runs.
        result.observeForever(r -> { });
        vm.refresh();
        awaitTrue(() -> result.getValue().code == 2);
    }

    /** Taps the mine row entry and starts the screen it asked for. */
    private Activity open(int entry) {
        main.findViewById(entry).performClick();
        // Throws a NullPointerException if the tap started nothing, which fails the test at the
        // tapped row.
        Intent intent = shadowOf(main).getNextStartedActivity();
        return TestMyApplication.open(activityClass(intent), intent);
    }

    @SuppressWarnings("unchecked")
    private static Class<? extends Activity> activityClass(Intent intent) {
        try {
            // The started component's class is loaded by name; an unknown name becomes an
            // AssertionError, so it shows as a test failure.
            return (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /**
     * Returns the CharSequence as shown; callers use contentEquals or toString to compare it.
     */
    private static CharSequence text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText();
    }

    private static CharSequence text(Activity screen, int id) {
        return text(screen.getWindow().getDecorView(), id);
    }

    private static RecyclerView rows(Activity screen, int count) {
        RecyclerView list = screen.findViewById(R.id.rv_mine_list);
        // Waits on both the adapter count and the laid-out child count, since getChildAt is only
        // valid once every row has a view.
        awaitTrue(() -> list.getAdapter().getItemCount() == count && list.getChildCount() == count);
        return list;
    }

    private static AlertDialog latestDialog(AlertDialog before) {
        // A dialog different from before and showing is required, so the previous dialog is never
        // taken for the new one; pass null for the first dialog of a test.
        awaitTrue(() -> ShadowAlertDialog.getLatestAlertDialog() != before && ShadowAlertDialog.getLatestAlertDialog().isShowing());
        return (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
    }

    private static void awaitToast(String text) {
        awaitTrue(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void mineTabShowsMyInfoAndItsRowsOpenTheirScreens() {
        mineTab();
        assertEquals("ID：1001", text(main, R.id.tv_my_id).toString());
        assertEquals("未开通", text(main.findViewById(R.id.item_my_vip), R.id.tv_item_view_value).toString());
        assertEquals("120", text(main.findViewById(R.id.item_my_diamond), R.id.tv_item_view_value).toString());

        // entries and screens are parallel arrays: the row at index i must start the class at
        // index i.
        int[] entries = {R.id.item_my_vip, R.id.item_my_diamond, R.id.item_my_profile, R.id.item_my_team};
        Class<?>[] screens = {VipActivity.class, MyDiamondActivity.class, PerfectUserInfoActivity.class, MyTeamActivity.class};
        for (int i = 0; i < entries.length; i++) {
            main.findViewById(entries[i]).performClick();
            assertEquals(screens[i].getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        }
        main.findViewById(R.id.item_my_h5).performClick();
        Intent h5 = shadowOf(main).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), h5.getComponent().getClassName());
        // The web row's URL carries the token held in preferences as its query parameter.
        assertEquals("https://h5.app.example/hn?token=" + PreferencesTools.getInstance().getString("token"), h5.getStringExtra("url"));

        // The bind row asks WeChat, which is missing here; WeChat's answer binds its code to this account.
        main.findViewById(R.id.item_my_wechat).performClick();
        // Idling runs the posted work that raises the toast.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("您还未安装微信客户端", ShadowToast.getTextOfLatestToast());
        // Posting the event plays the part of the login answer coming back with a code.
        EventUtils.getInstance().postEvent("wxThirdLogin", new WxThirdLoginEvent("wx-code-1"));
        awaitToast("微信绑定成功");

        EventUtils.getInstance().postEvent("showUploadImg", new UploadImgEvent());
        shadowOf(Looper.getMainLooper()).idle();
        // The guide is a child fragment of the fragment in main_content, found by its "uploadImg"
        // tag.
        DialogFragment guide = (DialogFragment) main.getSupportFragmentManager().findFragmentById(R.id.main_content)
                .getChildFragmentManager().findFragmentByTag("uploadImg");
        assertTrue(guide instanceof UploadUserInfoGuideDialog);
        assertEquals("小雨", text(guide.getView(), R.id.user_name).toString());
        guide.getView().findViewById(R.id.btn_look).performClick();
        assertEquals(PerfectUserInfoActivity.class.getName(),
                shadowOf(MyApplication.getInstance()).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void vipPlansPayUnpaidThenPaidAndShowThePrivilegesAndMyDays() {
        // A fresh number per registering test keeps each account's VIP, balance and profile state
        // apart.
        register("13900002501", "小雪");
        mineTab("小雪");
        VipActivity vip = (VipActivity) open(R.id.item_my_vip);
        RecyclerView plans = rows(vip, 3);
        assertEquals("90天VIP", text(plans.getChildAt(1), R.id.tv_vip_title).toString());
        // Row 1 is the 90-day plan and the only one checked for the recommend badge.
        assertEquals("￥78", text(plans.getChildAt(1), R.id.tv_vip_pay_money).toString());
        assertEquals(View.VISIBLE, plans.getChildAt(1).findViewById(R.id.tv_recommend_pay).getVisibility());

        plans.getChildAt(1).performClick();
        // No result status is set before this first confirm, and the test expects the cancelled
        // toast.
        AlertDialog unpaid = latestDialog(null);
        unpaid.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        awaitToast("支付已取消");

        plans.getChildAt(1).performClick();
        AlertDialog paid = latestDialog(unpaid);
        // The status is set just before the tap, so the pay client returns it for this payment
        // only.
        AliPayClient.setNextResultStatus("9000");
        paid.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        awaitTrue(() -> vip.getSupportFragmentManager().findFragmentByTag("vipPrivilege") instanceof VipPrivilegeDialog);
        assertEquals("支付成功", ShadowToast.getTextOfLatestToast());
        // The pay notice credited the paid plan alone.
        awaitTrue(() -> "剩余90天".contentEquals(text(main.findViewById(R.id.item_my_vip), R.id.tv_item_view_value)));
    }

    @Test
    public void vipScreenListsThePhoneCreditsAndItsRulesLinkOpensPhoneFeeDialog() {
        mineTab();
        VipActivity vip = (VipActivity) open(R.id.item_my_vip);
        RecyclerView credits = vip.findViewById(R.id.irv_present_phone);
        // The server's three entries, between IRecyclerView's two header rows and its footer.
        awaitTrue(() -> credits.getChildCount() >= 2 + 3);
        // The total adds the footer to the header and entry counts.
        assertEquals(2 + 3 + 1, credits.getAdapter().getItemCount());
        assertEquals("[晓晓]", text(credits.getChildAt(2), R.id.title).toString());
        assertEquals("[阿杰]", text(credits.getChildAt(4), R.id.title).toString());
        // The phone number appears masked: 1, then 3 or 5, one digit, four asterisks and the last
        // four digits.
        assertTrue(text(credits.getChildAt(2), R.id.content).toString().matches("1[35]\\d\\*{4}\\d{4}领取了话费"));

        vip.findViewById(R.id.tv_phone_fee_rule).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        PhoneFeeDialog rules = (PhoneFeeDialog) vip.getSupportFragmentManager().findFragmentByTag("phoneFee");
        assertTrue(rules.getDialog().isShowing());
        rules.getView().findViewById(R.id.tv_cancel).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Cancel dismisses the fragment, so it is no longer found by its tag.
        assertNull(vip.getSupportFragmentManager().findFragmentByTag("phoneFee"));
    }

    @Test
    public void diamondPacksShowTheBalanceAndPayTheTappedPack() {
        register("13900002502", "阿梅");
        mineTab("阿梅");
        MyDiamondActivity diamonds = (MyDiamondActivity) open(R.id.item_my_diamond);
        // A new account starts at zero both on this screen and in the cached user.
        awaitTrue(() -> "钻石余额：0".contentEquals(text(diamonds, R.id.tv_mine_balance)));
        assertEquals(0, MyApplication.getInstance().getCurrentUser().getUserBean().getCounts());
        RecyclerView packs = rows(diamonds, 3);

        packs.getChildAt(2).performClick();
        AlertDialog unpaid = latestDialog(null);
        // Selection moves to the tapped pack and leaves the first one.
        awaitTrue(() -> packs.getChildAt(2).isSelected() && !packs.getChildAt(0).isSelected());
        unpaid.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // The toast is read only after the dialog closes, so it belongs to this payment.
        awaitTrue(() -> !unpaid.isShowing());
        assertEquals("支付已取消", ShadowToast.getTextOfLatestToast());

        packs.getChildAt(2).performClick();
        AlertDialog paid = latestDialog(unpaid);
        AliPayClient.setNextResultStatus("9000");
        paid.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        awaitTrue(() -> !paid.isShowing());
        assertEquals("支付成功", ShadowToast.getTextOfLatestToast());
        // Both the diamond screen and the still-open mine tab must show the new balance.
        awaitTrue(() -> "钻石余额：980".contentEquals(text(diamonds, R.id.tv_mine_balance))
                && "980".contentEquals(text(main.findViewById(R.id.item_my_diamond), R.id.tv_item_view_value)));
    }

    @Test
    public void myTeamListsTheChildrenAndCancelsOne() {
        mineTab();
        MyTeamActivity team = (MyTeamActivity) open(R.id.item_my_team);
        RecyclerView children = rows(team, 2);
        View first = children.getChildAt(0);
        assertEquals("晓晓", text(first, R.id.tv_user_name).toString());
        assertEquals("本月收入：1280.5", text(first, R.id.tv_month_income).toString());
        assertEquals("今日接入：01:20:00", text(first, R.id.tv_today_ord_time).toString());
        assertEquals(View.VISIBLE, first.findViewById(R.id.iv_host_label).getVisibility());
        View second = children.getChildAt(1);
        assertEquals("本月收入：0.00", text(second, R.id.tv_month_income).toString());
        // The second child has no income or time yet, shown as zeros.
        assertEquals("今日服务：00:00:00", text(second, R.id.tv_today_exc_time).toString());

        second.findViewById(R.id.btn_cancel_permission).performClick();
        // rows waits until the list shrinks to one; the remaining child must be the first one.
        rows(team, 1);
        assertEquals("晓晓", text(children.getChildAt(0), R.id.tv_user_name).toString());
    }

    @Test
    public void blacklistAndWithdrawalsListTheServersRows() {
        mineTab();
        Activity blocked = open(R.id.item_my_black_list);
        View linda = rows(blocked, 1).getChildAt(0);
        assertEquals("黑名单", text(blocked, R.id.tv_mine_title).toString());
        assertEquals("Linda", text(linda, R.id.tv_black_list_user_name).toString());
        assertEquals(com.core.lib.util.DateTimeUtil.longToDate(1700000300000L, "yyyy-MM-dd HH:mm:ss"),
                text(linda, R.id.tv_black_list_time).toString());

        Activity withdrawals = open(R.id.item_my_withdraw);
        RecyclerView records = rows(withdrawals, 2);
        assertEquals("微信 提现", text(records.getChildAt(0), R.id.tv_describe).toString());
        assertEquals("-50.00元", text(records.getChildAt(0), R.id.iv_income_amount).toString());
        assertEquals("支付宝 提现", text(records.getChildAt(1), R.id.tv_describe).toString());
        assertEquals("已到账", text(records.getChildAt(1), R.id.iv_withdraw_status).toString());
    }

    @Test
    public void aProfilesMoreMenuBlocksTheUserOntoMyBlacklist() {
        // The new user starts on main's default tab, where the recommend cards list the existing
        // account.
        register("13900002404", "小雪");
        main = TestMyApplication.open(MainActivity.class, null);
        RecyclerView cards = main.findViewById(R.id.rv_recommend);
        awaitTrue(() -> cards.getAdapter().getItemCount() > 0);
        // Idling lets the list lay out, so position 0 has a holder.
        shadowOf(Looper.getMainLooper()).idle();
        View card = cards.findViewHolderForAdapterPosition(0).itemView;
        assertEquals("小雨", text(card, R.id.tv_recommend_username).toString());
        card.findViewById(R.id.recommend_item_layout).performClick();
        Intent intent = shadowOf(main).getNextStartedActivity();
        UserDetailActivity profile = TestMyApplication.open(UserDetailActivity.class, intent);

        profile.findViewById(R.id.btn_user_more).performClick();
        View block = menuRow(profile, "拉黑");
        ListView menu = (ListView) block.getParent();
        // The popup menu has two entries, and blocking is one of them.
        assertEquals(2, menu.getCount());
        // The row's own position is passed, as a real tap would.
        menu.performItemClick(block, menu.getPositionForView(block), 0);
        awaitToast("已拉黑");
        assertFalse(menu.isShown());

        // Back on main, the blacklist now lists the user just blocked.
        main.findViewById(R.id.tab_mine).performClick();
        Activity blocked = open(R.id.item_my_black_list);
        assertEquals("小雨", text(rows(blocked, 1).getChildAt(0), R.id.tv_black_list_user_name).toString());
    }

    /** The row of the shown popup menu that reads label. */
    private static View menuRow(Activity screen, String label) {
        // Idling attaches the popup; it has its own window, so every window the window manager
        // holds is searched, not just the activity's decor view.
        shadowOf(Looper.getMainLooper()).idle();
        ArrayList<View> found = new ArrayList<>();
        for (View window : ((ShadowWindowManagerImpl) Shadow.extract(screen.getWindowManager())).getViews()) {
            window.findViewsWithText(found, label, View.FIND_VIEWS_WITH_TEXT);
        }
        // found.get(0) throws if no window shows the label.
        View row = found.get(0);
        // Walks up from the matched text view to the direct child of the ListView, which is the
        // row that performItemClick expects.
        while (!(row.getParent() instanceof ListView)) {
            row = (View) row.getParent();
        }
        return row;
    }

    /** The value of the profile field at index, once it reads value. */
    private static void awaitField(RecyclerView fields, int index, String value) {
        // Five fields must be present, nickname through album, before the one at index is
        // compared.
        awaitTrue(() -> fields.getChildCount() == 5
                && value.contentEquals(text(fields.getChildAt(index), R.id.tv_item_view_value)));
    }

    /** The row of list that shows text. */
    private static View child(ViewGroup list, String text) {
        // findViewsWithText matches text contained in a view, ignoring case, so the first row
        // holding the text anywhere in its subtree is returned.
        for (int i = 0; i < list.getChildCount(); i++) {
            ArrayList<View> found = new ArrayList<>();
            list.getChildAt(i).findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
            if (!found.isEmpty()) return list.getChildAt(i);
        }
        throw new AssertionError("no row " + text);
    }

    @Test
    public void profileFieldsAreEditedAndSaved() {
        register("13900000017", "小雨");
        mineTab("小雨");
        PerfectUserInfoActivity profile = (PerfectUserInfoActivity) open(R.id.item_my_profile);
        RecyclerView fields = profile.findViewById(R.id.rv_mine_list);
        awaitField(fields, 0, "小雨");
        assertEquals("昵称", text(fields.getChildAt(0), R.id.tv_item_view_label).toString());

        // Nickname: a blank one is refused by the server; a new one shows here and on the mine tab.
        fields.getChildAt(0).findViewById(R.id.item_view).performClick();
        AlertDialog nickname = latestDialog(null);
        ((EditText) ((ViewGroup) nickname.findViewById(android.R.id.custom)).getChildAt(0)).setText(" ");
        nickname.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        awaitToast("请填写昵称");
        fields.getChildAt(0).findViewById(R.id.item_view).performClick();
        AlertDialog renamed = latestDialog(nickname);
        ((EditText) ((ViewGroup) renamed.findViewById(android.R.id.custom)).getChildAt(0)).setText("小雨点");
        renamed.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        awaitField(fields, 0, "小雨点");
        awaitTrue(() -> "小雨点".contentEquals(text(main, R.id.tv_my_nickname)));

        // Age: the tapped age scrolls to the middle of the picker and is the one saved; the picker
        // opens again at it.
        fields.getChildAt(1).findViewById(R.id.item_view).performClick();
        AlertDialog age = latestDialog(renamed);
        RecyclerView ages = (RecyclerView) ((ViewGroup) age.findViewById(android.R.id.custom)).getChildAt(0);
        // Idling for two seconds lets the picker's scroll finish before and after the tap.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        child(ages, "22").performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        age.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        awaitField(fields, 1, "22");
        fields.getChildAt(1).findViewById(R.id.item_view).performClick();
        AlertDialog again = latestDialog(age);
        RecyclerView reopened = (RecyclerView) ((ViewGroup) again.findViewById(android.R.id.custom)).getChildAt(0);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        View centred = child(reopened, "22");
        // A delta of 1 allows for the integer halving of the centre positions.
        assertEquals(reopened.getWidth() / 2, (centred.getLeft() + centred.getRight()) / 2, 1);
        again.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();

        // Marriage: one label of dictionary 5 is selected, in the characteristics colour.
        fields.getChildAt(2).findViewById(R.id.item_view).performClick();
        AlertDialog marriage = latestDialog(again);
        RecyclerView labels = (RecyclerView) ((ViewGroup) marriage.findViewById(android.R.id.custom)).getChildAt(0);
        awaitTrue(() -> labels.getChildCount() == 3);
        child(labels, "离异").performClick();
        // Selection is checked by text colour: the picked label takes one colour while the others
        // keep the grey one asserted next.
        awaitTrue(() -> ((TextView) child(labels, "离异").findViewById(R.id.tv_label)).getCurrentTextColor() == 0xFF812A17);
        assertEquals(0xFF929292, ((TextView) child(labels, "未婚").findViewById(R.id.tv_label)).getCurrentTextColor());
        marriage.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        awaitField(fields, 2, "离异");

        // Charm parts: at most three of dictionary 17.
        fields.getChildAt(3).findViewById(R.id.item_view).performClick();
        AlertDialog charm = latestDialog(marriage);
        RecyclerView parts = charm.findViewById(R.id.irv_charm_dialog);
        // Counted as for the phone-credit list: the headers plus the parts.
        awaitTrue(() -> parts.getChildCount() >= 2 + 5);
        // Four taps with a limit of three: the fourth is refused with a toast and the first three
        // stay chosen.
        for (String part : new String[]{"眼睛", "笑容", "身材", "锁骨"}) {
            child(parts, part).performClick();
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals("最多选择3个魅力部位", ShadowToast.getTextOfLatestToast());
        charm.findViewById(R.id.tv_charm_sure).performClick();
        // The saved value joins the chosen parts with commas, in the order they were tapped.
        awaitField(fields, 3, "眼睛,笑容,身材");
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void profilePhotoIsPickedCompressedUploadedAndShownOnMyProfile() throws Exception {
        register("13900000018", "小晴");
        mineTab("小晴");
        PerfectUserInfoActivity profile = (PerfectUserInfoActivity) open(R.id.item_my_profile);
        RecyclerView fields = profile.findViewById(R.id.rv_mine_list);
        awaitField(fields, 4, "去上传");
        assertEquals("相册", text(fields.getChildAt(4), R.id.tv_item_view_label).toString());

        // The gallery hands out a 600 x 400 noisy picture (a file, over 200 KB as a full-quality JPEG)
        // under a content Uri; the first pick is cancelled.
        File file = new File(profile.getCacheDir(), "picked.png");
        Bitmap picture = Bitmap.createBitmap(600, 400, Bitmap.Config.ARGB_8888);
        // The generator is seeded, so every run produces the same picture; or-ing in 0xFF000000
        // makes every pixel opaque.
        picture.setPixels(new Random(1).ints(600 * 400).map(c -> c | 0xFF000000).toArray(), 0, 600, 0, 0, 600, 400);
        try (FileOutputStream out = new FileOutputStream(file)) {
            picture.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        Uri uri = Uri.parse("content://media/external/images/media/7");
        // Only one stream is registered, and only the OK pick reads it, because the cancelled pick
        // comes first.
        shadowOf(profile.getContentResolver()).registerInputStream(uri, new FileInputStream(file));
        // The same pick runs twice: once cancelled, which saves nothing, then accepted with the
        // content Uri.
        for (int result : new int[]{Activity.RESULT_CANCELED, Activity.RESULT_OK}) {
            fields.getChildAt(4).findViewById(R.id.item_view).performClick();
            ShadowActivity.IntentForResult pick = shadowOf(profile).getNextStartedActivityForResult();
            assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
            shadowOf(profile).receiveResult(pick.intent, result, new Intent().setData(uri));
        }
        awaitToast("保存成功");

        // My profile shows the one photo; the server serves it back as a JPEG of the picture.
        Tools.gotoPeopleHome(String.valueOf(MyApplication.getInstance().getCurrentUser().getUserBase().getUserId()));
        Intent intent = shadowOf(MyApplication.getInstance()).getNextStartedActivity();
        UserDetailActivity detail = TestMyApplication.open(UserDetailActivity.class, intent);
        RecyclerView photos = detail.findViewById(R.id.rv_user_photos);
        awaitTrue(() -> photos.getAdapter() != null && photos.getAdapter().getItemCount() == 1 && photos.getChildCount() == 1);
        photos.getChildAt(0).performClick();
        // Tapping the photo starts a viewer whose "photos" extra is a JSON array; its first
        // entry's URL is fetched.
        String url = JSON.parseArray(shadowOf(detail).getNextStartedActivity().getStringExtra("photos"), VideoOrImage.class).get(0).getBitmapUrl();
        byte[] served = new URL(url).openStream().readAllBytes();
        // A JPEG starts with the bytes FF D8, so this checks the upload was stored as a JPEG.
        assertEquals(0xFFD8, ((served[0] & 0xFF) << 8) | (served[1] & 0xFF));
        assertTrue(served.length + " bytes", served.length <= 200 * 1024);
        // The width stays 600, so size was met by compression, not by scaling the picture down.
        assertEquals(600, BitmapFactory.decodeByteArray(served, 0, served.length).getWidth());
    }
}
