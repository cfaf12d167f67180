/*
 * Shows a pay service's description and a whole-number price prefixed by its currency tag. When
 * the tag is the full-width yen sign, a yen symbol rendered from HTML is tried first, and the raw
 * tag is the fallback.
 */
package unnamed;

import android.content.Context;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.widget.TextView;

import com.base.lib.util.StringUtils;
import com.core.lib.http.model.DictPayService;

public final class StampPriceBinder extends BaseItemBinder {
    public StampPriceBinder(Context context, int viewTypeLayoutId) {
        super(context, viewTypeLayoutId);
        this.context = context;
    }

    @Override
    public final void bindData(BaseViewHolder helper, Object data) {
        DictPayService model = (DictPayService) data;
        TextView tvStampPrice = (TextView) helper.findView(R.id.tv_stamp_price);
        TextView tvStampName = (TextView) helper.findView(R.id.tv_stamp_name);
        if(model != null){
            tvStampName.setText(model.getServiceDesc());

            String currencyTag = model.getCurrencyTag();
            CharSequence currency = currencyTag;
            Spanned yen = null;
            if (!StringUtils.isEmpty(currencyTag) && "￥".equals(currency)) {
                // If Html.fromHtml throws or is missing at runtime, yen stays null.
                try {
                    yen = Html.fromHtml("&yen;");
                } catch (Exception e) {
                    e.printStackTrace();
                } catch (NoSuchMethodError e) {
                    e.printStackTrace();
                }
            }
            // TextUtils.isEmpty treats null as empty, so a failed or skipped conversion falls back
            // to the tag; the cast drops the fraction, so a price of 30.9 shows as 30.
            tvStampPrice.setText(TextUtils.concat(!TextUtils.isEmpty(yen) ? yen : currency, String.valueOf( (int) model.getPrice())).toString());
        }
    }
}
