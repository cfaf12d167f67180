/*
 * Binds each PerfectUserInfoBean to one ItemView: icon, label, value, arrow visibility and whether
 * the row shows at all. Taps are forwarded to the base adapter's itemClickListener with the bean
 * and the row's current adapter position.
 */
package unnamed;

import android.content.Context;
import android.view.View;

import com.core.lib.http.model.PerfectUserInfoBean;
import com.core.lib.ui.widget.ItemView;

/**
 * 完善用户资料页-条目适配器
 */
public final class PerfectUserInfoAdapter extends BaseItemAdapter {
    public PerfectUserInfoAdapter(Context context) {
        super(context, R.layout.item_perfect_user_info);
    }

    @Override
    public final void bindItem(BaseViewHolder holder, Object item) {
        final PerfectUserInfoBean userInfoBean = (PerfectUserInfoBean) item;
        if (userInfoBean != null) {
            final ItemView itemView = holder.findView(R.id.item_view);
            itemView.setIcon(userInfoBean.getIcon());
            itemView.setLabel(userInfoBean.getLabel());
            itemView.setLabelValue(userInfoBean.getLabelValue());
            itemView.setRightArrowVisible(userInfoBean.isRightArrowVisible());
            // GONE means a hidden entry takes no space in the list.
            itemView.setVisibility(userInfoBean.isShow() ? View.VISIBLE : View.GONE);
            itemView.setOnClickListener(view -> onItemClicked(userInfoBean, holder, view));
        }
    }

    private void onItemClicked(PerfectUserInfoBean userInfoBean, BaseViewHolder holder, View view) {
        // itemClickListener is called with no null check, so it must be set before any row is
        // tapped. The position is read at click time, so it reflects moves made after binding. The
        // first argument is passed as null.
        itemClickListener.onItemClick(null, view, userInfoBean, holder.getAdapterPosition());
    }
}
