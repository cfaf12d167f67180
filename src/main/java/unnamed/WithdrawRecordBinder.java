/*
 * Binds one withdrawal record: an icon and a label picked from the withdraw type, the add time
 * formatted as yyyy-MM-dd HH:mm:ss, the amount shown as a negative figure, and the audit
 * description as the status text.
 */
package unnamed;

import android.content.Context;
import android.widget.ImageView;
import android.widget.TextView;

import com.base.lib.util.ResourceHelper;
import com.core.lib.http.model.WithdrawRecord;
import com.core.lib.util.DateTimeUtil;

public final class WithdrawRecordBinder extends BaseItemBinder {
    public WithdrawRecordBinder(Context context, int viewTypeLayoutId) {
        super(context, viewTypeLayoutId);
    }

    @Override
    public final void bindData(BaseViewHolder helper, Object data) {
        WithdrawRecord model = (WithdrawRecord) data;
        if(model != null){
            int logoResId;
            String name;
            // Types 2 and 3 each get their own icon and name; every other value, including unknown
            // ones, falls to the default icon and name.
            switch (model.getWithdrawType()){
                case 2:
                    logoResId = R.drawable.alipay_bg_shape;
                    name = "支付宝";
                    break;
                case 3:
                    logoResId = R.drawable.wx_bg_shape;
                    name = "微信";
                    break;
                default:
                    logoResId = R.drawable.vip_amonth;
                    name = "paypal";
                    break;
            }
            ((ImageView) helper.findView(R.id.iv_type_icon)).setImageResource(logoResId);
            ((TextView) helper.findView(R.id.tv_describe)).setText(name + " 提现");
            // addTime is passed straight to DateTimeUtil.longToDate with the full date-time
            // pattern.
            long addTime = model.getAddTime();
            ( (TextView) helper.findView(R.id.tv_add_time)).setText(DateTimeUtil.longToDate(addTime, "yyyy-MM-dd HH:mm:ss"));
            // A minus sign is prepended to the raw amount string before it fills the
            // str_unit_format placeholder, e.g. "100" becomes "-100".
            String withdrawAmount = model.getWithdrawAmount();
            ( (TextView) helper.findView(R.id.iv_income_amount)).setText(ResourceHelper.getString(context, R.string.str_unit_format,  "-" + withdrawAmount));
            String auditDesc = model.getAuditDesc();
            ((TextView) helper.findView(R.id.iv_withdraw_status)).setText(auditDesc);
        }
    }
}
