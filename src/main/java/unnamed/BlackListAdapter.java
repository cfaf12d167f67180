/*
 * Fills one blacklisted-contact row: each item is cast to ContactListResponse, and its avatar,
 * nickname and time go into three views looked up in the row holder.
 */
package unnamed;

import android.content.Context;
import android.widget.ImageView;
import android.widget.TextView;

import com.base.lib.util.ImgUtils;
import com.core.lib.http.model.response.ContactListResponse;
import com.core.lib.util.DateTimeUtil;

public final class BlackListAdapter extends BaseRecyclerAdapter {

  public BlackListAdapter(Context context, int layoutResId) {
    super(context, layoutResId);
  }

  @Override
  public final void bindItem(BaseViewHolder helper, Object item) {
    ContactListResponse resp = (ContactListResponse) item;
    ImageView imageView = helper
        .findView(R.id.iv_black_list_user_img);
    TextView textViewUser = helper
        .findView(R.id.tv_black_list_user_name);
    TextView textViewTime = helper
        .findView(R.id.tv_black_list_time);

    // A null item or a null baseUser leaves the matching views unwritten, so they keep whatever
    // they showed before.
    if (resp != null) {
      if (resp.getBaseUser() != null) {
        ImgUtils.loadCircle(context, resp.getBaseUser().getIconUrl(),
            imageView);
        textViewUser.setText(resp.getBaseUser().getNickName());
      }
      // An addTime of 0 counts as absent; any other value is formatted with a 24-hour pattern.
      if (resp.getAddTime() != 0) {
        textViewTime.setText(DateTimeUtil
            .longToDate(resp.getAddTime(), "yyyy-MM-dd HH:mm:ss"));
      }
    }
  }

}
