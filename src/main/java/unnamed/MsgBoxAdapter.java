/*
 * Binds MsgBox entries into rows of a list adapter that is driven by DiffUtil. MSG_DIFF_CALLBACK
 * treats two boxes as the same row when their sender ids match, and as unchanged when count,
 * online flag and content all match, so the base adapter redraws only changed rows. bindItem picks
 * an avatar treatment by item type and sets the badges, unread count and time. It then builds a
 * one-line preview from baseType, extendType and content, and a withdrawn-message text overrides
 * that preview. Avatar taps on ordinary rows go to MsgAvatarClickListener, which opens the
 * sender's detail page.
 */
package unnamed;

import androidx.recyclerview.widget.DiffUtil;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.base.lib.util.ImgUtils;
import com.base.lib.util.PreferencesTools;
import com.base.lib.util.ResourceHelper;
import com.base.lib.util.StringUtils;
import com.core.lib.MyApplication;
import com.core.lib.http.model.MsgBox;
import com.core.lib.ui.activity.UserDetailActivity;
import com.core.lib.util.DateTimeUtil;

public final class MsgBoxAdapter extends BaseListAdapter {
    public static final DiffUtil.ItemCallback<MsgBox> MSG_DIFF_CALLBACK = new DiffUtil.ItemCallback() {
        @Override
        public final boolean areItemsTheSame(Object oldItem, Object newItem) {
            // Identity is the sender id alone, so two boxes from the same sender are always
            // treated as one row.
            return ((MsgBox) oldItem).getSendUserId() == ((MsgBox) newItem).getSendUserId();
        }

        @Override
        public final boolean areContentsTheSame(Object oldItem, Object newItem) {
            return this.contentsSame((MsgBox) oldItem, (MsgBox) newItem);
        }

        // True only when count, isOnline and content are all equal; TextUtils.equals counts two
        // null contents as equal.
        private boolean contentsSame(MsgBox oldBox, MsgBox newBox) {
            boolean same = true;

            try {
                if (oldBox.getCount() == newBox.getCount() && oldBox.getIsOnline() == newBox.getIsOnline() && TextUtils.equals(oldBox.getContent(), newBox.getContent())) {
                    return same;
                } else {
                    same = false;
                    return same;
                }
            } catch (Exception e) {
                // A failed comparison counts as unchanged
                e.printStackTrace();
                return same;
            }
        }
    };
    /**
     * Read once from a string resource and compared as a prefix of type-6 message text in
     * bindItem.
     */
    String safeKey;

    public MsgBoxAdapter(Context context, int layoutId) {
        super(context, layoutId, MSG_DIFF_CALLBACK);
        this.safeKey = MyApplication.getInstance().getString(R.string.str_safe_key);
    }

