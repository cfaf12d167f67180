/*
 * Binds anchor rows from BaseUserView items: status text and icon, noble label, distance,
 * description, rounded avatar and nickname. The VIP flag and the configured default video-call
 * price are read once, when the adapter is created. For VIP viewers, the status text includes a
 * price, and the icon is a frame animation built from five drawables that the constructor loads in
 * order. That animation is tinted with color_ff6100 when the anchor is not online. Other viewers
 * get a selector drawable, whose selected state marks status 1 as online.
 */
package unnamed;

import androidx.core.content.ContextCompat;
import androidx.core.graphics.drawable.DrawableCompat;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.widget.ImageView;

import com.base.lib.util.ImgUtils;
import com.base.lib.util.PreferencesTools;
import com.base.lib.util.ResourceHelper;
import com.core.lib.MyApplication;
import com.core.lib.http.model.BaseUserView;
import com.core.lib.util.Tools;

import java.util.ArrayList;
import java.util.List;

public final class AnchorAdapter extends BaseItemAdapter {
    /**
     * Public and read only at construction, so a later change to the stored preference reaches
     * this adapter only if a caller assigns the field.
     */
    public boolean isVipUser = PreferencesTools.getInstance().getBoolean("userIsVip", false);
    /**
     * Fallback price for anchors whose own video price is 0.
     */
    private int videoCallPrice = Tools.getConfig().getVideoCallPricePer();
    /**
     * Shared frame list. Every bind builds its own animation from these same five drawables.
     */
    private List<Drawable> frameDrawables = new ArrayList<>();

    public AnchorAdapter(Context context) {
        super(context, R.layout.item_recycler_anchor);
        frameDrawables.add(ContextCompat.getDrawable(MyApplication.getInstance(), R.drawable.host_online_anim_0));
        frameDrawables.add(ContextCompat.getDrawable(MyApplication.getInstance(), R.drawable.host_online_anim_1));
        frameDrawables.add(ContextCompat.getDrawable(MyApplication.getInstance(), R.drawable.host_online_anim_2));
        frameDrawables.add(ContextCompat.getDrawable(MyApplication.getInstance(), R.drawable.host_online_anim_3));
        frameDrawables.add(ContextCompat.getDrawable(MyApplication.getInstance(), R.drawable.host_online_anim_4));
    }

    @Override
    public final void bindItem(BaseViewHolder holder, Object item) {
        final BaseUserView anchor = (BaseUserView) item;
        final ImageView ivAnchorOnlineStatus = holder.findView(R.id.iv_anchor_online_status);
        String onlineStatus = "";
        if (isVipUser) {
            final int price;
            // A price of 0 means the anchor has none of its own. For example, with a config price
            // of 50, such an anchor shows 50, and an anchor priced 80 shows 80.
            if (anchor.getVideoPrice() == 0) {
                price = videoCallPrice;
            } else {
                price = anchor.getVideoPrice();
            }
            // A new AnimationDrawable is made per bind rather than stored, so each row gets its
            // own animation object.
            AnimationDrawable onlineAnim = Tools.getFrameAnim(frameDrawables, true, 200);
            // Only status 1 counts as online. Every other value takes the busy branch.
            if (anchor.getStatus() == 1) {
                onlineStatus = ResourceHelper.getString(holder.itemView.getContext(), R.string.str_vip_online, price);
                ivAnchorOnlineStatus.setImageDrawable(onlineAnim);
            } else {
                onlineStatus = ResourceHelper.getString(holder.itemView.getContext(), R.string.str_vip_busyness, price);
                // wrap and mutate give this drawable its own state, so the tint set next is not
                // shared with other drawables built from the same constant state.
                final Drawable wrapped = DrawableCompat.wrap(onlineAnim);
                final Drawable mutated = wrapped.mutate();
                DrawableCompat.setTint(mutated, ContextCompat.getColor(context, R.color.color_ff6100));
                ivAnchorOnlineStatus.setImageDrawable(mutated);
            }
            // The animation is started only when it is not already running.
            if (!onlineAnim.isRunning()) {
                onlineAnim.start();
            }
        } else {
            if (anchor.getStatus() == 1) {
                onlineStatus = ResourceHelper.getString(holder.itemView.getContext(), R.string.str_online);
            } else {
                onlineStatus = ResourceHelper.getString(holder.itemView.getContext(), R.string.str_busyness);
            }
            ivAnchorOnlineStatus.setImageResource(R.drawable.selector_recommend_anchor_online_status);
            // Selected state drives the selector resource: selected for status 1, unselected
            // otherwise.
            ivAnchorOnlineStatus.setSelected(anchor.getStatus() == 1);
        }
        holder.setText(R.id.tv_online_status, onlineStatus);
        holder.setVisible(R.id.iv_noble_label, anchor.getHonorableType() == 1);
        // setInvisible is used rather than gone, and it fires for an empty or null distance.
        holder.setInvisible(R.id.ll_anchor_location, TextUtils.isEmpty(anchor.getDistance()));


        if (!TextUtils.isEmpty(anchor.getDistance())) {
            holder.setText(R.id.tv_location, anchor.getDistance());
        }
        holder.setText(R.id.tv_location, anchor.getDistance())
                .setText(R.id.tv_desc, TextUtils.isEmpty(anchor.getOwnWords()) ? "" : anchor.getOwnWords());
        final ImageView ivUserAvatar = holder.findView(R.id.iv_anchor_avatar);
        // The corner radius is 4dp converted to pixels for the current screen density.
        ImgUtils.loadRoundedCornersAnimation(context, anchor.getIconUrlMiddle(), ivUserAvatar, Tools.dp2px(4.0f));
        holder.setText(R.id.tv_nickname, anchor.getNickName());

    }

}
