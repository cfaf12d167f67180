/*
 * Binds a diamond package row from a DictPayService: an optional description, a price built from
 * the currency tag and the whole price, the base and bonus diamond counts, and the selected
 * styling. Every view is set on both branches, so a recycled row shows only this item's data.
 */
package unnamed;

import android.content.Context;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.base.lib.util.StringUtils;
import com.core.lib.http.model.DictPayService;

public final class DiamondAdapter extends BaseRecyclerAdapter {

  public DiamondAdapter(Context context) {
    super(context, R.layout.item_recycler_diamond);
  }

  @Override
  public final void bindItem(BaseViewHolder helper, Object item) {
    DictPayService dict = (DictPayService) item;
    TextView tvDesc = (TextView) helper.findView(R.id.tv_desc);
    String desc = dict.getServiceDesc();
    if (!StringUtils.isEmpty(desc)) {
      tvDesc.setText(desc);
      tvDesc.setVisibility(View.VISIBLE);
    } else {
      tvDesc.setVisibility(View.GONE);
    }
    String currencyTag = dict.getCurrencyTag();
    Spanned yenSign = null;
    if (!StringUtils.isEmpty(currencyTag)) {
      // Only the full-width yen tag is swapped for the rendered &yen; entity. NoSuchMethodError is
      // caught too, and any failure falls back to the raw tag.
      if ("￥".equals(currencyTag)) {
        try {
          yenSign = Html.fromHtml("&yen;");
        } catch (Exception e) {
          e.printStackTrace();
        } catch (NoSuchMethodError e) {
          e.printStackTrace();
        }
      }
    }
    // The rendered yen sign is used when present, else the raw tag; the price is cast to int, so a
    // tag of "$" and a price of 6.9 show "$6".
    CharSequence price = TextUtils.concat(
        (!TextUtils.isEmpty(yenSign)) ? yenSign : currencyTag,
        String.valueOf((int) dict.getPrice()));
    ((TextView) helper.findView(R.id.tv_diamond_price)).setText(price.toString());

    String freeDiamond = dict.getServiceDescTwo();
    // beanNumber is the total; the main label shows the total minus the bonus, e.g. 120 with a
    // bonus of "20" shows 100 beside "+20".
    int diamond = dict.getBeanNumber();
    int freeCount = 0;
    // serviceDescTwo carries the bonus as a decimal string: a negative number becomes 0, and a
    // parse failure leaves freeCount at 0.
    if (!StringUtils.isEmpty(freeDiamond)) {
      try {
        freeCount = Integer.valueOf(freeDiamond);
        if (freeCount < 0) {
          freeCount = 0;
        }
      } catch (Exception e) {
        e.printStackTrace();
      }
    }
    ((TextView) helper.findView(R.id.tv_diamond))
        .setText(String.valueOf(diamond - freeCount));
    TextView tvFreeDiamond = (TextView) helper.findView(R.id.tv_free_diamond);
    if (freeCount > 0) {
      tvFreeDiamond.setText(TextUtils.concat("+", String.valueOf(freeCount)).toString());
      tvFreeDiamond.setVisibility(View.VISIBLE);
    } else {
      tvFreeDiamond.setVisibility(View.GONE);
    }

    // One flag drives the item's selected state, the check mark and the yellow or gray diamond
    // icon.
    boolean showSelected = dict.isSelected();
    helper.itemView.setSelected(showSelected);
    helper.findView(R.id.iv_diamond_sel).setVisibility(showSelected ? View.VISIBLE : View.GONE);
    ((ImageView) helper.findView(R.id.iv_diamond)).setImageResource(
        showSelected ? R.drawable.diamond_yellow_icon : R.drawable.diamond_gray_icon);
  }

}