    @Override
    public final void bindItem(BaseViewHolder holder, Object item) {
        MsgBox box = (MsgBox) item;
        // A null item leaves the row exactly as its previous bind left it.
        if (box != null) {
            String sendUserName = box.getSendUserName();
            TextView nicknameView = holder.findView(R.id.tv_msg_nickname);
            nicknameView.setText(sendUserName);
            ImageView avatarView = holder.findView(R.id.iv_msg_avatar);
            int itemType = box.getItemType();
            String message;
            // Types 1, 2 and 3 are fixed entries with a drawable icon, white nickname and no
            // avatar click. Their online flag, VIP flag and city are cleared on the MsgBox itself,
            // so the badge steps below hide them and later diff comparisons see isOnline as 0.
            if (itemType == 1) {
                avatarView.setImageResource(R.drawable.msgbox_like_me_icon);
                nicknameView.setTextColor(MyApplication.getInstance().getResources().getColor(R.color.white));
                avatarView.setOnClickListener(null);
                box.setIsOnline(0);
                box.setRecvUserVIP(0);
                box.setSendUserCity("");
            } else if (itemType == 2) {
                avatarView.setImageResource(R.drawable.msgbox_i_like_icon);
                nicknameView.setTextColor(MyApplication.getInstance().getResources().getColor(R.color.white));
                avatarView.setOnClickListener(null);
                box.setIsOnline(0);
                box.setRecvUserVIP(0);
                box.setSendUserCity("");
            } else if (itemType == 3) {
                avatarView.setImageResource(R.drawable.msgbox_see_me_icon);
                nicknameView.setTextColor(MyApplication.getInstance().getResources().getColor(R.color.white));
                avatarView.setOnClickListener(null);
                box.setIsOnline(0);
                box.setRecvUserVIP(0);
                box.setSendUserCity("");
            } else {
                // Every other type is a real sender: its round avatar is loaded and a listener
                // bound to this box is attached.
                String sendUserIcon = box.getSendUserIcon();
                ImgUtils.loadCircle(this.context, sendUserIcon, avatarView);
                avatarView.setOnClickListener(new MsgBoxAdapter.MsgAvatarClickListener(box));
                nicknameView.setTextColor(MyApplication.getInstance().getResources().getColor(R.color.text_name_color));
            }

            // The online badge is updated only for VIP viewers. Otherwise its visibility stays as
            // the layout or an earlier bind set it.
            if (PreferencesTools.getInstance().getBoolean("userIsVip", false)) {
                int isOnline = box.getIsOnline();
                TextView onlineView = holder.findView(R.id.iv_msg_user_online);
                int onlineVisibility;
                if (isOnline == 1) {
                    onlineVisibility = View.VISIBLE;
                } else {
                    onlineVisibility = View.GONE;
                }

                onlineView.setVisibility(onlineVisibility);
            }

            int recvUserVip = box.getRecvUserVIP();
            ImageView vipView = holder.findView(R.id.iv_msg_is_vip);
            int vipVisibility;
            // An extendType of -2 hides the VIP badge, the city and the count, whatever their
            // values.
            if (recvUserVip == 1 && box.getExtendType() != -2) {
                vipVisibility = View.VISIBLE;
            } else {
                vipVisibility = View.GONE;
            }

            vipView.setVisibility(vipVisibility);
            String city = box.getSendUserCity();
            TextView cityView = holder.findView(R.id.tv_msg_city);
            if (!StringUtils.isEmpty(city) && box.getExtendType() != -2) {
                cityView.setText(city);
                cityView.setVisibility(View.VISIBLE);
            } else {
                cityView.setVisibility(View.GONE);
            }

            TextView countView = holder.findView(R.id.tv_msg_count);
            int count = box.getCount();
            if (count > 0 && box.getExtendType() != -2) {
                countView.setText(String.valueOf(count));
                countView.setVisibility(View.VISIBLE);
            } else {
                countView.setVisibility(View.GONE);
            }

            String sendTime = box.getSendTime();
            TextView timeView = holder.findView(R.id.tv_msg_time);
            timeView.setText(DateTimeUtil.getTimeStringDisplay(sendTime));
            int baseType = box.getBaseType();
            int extendType = box.getExtendType();
            // The first matching rule wins. Content containing "picIcon", or baseType 5, gives the
            // gift text. Then baseType 2 or extendType 19 gives the voice text, extendType 2 or
            // baseType 20 the dating invite, and extendType 4 or baseType 21 the voice dating
            // invite. The rest are handled by baseType, so baseType 3 with extendType 0 shows the
            // image text.
            if (!TextUtils.isEmpty(box.getContent()) && (box.getContent().contains("picIcon") || baseType == 5)) {
                message = MyApplication.getInstance().getString(R.string.gift);
            } else if (baseType != 2 && extendType != 19) {
                if (extendType != 2 && baseType != 20) {
                    if (extendType != 4 && baseType != 21) {
                        if (baseType == 3) {
                            message = MyApplication.getInstance().getString(R.string.img);
                        } else if (baseType == 5) {
                            message = "[礼物]";
                        } else if (baseType == 7) {
                            message = "[匹配成功]";
                        } else if (baseType == 8) {
                            message = "[动态]";
                        } else if (baseType == 18) {
                            // Location messages keep the place name before the first "_"
                            String content = box.getContent();
                            String locationLabel = "[位置]";
                            if (!StringUtils.isEmpty(content)) {
                                // Content "Park_12_34" gives "Park". Content starting with "_"
                                // gives an empty first part, and content made only of underscores
                                // splits to an empty array; both fall back to the location label.
                                String[] parts = content.split("_");
                                if (parts != null) {
                                    String placeName = "";
                                    if (parts.length > 0) {
                                        placeName = parts[0];
                                    }

                                    if (StringUtils.isEmpty(placeName)) {
                                        placeName = locationLabel;
                                    }

                                    message = placeName;
                                } else {
                                    message = locationLabel;
                                }
                            } else {
                                message = locationLabel;
                            }
                        } else {
                            // The default preview is the raw content. A "%s" placeholder is
                            // removed for the user's own messages and filled with the other-user
                            // string for everyone else's.
                            String rawContent = box.getContent();
                            message = rawContent;
                            if (!StringUtils.isEmpty(rawContent) && rawContent.contains("%s")) {
                                if (box.isMyMsg()) {
                                    message = rawContent.replaceAll("%s", "");
                                } else {
                                    String otherUser = ResourceHelper.getString(this.context, R.string.str_other_user);
                                    message = ResourceHelper.format(rawContent, otherUser);
                                }
                            }

                            // A type-6 message starting with the safe key is blanked, and the
                            // empty preview then also hides the time view.
                            if (baseType == 6 && !StringUtils.isEmpty(this.safeKey) && !StringUtils.isEmpty(message) && message.startsWith(this.safeKey)) {
                                message = "";
                            }

                            // Only text containing '<' goes through tag removal.
                            if (message != null && message.indexOf("<") >= 0) {
                                message = StringUtils.delHTMLTag(message);
                            }
                        }
                    } else {
                        message = MyApplication.getInstance().getString(R.string.invite_voice_dating);
                    }
                } else {
                    message = MyApplication.getInstance().getString(R.string.invite_you_dating);
                }
            } else {
                message = MyApplication.getInstance().getString(R.string.voice);
            }

            // A withdrawn message replaces whatever preview was built above, and names the sender
            // unless the message is the user's own.
            if (box.getWithdraw() == 1) {
                if (box.isMyMsg()) {
                    message = ResourceHelper.getString(this.context, R.string.withdraw_msg_by_self);
                } else {
                    message = ResourceHelper.format(this.context, R.string.withdraw_msg, box.getSendUserName());
                }
            }

            TextView wordView = holder.findView(R.id.tv_msg_word);
            // Both branches set the time view's visibility, because a recycled row may have hidden
            // it on an earlier bind.
            if (!StringUtils.isEmpty(message)) {
                timeView.setVisibility(View.VISIBLE);
                wordView.setText(message);
            } else {
                wordView.setText("");
                timeView.setVisibility(View.GONE);
            }
        }

    }

    /**
     * Keeps the box it was created with, so a tap always refers to that bind's sender; each rebind
     * attaches a new listener.
     */
    final class MsgAvatarClickListener implements View.OnClickListener {
        private MsgBox box;

        public MsgAvatarClickListener(MsgBox box) {
            this.box = box;
        }

        @Override
        public final void onClick(View view) {
            String userId = String.valueOf(this.box.getSendUserId());
            // A tap on the current user's own id, read from preferences with a default of 0, does
            // nothing.
            if (!userId.equals(String.valueOf(PreferencesTools.getInstance().getLong("currentUserId", 0L)))) {
                // These sender ids never open a user detail page
                boolean isReservedId;
                if ("10000".equals(userId)) {
                    isReservedId = true;
                } else {
                    isReservedId = "666666".equals(userId);
                }

                if (!isReservedId) {
                    // Started from the application context, which is why FLAG_ACTIVITY_NEW_TASK is
                    // set on the intent.
                    Intent intent = new Intent(MyApplication.getInstance(), UserDetailActivity.class);
                    intent.putExtra("guid", userId);
                    intent.putExtra("from", "privateMsgActivity");
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    MyApplication.getInstance().startActivity(intent);
                }
            }

        }
    }
}
