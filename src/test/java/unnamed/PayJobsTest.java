/*
 * Robolectric tests of payments as the app starts them, run against the test pay server. They come
 * in through the invite banner on MainActivity, direct PaymentManager.pay calls on VipActivity,
 * and the VipDialog plan list. login() signs in by requesting an SMS code and logging in with it.
 * waitFor() polls the main looper for up to 10 seconds, because server replies and payment results
 * arrive there. Every test's opened screens are closed afterwards.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.lifecycle.LiveData;

import com.base.lib.util.EventUtils;
import com.base.lib.util.PreferencesTools;
import com.base.lib.widget.irecyclerview.IRecyclerView;

import com.core.lib.MyApplication;
import com.core.lib.TestMyApplication;
import com.core.lib.http.model.BaseUserView;
import com.core.lib.http.model.Room;
import com.core.lib.http.model.UserDetail;
import com.core.lib.http.model.request.MobileRequest;
import com.core.lib.http.model.request.SmsCodeRequest;
import com.core.lib.server.StandInServer;
import com.core.lib.ui.activity.MainActivity;
import com.core.lib.ui.activity.VipActivity;
import com.juzhionline.payment.PaymentManager;
import com.juzhionline.payment.callback.PaymentCallback;
import com.juzhionline.payment.constant.PayType;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

/**
 * Payments as the app starts them (PaymentManager.pay with the PayOrderService MyApplication
 * registers), against the stand-in pay server; user 1001 (13800000001) has 120 diamonds there.
 */
@RunWith(RobolectricTestRunner.class)
public class PayJobsTest {
    @After
    public void closeScreens() {
        TestMyApplication.closeOpened();
    }

