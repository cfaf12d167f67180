/*
 * Shows a paged list of MsgBox notifications through BaseListAdapter, with DIFF_CALLBACK deciding
 * which rows change. Each row shows a praise button (only for extendType 22), an avatar that opens
 * the sender's detail screen, an online marker, a VIP badge, the city, the unread count, the
 * nickname, a one-line preview chosen by baseType, and the formatted send time. Praise taps post a
 * PraiseClickEvent under "clickPraise". The diff callback matches rows by sender id and redraws a
 * row only when its count, online flag or content differs.
 */
package unnamed;

import androidx.paging.PagedList;
import androidx.recyclerview.widget.DiffUtil;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.base.lib.logger.ILogger;
import com.base.lib.util.EventUtils;
import com.base.lib.util.ImgUtils;
import com.base.lib.util.PreferencesTools;
import com.base.lib.util.StringUtils;
import com.core.lib.MyApplication;
import com.core.lib.http.model.MsgBox;
import com.core.lib.ui.activity.UserDetailActivity;
import com.core.lib.util.DateTimeUtil;

public final class PraiseMeAdapter extends BaseListAdapter {
    /**
     * Read once when the adapter is built. Type-6 messages whose content starts with this string
     * show an empty preview.
     */
    String safeKey = MyApplication.getInstance().getString(R.string.str_safe_key);

    public PraiseMeAdapter(Context context, int layoutResId) {
        // DIFF_CALLBACK is static, so it is initialised before any instance exists, even though it
        // is declared further down.
        super(context, layoutResId, DIFF_CALLBACK);
    }

    @Override
    public final void bindItem(BaseViewHolder holder, Object item) {
        final MsgBox user = (MsgBox) item;

        if (user != null) {
            String content = user.getContent();
            int extendType = user.getExtendType();
            final TextView btnPraise = holder.findView(R.id.btn_praise);
            // For extendType 22, the item's online flag is set to 0 before the online marker reads
            // it, so rows with the praise button never show as online.
            if (extendType == 22) {
                btnPraise.setVisibility(View.VISIBLE);
                user.setIsOnline(0);
                btnPraise.setOnClickListener(v -> onPraiseClick(holder, user, v));
            } else {
                btnPraise.setVisibility(View.GONE);
            }
            final ImageView avatar = holder.findView(R.id.iv_msg_avatar);
            String imgUrl = user.getSendUserIcon();
            if (!StringUtils.isEmpty(imgUrl)) {
                ImgUtils.loadCircle(context, imgUrl, avatar);
            }
            // A new listener per bind captures the item bound now, so a recycled avatar opens the
            // right user.
            avatar.setOnClickListener(new UserClickListener(user));
            int onlineStatus = user.getIsOnline();
            TextView onLine = holder.findView(R.id.iv_msg_user_online);
            onLine.setVisibility(onlineStatus == 1 ? View.VISIBLE : View.GONE);
            // The VIP badge follows the recvUserVIP value, and only 1 shows it.
            int noOrderChatRecved = user.getRecvUserVIP();
            ImageView isVip = holder.findView(R.id.iv_msg_is_vip);
            isVip.setVisibility(noOrderChatRecved == 1 ? View.VISIBLE : View.GONE);
            String city = user.getSendUserCity();
            TextView tvCity = holder.findView(R.id.tv_msg_city);
            if (!StringUtils.isEmpty(city)) {
                tvCity.setText(city);
                tvCity.setVisibility(View.VISIBLE);
            } else {
                tvCity.setVisibility(View.GONE);
            }
            int msgCount = user.getCount();
            TextView tvCount = holder.findView(R.id.tv_msg_count);
            // A count of zero or less hides the badge instead of showing "0".
            if (msgCount > 0) {
                tvCount.setText(String.valueOf(msgCount));
                tvCount.setVisibility(View.VISIBLE);
            } else {
                tvCount.setVisibility(View.GONE);
            }
            String sendUserName = user.getSendUserName();
            TextView tvNickname = holder.findView(R.id.tv_msg_nickname);
            tvNickname.setText(sendUserName);
            int baseType = user.getBaseType();
            // Types 2, 3, 5, 7 and 8 replace the content with fixed placeholders for voice, image,
            // gift, match success and post. Type 18 is a location. All other types keep the
            // content after the type-6 and HTML checks.
            if (baseType == 2) {
                content = "[语音]";
            } else if (baseType == 3) {
                content = "[图片]";
            } else if (baseType == 5) {
                content = "[礼物]";
            } else if (baseType == 7) {
                content = "[匹配成功]";
            } else if (baseType == 8) {
                content = "[动态]";
            } else if (baseType == 18) {
                if (!StringUtils.isEmpty(content)) {
                    // Only the part before the first underscore is kept. For example,
                    // "Park_31.2_121.4" shows "Park". "_" splits into a zero-length array, and
                    // "_x" gives an empty first part. Both fall back to "[位置]".
                    String[] contents = content.split("_");
                    if (contents != null) {
                        if (contents.length > 0) {
                            content = contents[0];
                        } else {
                            content = "";
                        }
                        if (StringUtils.isEmpty(content)) {
                            content = "[位置]";
                        }
                    } else {
                        content = "[位置]";
                    }
                } else {
                    content = "[位置]";
                }
            } else {
                // Type-6 content that starts with safeKey is blanked. Nothing happens when either
                // string is empty.
                if (baseType == 6) {
                    if (!StringUtils.isEmpty(safeKey) && !StringUtils.isEmpty(content)) {
                        if (content.startsWith(safeKey)) {
                            content = "";
                        }
                    }
                }
                // Any "<" sends the text through StringUtils.delHTMLTag before display.
                if (content != null && content.indexOf("<") >= 0) {
                    content = StringUtils.delHTMLTag(content);
                }
            }
            TextView tvWord = holder.findView(R.id.tv_msg_word);
            // Empty content clears the text a recycled row had.
            if (!StringUtils.isEmpty(content)) {
                tvWord.setText(content);
            } else {
                tvWord.setText("");
            }
            String sendTime = user.getSendTime();
            TextView tvTime = holder.findView(R.id.tv_msg_time);
            tvTime.setText(DateTimeUtil.getTimeStringDisplay(sendTime));

        }
    }

