package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.core.lib.http.model.WithdrawRecord;
import com.core.lib.ui.activity.PayActivity;
import com.core.lib.ui.activity.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** Withdrawal records (WithdrawRecordBinder), the gift grid (GiftAdapter) and received gifts (ReceivedGiftAdapter). */
@RunWith(RobolectricTestRunner.class)
public class MoneyAndGiftRowsTest {

    private static WithdrawRecord withdrawal(int type, String amount, String audit) {
        WithdrawRecord record = new WithdrawRecord();
        record.setWithdrawType(type);
        record.setWithdrawAmount(amount);
        record.setAuditDesc(audit);
        record.setAddTime(1700000000000L);
        return record;
    }

    @Test
    public void withdrawalsShowTheirChannelAndTheAmountOut() {
        PayActivity screen = Robolectric.buildActivity(PayActivity.class).setup().get();
        WithdrawRecordBinder records = new WithdrawRecordBinder(screen, R.layout.item_withdraw_record);
        records.setData(new ArrayList<>(Arrays.asList(withdrawal(2, "150.00", "审核中"), withdrawal(3, "20", "已到账"))));
        RecyclerView list = ListScreens.show(screen, records);

        View first = ListScreens.row(list, 0);
        assertEquals("支付宝 提现", ListScreens.text(first, R.id.tv_describe));
        assertEquals("-150.00元", ListScreens.text(first, R.id.iv_income_amount));
        assertEquals("审核中", ListScreens.text(first, R.id.iv_withdraw_status));
        View second = ListScreens.row(list, 1);
        assertEquals("微信 提现", ListScreens.text(second, R.id.tv_describe));
        assertEquals("-20元", ListScreens.text(second, R.id.iv_income_amount));
    }
}
