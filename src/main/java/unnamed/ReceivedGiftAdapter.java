/*
 * Shows gifts in a fixed gift layout. Each GiftInfo loads its image and fills a count formatted
 * from getSumQuan. The views are looked up before the null check, so a null item keeps the
 * previous image and text.
 */
package unnamed;

import android.content.Context;
import android.widget.ImageView;
import android.widget.TextView;

import com.base.lib.util.ImgUtils;
import com.base.lib.util.ResourceHelper;
import com.core.lib.http.model.GiftInfo;

public final class ReceivedGiftAdapter extends BaseRecyclerAdapter {
    public ReceivedGiftAdapter(Context context) {
        super(context, R.layout.item_recycler_gift);
    }

    @Override
    public final void bindItem(BaseViewHolder holder, Object item) {
        GiftInfo info = (GiftInfo) item;
        ImageView giftView = (ImageView) holder.findView(R.id.iv_gift);
        TextView numberView = (TextView) holder.findView(R.id.tv_gift_number);
        if (info != null) {
            ImgUtils.load(this.context, info.getGiftUrl(), giftView);
            numberView.setText(ResourceHelper.format(this.context, R.string.str_received_gift_num_format, info.getSumQuan()));
        }

    }
}
