/*
 * Binds a VIP plan row: a recommended badge, the service name rendered from HTML, the description,
 * a yen-prefixed whole-number price, and two optional extra lines. The extra lines come from
 * getServiceDescThree and getServiceDescFour and are shown only when non-empty.
 */
package unnamed;

import android.content.Context;
import android.text.Html;
import android.view.View;
import android.widget.TextView;

import com.base.lib.util.StringUtils;
import com.core.lib.http.model.DictPayService;

public final class VipPayBinder  extends BaseItemBinder {
    public VipPayBinder(Context context, int viewTypeLayoutId) {
        super(context, viewTypeLayoutId);
        this.context = context;
    }

    @Override
    public final void bindData(BaseViewHolder helper, Object data) {
        DictPayService model = (DictPayService) data;
        TextView tvRecommendPay = (TextView) helper.findView(R.id.tv_recommend_pay);
        TextView tvVipTitle = (TextView) helper.findView(R.id.tv_vip_title);
        TextView tvVipTitleStub = (TextView) helper.findView(R.id.tv_vip_title_stub);
        TextView tvVipMsg = (TextView) helper.findView(R.id.tv_vip_msg);
        TextView tvVipPayMoney = (TextView) helper.findView(R.id.tv_vip_pay_money);
        TextView tvVipPayMoneyStub = (TextView) helper.findView(R.id.tv_vip_pay_money_stub);
        if(model != null){
            // GONE rather than INVISIBLE, so rows without the badge don't reserve its space.
            tvRecommendPay.setVisibility(model.getIsRecommend() == 1 ? View.VISIBLE : View.GONE);

            tvVipTitle.setText(Html.fromHtml(model.getServiceName()));
            // The symbol is always the full-width yen sign, whatever currency tag the model
            // carries; the cast drops the fraction, e.g. a price of 68.5 shows as ￥68.
            String currencyTag = "￥";
            String vipPayMoney = currencyTag + (int) model.getPrice();
            tvVipMsg.setText(model.getServiceDesc());
            tvVipPayMoney.setText(vipPayMoney);

            String serviceDescThree = model.getServiceDescThree();
            // Each extra line is hidden when its text is empty, so a recycled row never keeps the
            // previous plan's text.
            if(!StringUtils.isEmpty(serviceDescThree)){
                tvVipPayMoneyStub.setVisibility(View.VISIBLE);
                tvVipPayMoneyStub.setText(serviceDescThree);
            }else{
                tvVipPayMoneyStub.setVisibility(View.GONE);
            }

            String serviceDescFour = model.getServiceDescFour();
            if(!StringUtils.isEmpty(serviceDescFour)){
                tvVipTitleStub.setVisibility(View.VISIBLE);
                tvVipTitleStub.setText(serviceDescFour);
            }else{
                tvVipTitleStub.setVisibility(View.GONE);
            }
        }
    }
}