    /**
     * 用户点击头像事件
     */
    final class UserClickListener implements View.OnClickListener {
        /**
         * The item bound when this listener was made. Clicks always refer to that item.
         */
        private MsgBox msgBox;

        public UserClickListener(MsgBox msgBox) {
            this.msgBox = msgBox;
        }

        @Override
        public void onClick(View v) {
            // Ids are compared as strings. The current user id defaults to 0 when none is stored.
            final String guid = String.valueOf(msgBox.getSendUserId());
            final String currentUserId = String.valueOf(PreferencesTools.getInstance().getLong("currentUserId", 0L));
            if (guid.equals(currentUserId)) {
                return;
            }
            // A sender id of "10000" opens no detail screen either.
            if ("10000".equals(guid)) {
                return;
            }
            Intent intent = new Intent(MyApplication.getInstance(), UserDetailActivity.class);
            intent.putExtra("guid", guid);
            intent.putExtra("from", "privateMsgActivity");
            // NEW_TASK is required because the activity is started from the application context.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            MyApplication.getInstance().startActivity(intent);
        }
    }

    /**
     * 操作对象差异比较回调
     */
    public static final DiffUtil.ItemCallback<MsgBox> DIFF_CALLBACK = new DiffUtil.ItemCallback<MsgBox>() {
        @Override
        public boolean areItemsTheSame(MsgBox oldUser, MsgBox newUser) {
            // Rows match by sender id alone, so two messages from the same sender count as the
            // same item.
            final boolean isTheSame = oldUser.getSendUserId() == newUser.getSendUserId();
            if (ILogger.DEBUG) {
                ILogger.d("PraiseMeActivity areItemsTheSame " + isTheSame + ", oldUser " + oldUser.getSendUserName() + ", newUser " + newUser.getSendUserName());
            }
            return isTheSame;
        }

        @Override
        public boolean areContentsTheSame(MsgBox oldUser, MsgBox newUser) {
            // Only the count, online flag and content are compared. A change in name, icon, city
            // or time alone does not rebind the row.
            final boolean isTheSame = oldUser.getCount() == newUser.getCount() && oldUser.getIsOnline() == newUser.getIsOnline() && TextUtils.equals(oldUser.getContent(), newUser.getContent());
            if (ILogger.DEBUG) {
                ILogger.d("PraiseMeActivity areContentsTheSame " + isTheSame + ", oldUser " + oldUser.getSendUserName() + ", newUser " + newUser.getSendUserName());
            }
            return isTheSame;
        }
    };

    @Override
    public void onCurrentListChanged(PagedList currentList) {
        // Only adds a debug log after the base class has handled the new list.
        super.onCurrentListChanged(currentList);
        if (ILogger.DEBUG) {
            ILogger.e("PraiseMeActivity onCurrentListChanged " + currentList);
        }
    }

    private void onPraiseClick(BaseViewHolder holder, MsgBox userClicked, View view) {
        // The event carries the item index, then the sender id as a string, the name
        // and the icon, and is posted under "clickPraise".
        final PraiseClickEvent userClickInfo = new PraiseClickEvent(getPosition(holder), String.valueOf(userClicked.getSendUserId()), userClicked.getSendUserName(), userClicked.getSendUserIcon());
        EventUtils.getInstance().postEvent("clickPraise", userClickInfo);
    }
}
