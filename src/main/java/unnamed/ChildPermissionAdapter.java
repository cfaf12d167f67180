/*
 * Binds a child-account row: circular avatar, nickname, host level label, this month's and today's
 * income, today's two time figures and a cancel-permission button. The button keeps the child id
 * as a view tag. When clicked, postCancelPermission reads that tag and posts a
 * CancelPermissionEvent under the "cancelPermission" key through EventUtils, so the change itself
 * is left to whoever handles that event. A null item leaves the row's views as they were.
 */
package unnamed;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.base.lib.util.EventUtils;
import com.base.lib.util.ImgUtils;
import com.base.lib.util.ResourceHelper;
import com.base.lib.util.StringUtils;
import com.core.lib.http.model.response.GetChildListResponse;

/**
 * 子账号列表-条目适配器，可取消子账号权限
 */
public final class ChildPermissionAdapter extends BaseItemAdapter {
    public ChildPermissionAdapter(Context context, int layoutResId) {
        super(context, layoutResId);
    }

    @Override
    public final void bindItem(BaseViewHolder holder, Object item) {
        final GetChildListResponse child = (GetChildListResponse) item;
        ImageView ivUserImg = holder.findView(R.id.iv_user_img);
        TextView tvUserName = holder.findView(R.id.tv_user_name);
        TextView tvMonthIncome = holder.findView(R.id.tv_month_income);
        ImageView ivHostLabel = holder.findView(R.id.iv_host_label);
        TextView btnCancelPermission = holder.findView(R.id.btn_cancel_permission);

        TextView tvTodayIncome = holder.findView(R.id.tv_today_income);
        TextView tvTodayOrdTime = holder.findView(R.id.tv_today_ord_time);
        TextView tvTodayExcTime = holder.findView(R.id.tv_today_exc_time);
        if (child != null) {
            ImgUtils.loadCircle(context, child.getIcon(), ivUserImg);
            tvUserName.setText(child.getNickName());
            //月总收入
            double childIncMonth = child.getChildIncMonth();
            // Positive income is shown through String.valueOf, so 12.5 appears as "12.5", not
            // "12.50". Zero or a negative value shows the literal "0.00".
            tvMonthIncome.setText(ResourceHelper.getString(context, R.string.str_month_income_format, childIncMonth > 0 ? String.valueOf(childIncMonth) : "0.00"));

            // A resource id of 0 means no label for this gender and host type. INVISIBLE keeps the
            // label's space, so the layout does not shift.
            int levelLabelResId = LevelIconUtils.getLevelLabelResId(context, child.getGender(), child.getHostType());
            if (levelLabelResId != 0) {
                ivHostLabel.setImageResource(levelLabelResId);
                ivHostLabel.setVisibility(View.VISIBLE);
            } else {
                ivHostLabel.setVisibility(View.INVISIBLE);
            }
            // postCancelPermission reads this tag back and posts an event only when the tag is a
            // Long.
            btnCancelPermission.setTag(R.id.tab_mode_obj, child.getChildId());
            btnCancelPermission.setOnClickListener(view -> postCancelPermission(view));
            btnCancelPermission.setVisibility(View.VISIBLE);
            //今日总收入
            double childIncToday = child.getChildIncToday();
            tvTodayIncome.setText(ResourceHelper.getString(context, R.string.str_today_income_format, childIncToday > 0 ? String.valueOf(childIncToday) : "0.00"));
            //子今日总接入时间
            String childTimeOrdToday = child.getChildTimeOrdToday();
            // An empty time string falls back to "00:00:00", as the exchange time below does.
            tvTodayOrdTime.setText(ResourceHelper.getString(context, R.string.str_today_ord_time_format, StringUtils.isEmpty(childTimeOrdToday) ? "00:00:00" : childTimeOrdToday));
            //子今日总服务时长
            String childTimeExcToday = child.getChildTimeExcToday();
            tvTodayExcTime.setText(ResourceHelper.getString(context, R.string.str_today_exc_time_format, StringUtils.isEmpty(childTimeExcToday) ? "00:00:00" : childTimeExcToday));
        }
    }

    /**
     * Static, because all it needs is carried on the clicked view.
     */
    private static void postCancelPermission(View view) {
        final Object childIdTag = view.getTag(R.id.tab_mode_obj);
        // A missing tag, or a tag of another type, posts nothing.
        if (childIdTag instanceof Long) {
            final long childId = (long) childIdTag;
            EventUtils.getInstance().postEvent("cancelPermission", new CancelPermissionEvent(childId));
        }
    }

}