    @Test
    public void rechargeFromTheInviteBannerEndsUnpaidThenPaid() {
        // Linda: the paid pack is credited to her, whose balance no other test reads.
        login("13800000004");
        MainActivity main = TestMyApplication.open(MainActivity.class, null);
        // The launched screen caches the config: a VIP room costs a man 20 diamonds; he has none.
        waitFor(() -> CacheManager.getInstance(main).getCacheValue("config") != null);
        PreferencesTools.getInstance().putInt("currentGender", 0);
        // Female gender is not set and the balance is zero, so look must lead to a recharge dialog
        // instead of entering the room.
        PreferencesTools.getInstance().putInt("diamondBalance", 0);
        BaseUserView host = new BaseUserView();
        host.setNickName("红娘小美");
        Room room = new Room();
        room.setRoomType(1);
        room.setHost(host);
        // The invite event is what shows the banner whose btn_look button is clicked next.
        EventUtils.getInstance().postEvent("appInsideInviteRemind", room);

        main.findViewById(R.id.btn_look).performClick();
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        AlertDialog unpaid = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        // No Alipay status has been set, so the client gives its default result, which ends as the
        // pay_cancel toast.
        unpaid.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        waitFor(() -> !unpaid.isShowing());
        assertEquals(main.getString(R.string.pay_cancel), ShadowToast.getTextOfLatestToast());

        main.findViewById(R.id.btn_look).performClick();
        // A new dialog object shows the second click opened a fresh recharge dialog rather than
        // the old one.
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != unpaid);
        AlertDialog paid = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        // "9000" is the status that pay() below turns into success.
        AliPayClient.setNextResultStatus("9000");
        paid.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Success is shown, and the dialog closed, once the account (balance) has been reloaded.
        waitFor(() -> !paid.isShowing());
        assertEquals(main.getString(R.string.pay_success), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void alipayOrderEndsByTheResultCode() {
        Activity activity = TestMyApplication.open(VipActivity.class, null);
        // Traced through pay(): no status set gives cancel, "9000" gives success, and "4000" gives
        // a failure with code -1 and its message.
        assertEquals("cancel", pay(activity, PayType.ALIPAY, null));
        assertEquals("success", pay(activity, PayType.ALIPAY, "9000"));
        assertEquals("failure -1 未知错误", pay(activity, PayType.ALIPAY, "4000"));
    }

    @Test
    public void wechatMiniProgramOrderWithoutWechatFailsOnce() {
        Activity activity = TestMyApplication.open(VipActivity.class, null);
        // Wechat pay type "4" is the one under test, and the finally restores "1" so later tests
        // get the usual type.
        StandInServer.setWechatPayType("4");
        try {
            List<String> results = new ArrayList<>();
            PaymentManager.pay(activity, PayType.WXPAY, "21", recorder(results));
            waitFor(() -> !results.isEmpty());
            // An extra idle after the first result lets any second callback arrive, so the
            // single-entry check proves the failure comes only once.
            idle();
            assertEquals("[failure 1003 未安装微信]", results.toString());
        } finally {
            StandInServer.setWechatPayType("1");
        }
    }

    @Test
    public void vipDialogListsPlansFromTheServerAndPays() {
        login("13800000003");
        UserDetail user = new UserDetail();
        MyApplication.getInstance().setCurrentUser(user);
        VipActivity activity = TestMyApplication.open(VipActivity.class, null);
        VipDialog dialog = VipDialog.newInstance(-1);
        dialog.show(activity.getSupportFragmentManager(), "vip");
        idle();

        IRecyclerView list = dialog.getDialog().findViewById(R.id.rv_price_list);
        // 2 + 3 + 1 counts the two header rows ahead of the items, the three plans and one further
        // row.
        waitFor(() -> list.getAdapter().getItemCount() == 2 + 3 + 1);
        // Zero specs are UNSPECIFIED, so rows take their natural size before the layout at 1000 by
        // 2000.
        list.measure(0, 0);
        list.layout(0, 0, 1000, 2000);
        StringBuilder rows = new StringBuilder();
        for (int i = 0; i < 3; i++) {
            // Adapter positions 2 to 4 skip the two header rows. An enabled price layout marks the
            // selected plan with "*".
            View row = list.findViewHolderForAdapterPosition(2 + i).itemView;
            rows.append(((TextView) row.findViewById(R.id.tv_vip_title)).getText())
                    .append(row.findViewById(R.id.ll_price_layout).isEnabled() ? "* " : " ");
        }
        // The recommended 90-day plan is preselected.
        assertEquals("30 90* 365 ", rows.toString());

        AliPayClient.setNextResultStatus("9000");
        dialog.getDialog().findViewById(R.id.btn_alipay).performClick();
        waitFor(() -> !dialog.isAdded());
        assertEquals("支付成功", ShadowToast.getTextOfLatestToast());
        // Her 30 days and the paid 90.
        assertEquals(120, user.getVipDays());
    }

    /** One payment of plan 21; aliResult is the status the Alipay stand-in answers (null: its default). */
    private static String pay(Activity activity, PayType type, String aliResult) {
        // A null aliResult leaves the client's default status in place, which
        // alipayOrderEndsByTheResultCode expects to end as cancel.
        if (aliResult != null) {
            AliPayClient.setNextResultStatus(aliResult);
        }
        List<String> results = new ArrayList<>();
        PaymentManager.pay(activity, type, "21", recorder(results));
        waitFor(() -> !results.isEmpty());
        // Only the first callback is returned; later ones stay in the list unchecked.
        return results.get(0);
    }

    /**
     * Turns each callback into one string: "success", "cancel", or "failure code message", so
     * tests can compare results as text.
     */
    static PaymentCallback recorder(List<String> results) {
        return new PaymentCallback() {
            @Override
            public void onPaymentSuccess() {
                results.add("success");
            }

            @Override
            public void onPaymentFailure(int code, String message) {
                results.add("failure " + code + " " + message);
            }

            @Override
            public void onPaymentCancel() {
                results.add("cancel");
            }
        };
    }

    static void login(String mobile) {
        // The code request is a static call with no view model, so null is passed and nothing is
        // refreshed.
        String code = await(null, LoginViewModel.requestSmsCode(new SmsCodeRequest(mobile))).data.getCheckCode();
        LoginViewModel vm = new LoginViewModel();
        await(vm, vm.loginByMobile(new MobileRequest(mobile, code)));
    }

    /**
     * Observing starts before refresh, so every result the refresh produces reaches seen. The wait
     * ends on the latest result whose code is not 1, and that result is returned.
     */
    private static <T> ApiResult<T> await(RefreshViewModel vm, LiveData<ApiResult<T>> live) {
        List<ApiResult<T>> seen = new ArrayList<>();
        live.observeForever(seen::add);
        if (vm != null) vm.refresh();
        waitFor(() -> !seen.isEmpty() && seen.get(seen.size() - 1).code != 1);
        return seen.get(seen.size() - 1);
    }

    /** Runs the main looper (where replies and task results arrive) until the condition holds. */
    static void waitFor(BooleanSupplier condition) {
        // The loop runs the looper, checks, then sleeps 10 ms, so replies from other threads can
        // post to the main looper between checks.
        long end = System.currentTimeMillis() + 10000;
        while (System.currentTimeMillis() < end) {
            idle();
            if (condition.getAsBoolean()) return;
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        throw new AssertionError("timed out");
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }
}
