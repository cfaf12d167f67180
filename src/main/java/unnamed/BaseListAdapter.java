/*
 * Adapts a paged, diff-checked list to rows inflated from one layout. onCreateViewHolder inflates
 * each row and records the first parent it sees. onBindViewHolder attaches click and long-click
 * handlers and hands the item to the subclass's bindItem. The handlers map the holder's layout
 * position through getPosition, look the item up only when that index is inside the item count,
 * and forward to whichever listener is set.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.paging.PagedListAdapter;
import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Diff-based adapter with a single row layout. As in BaseRecyclerAdapter, positions are read at
 * click time, not bind time.
 */
public abstract class BaseListAdapter<T> extends PagedListAdapter<T, RecyclerView.ViewHolder> {
    protected Context context;
    protected int layoutId;
    protected LayoutInflater inflater;
    public ItemClickListener<T> itemClickListener;
    private BaseViewHolder viewHolder;
    /**
     * Set from the first parent passed to onCreateViewHolder and handed to every click callback as
     * its parent argument.
     */
    protected ViewGroup parentView;
    private ItemLongClickListener<T> itemLongClickListener;

    public BaseListAdapter(Context context, int layoutId, DiffUtil.ItemCallback<T> callback) {
        super(callback);
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.layoutId = layoutId;

    }

    @Override
    public final int getItemCount() {
        int count = 0;
        // An exception from the paged list's count is printed and reported as zero rows.
        try {
            count = super.getItemCount();
        } catch (Exception e) {
            e.printStackTrace();
            return count;
        }
        return count;
    }

    // Positions from 2 on are shifted back by two
    protected static int getPosition(final RecyclerView.ViewHolder holder) {
        // Example: layout position 5 gives 3, while 0 and 1 pass unchanged, so both 0 and 2 give
        // 0; NO_POSITION (-1) stays -1 and is rejected by the dispatchers.
        int layoutPosition = holder.getLayoutPosition();
        int position;
        if (layoutPosition >= 2) {
            position = layoutPosition - 2;
        } else {
            position = layoutPosition;
        }
        return position;
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        final BaseViewHolder holder = (BaseViewHolder) viewHolder;
        this.getItemId(position);
        // Handlers are replaced on every bind, so a recycled holder never keeps the previous row's
        // handlers.
        holder.itemView.setOnClickListener(view -> {
            this.dispatchClick(holder, view);
        });


        holder.itemView.setOnLongClickListener(view -> {
            return this.dispatchLongClick(holder, view);

        });
        // May be null while the paged list still holds placeholders, so bindItem must accept a
        // null item.
        T itemData = getItem(position);
        bindItem(holder, itemData);

    }


    private void dispatchClick(final BaseViewHolder holder, final View view) {
        int position = getPosition(holder);
        T item = null;
        // The listener still runs when the index is past the item count, with a null item.
        if (this.itemClickListener != null && position != -1) {
            if (position >= 0 && position < getItemCount()) {
                item = getItem(position);
            }
            itemClickListener.onItemClick(this.parentView, view, item, position);
        }
    }

    private boolean dispatchLongClick(final BaseViewHolder holder, final View view) {
        int position = getPosition(holder);
        if (this.itemLongClickListener != null && position != -1) {
            T item = null;
            if (position >= 0 && position < getItemCount()) {
                item = getItem(position);
            }
            return itemLongClickListener.onItemLongClick();
        }
        return false;
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        this.viewHolder = BaseViewHolder.create(this.context, parent, this.layoutId);
        if (parentView == null) {
            parentView = parent;
        }
        return this.viewHolder;
    }

    public abstract void bindItem(BaseViewHolder holder, T item);

}
