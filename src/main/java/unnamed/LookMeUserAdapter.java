/*
 * Binds LookMeUserListResponse items into rows. The response's base user supplies the avatar, the
 * online and VIP badges, the city, the nickname and a summary line, and the response itself
 * supplies the time. One shared CurrentUserUtils instance is taken in the constructor and used
 * only to turn the marriage code into text. A response with no base user leaves the row as it was
 * last bound.
 */
package unnamed;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.base.lib.util.ImgUtils;
import com.base.lib.util.StringUtils;
import com.core.lib.http.model.BaseUserView;
import com.core.lib.http.model.response.LookMeUserListResponse;
import com.core.lib.util.CurrentUserUtils;
import com.core.lib.util.DateTimeUtil;

/**
 * Only bindItem is overridden, and every item must be a LookMeUserListResponse or the cast throws
 * ClassCastException.
 */
public final class LookMeUserAdapter extends BaseRecyclerAdapter {
    private CurrentUserUtils userUtils;

    public LookMeUserAdapter(Context context, int layoutId) {
        super(context, layoutId);
        // Fetched once per adapter so that every bind reuses the same lookup for marriage text.
        this.userUtils = CurrentUserUtils.getInstance(false);
    }

    @Override
    public final void bindItem(BaseViewHolder holder, Object item) {
        LookMeUserListResponse response = (LookMeUserListResponse) item;
        BaseUserView baseUser = response.getBaseUser();
        if (baseUser != null) {
            ImageView avatarView = (ImageView) holder.findView(R.id.iv_msg_avatar);
            String iconUrl = baseUser.getIconUrlMiddle();
            // An empty URL skips loading, so a recycled avatar view keeps the image from its
            // previous bind.
            if (!StringUtils.isEmpty(iconUrl)) {
                ImgUtils.loadCircle(this.context, iconUrl, avatarView);
            }

            int isOnlive = baseUser.getIsOnlive();
            TextView onlineView = (TextView) holder.findView(R.id.iv_msg_user_online);
            int onlineVisibility = View.GONE;
            // Only the value 1 shows the badge; 0 or any other value hides it.
            if (isOnlive == 1) {
                onlineVisibility = View.VISIBLE;
            }

            onlineView.setVisibility(onlineVisibility);
            ImageView vipView = (ImageView) holder.findView(R.id.iv_msg_is_vip);
            int vipVisibility;
            if (baseUser.getVip()) {
                vipVisibility = View.VISIBLE;
            } else {
                vipVisibility = View.GONE;
            }

            vipView.setVisibility(vipVisibility);
            String city = baseUser.getCity();
            TextView cityView = (TextView) holder.findView(R.id.tv_msg_city);
            // Without a city the view is hidden, not cleared, so its old text stays but is not
            // shown.
            if (!StringUtils.isEmpty(city)) {
                cityView.setText(city);
                cityView.setVisibility(View.VISIBLE);
            } else {
                cityView.setVisibility(View.GONE);
            }

            String nickName = baseUser.getNickName();
            ((TextView) holder.findView(R.id.tv_msg_nickname)).setText(nickName);
            // Summary line: age, height and marital status
            StringBuilder builder = new StringBuilder();
            int age = baseUser.getAge();
            // Each " . " separator is added only when an earlier part exists: age 28, height 170
            // and marriage 0 give "28岁 . 170cm", and age 0 with height 170 gives "170cm".
            if (age > 0) {
                builder.append(age);
                builder.append("岁");
            }

            int height = baseUser.getHeight();
            if (height > 0) {
                if (builder.length() > 0) {
                    builder.append(" . ");
                }

                builder.append(height);
                builder.append("cm");
            }

            int marriage = baseUser.getMarriage();
            if (marriage > 0) {
                if (builder.length() > 0) {
                    builder.append(" . ");
                }

                // The marriage code is looked up in category 5 of queryValue, and the returned
                // text is appended as it comes.
                String marriageText = this.userUtils.queryValue(5, marriage);
                builder.append(marriageText);
            }

            // With no parts, the word view is cleared of the text from a previous bind.
            if (builder.length() > 0) {
                ((TextView) holder.findView(R.id.tv_msg_word)).setText(builder);
            } else {
                ((TextView) holder.findView(R.id.tv_msg_word)).setText("");
            }

            String addTime = response.getAddTime();
            TextView timeView = (TextView) holder.findView(R.id.tv_msg_time);
            // The raw addTime string is handed to DateTimeUtil, which produces the display text.
            timeView.setText(DateTimeUtil.getTimeStringDisplay(addTime));
        }

    }
}
