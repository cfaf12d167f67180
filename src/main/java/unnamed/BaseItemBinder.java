package unnamed;

import android.content.Context;

/**
 * List adapter with one row layout whose rows are filled in bindData; notifier.refresh() redraws
 * every row.
 */
public abstract class BaseItemBinder<T> extends BaseRecyclerAdapter<T> {
    public final Notifier notifier = new Notifier();

    public BaseItemBinder(Context context, int layoutId) {
        super(context, layoutId);
    }

    public abstract void bindData(BaseViewHolder holder, T data);

    @Override
    public final void bindItem(BaseViewHolder holder, T item) {
        bindData(holder, item);
    }

    public final class Notifier {
        public void refresh() {
            notifyDataSetChanged();
        }
    }
}
