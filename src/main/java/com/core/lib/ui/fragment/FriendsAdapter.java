/*
 * Binds BaseUserView items into item_msg_box rows. The accept button appears only when the adapter
 * is built with a non-null listener, and a tap hands that row's user to it.
 */
package com.core.lib.ui.fragment;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.base.lib.util.ImgUtils;
import com.base.lib.util.StringUtils;
import com.core.lib.http.model.BaseUserView;

import unnamed.BaseRecyclerAdapter;
import unnamed.BaseViewHolder;
import unnamed.R;

/** Rows of the friends tabs: avatar, name and city; with an accept listener, an accept button. */
public final class FriendsAdapter extends BaseRecyclerAdapter<BaseUserView> {

    /**
     * Callback for the accept button; it receives the user bound to the tapped row.
     */
    public interface OnAcceptListener {
        void onAccept(BaseUserView user);
    }

    /**
     * Null hides the button. MyApplyFragment and MyFriendsFragment pass null, and
     * FriendsApplyFragment passes a handler.
     */
    private final OnAcceptListener acceptListener;

    public FriendsAdapter(Context context, OnAcceptListener acceptListener) {
        super(context, R.layout.item_msg_box);
        this.acceptListener = acceptListener;
    }

    @Override
    public void bindItem(BaseViewHolder holder, BaseUserView user) {
        ((TextView) holder.findView(R.id.tv_msg_nickname)).setText(user.getNickName());
        // With an empty icon URL no image load starts, and the view is left as it is.
        if (!StringUtils.isEmpty(user.getIconUrlMiddle())) {
            ImgUtils.loadCircle(context, user.getIconUrlMiddle(), (ImageView) holder.findView(R.id.iv_msg_avatar));
        }
        TextView city = holder.findView(R.id.tv_msg_city);
        city.setText(user.getCity());
        // An empty city hides the field, so the row shows no blank line.
        city.setVisibility(StringUtils.isEmpty(user.getCity()) ? View.GONE : View.VISIBLE);
        TextView accept = holder.findView(R.id.btn_praise);
        accept.setVisibility(acceptListener != null ? View.VISIBLE : View.GONE);
        accept.setText(R.string.str_friends_accept);
        // Set on each bind, so a recycled row's button acts on the user it shows now.
        accept.setOnClickListener(v -> acceptListener.onAccept(user));
    }
}
