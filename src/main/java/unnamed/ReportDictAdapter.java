/*
 * Binds Dict entries into report options, showing each entry's name. When reportCallback is set,
 * every bind passes it that row's text view, so the callback runs at bind time, once per bound
 * row.
 */
package unnamed;

import android.content.Context;
import android.widget.TextView;

import com.core.lib.http.model.Dict;

public final class ReportDictAdapter extends BaseRecyclerAdapter {
    public ReportDictAdapter.ReportCallback reportCallback;

    public ReportDictAdapter(Context context, int layoutId) {
        super(context, layoutId);
    }

    @Override
    public final void bindItem(BaseViewHolder holder, Object item) {
        Dict dict = (Dict) item;
        TextView reportView = (TextView) holder.findView(R.id.tv_dialog_report);
        reportView.setText(dict.getName());
        if (this.reportCallback != null) {
            this.reportCallback.onReportClick(reportView);
        }

    }

    public interface ReportCallback {
        void onReportClick(TextView reportView);
    }
}
