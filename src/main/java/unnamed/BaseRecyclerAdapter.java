/*
 * Backs a RecyclerView with a mutable List held in data, one row layout and optional click,
 * long-click and touch listeners. The mutators change data first and then send the narrowest
 * notification they can. They fall back to notifyDataSetChanged when the ranged call throws or
 * when the count gives no usable range. onBindViewHolder wires the listeners each time a row is
 * bound and passes the item to the subclass's bindItem. getCachedImageView keeps a separate map of
 * soft references to image views keyed by their hash code.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.base.lib.logger.ILogger;

import java.lang.ref.SoftReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public abstract class BaseRecyclerAdapter<T> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private BaseViewHolder viewHolder;
    public Context context;

    protected LayoutInflater inflater;
    /**
     * Keyed by the hex string of an ImageView's hashCode; entries are added but never removed.
     */
    private final Map<String, SoftReference<ImageView>> imageCache;
    protected List<T> data;
    public ItemClickListener<T> itemClickListener;
    ItemLongClickListener<T> itemLongClickListener;
    ItemTouchListener<T> itemTouchListener;

    protected int layoutId;
    /**
     * Captured from the first parent given to createItemViewHolder and passed to click callbacks.
     */
    protected ViewGroup parentView;

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        return createItemViewHolder(viewGroup, viewType);
    }

    public BaseRecyclerAdapter(Context context) {
        this.imageCache = new HashMap<>();
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.data = new ArrayList<>();
    }

    public BaseRecyclerAdapter(Context context, int layoutId) {
        this.imageCache = new HashMap<>();
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.layoutId = layoutId;
        this.data = new ArrayList<>();
    }


    public BaseRecyclerAdapter(Context context, List<T> items, int layoutId) {
        this.imageCache = new HashMap<>();
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.layoutId = layoutId;
        // The caller's list is kept as is, not copied, so later mutations here change that list
        // too.
        this.data = items == null ? new ArrayList<>() : items;
        if (ILogger.DEBUG) {
            new StringBuilder()
                    .append("BaseRecyclerAdapter layoutPosition size ")
                    .append(data.size())
                    .append(" mDatas ")
                    .append(data);
        }
    }

    public final void setData(final List<T> items) {
        // Clearing notifies before the new items arrive, so the view first sees an empty list and
        // then one ranged insert from addAll; a null argument leaves the adapter empty.
        if (data != null) {
            data.clear();
            notifyDataSetChanged();
        }
        if (items == null) {
            return;
        }
        addAll(items);
    }

    public final void setItem(final T item, int index) {
        // Out-of-range indices are ignored with no notification.
        if (data != null && index >= 0 && index < data.size()) {
            data.set(index, item);
            try {
                // Index 0 gets a full refresh rather than a single-item change.
                if (index > 0) {
                    notifyItemChanged(index);
                } else {
                    notifyDataSetChanged();
                }
            } catch (Exception e) {
                e.printStackTrace();
                notifyDataSetChanged();
            }
        }
    }

    public final void addFirst(T t) {
        if (data != null) {
            data.add(0, t);
            try {
                // The count already includes the new item, so it is at least 1 here and the ranged
                // insert at 0 is sent.
                int count = getItemCount();
                if (count > 0) {
                    notifyItemRangeInserted(0, 1);
                } else {
                    notifyDataSetChanged();
                }
            } catch (Exception e) {
                e.printStackTrace();
                notifyDataSetChanged();
            }
        }
    }

    public final int addItem(final T item) {
        if (data != null) {
            data.add(item);
            try {
                // Example: three items before the add give a count of 4, so the insert is reported
                // at index 3, which is also the returned index; -1 means data was null.
                int count = getItemCount();
                if (count > 0) {
                    notifyItemRangeInserted(count - 1, 1);
                } else {
                    notifyDataSetChanged();
                }
            } catch (Exception e) {
                e.printStackTrace();
                notifyDataSetChanged();

            }
            return data.size() - 1;
        }
        return -1;
    }

    public final void addAll(List<T> source) {
        if (source == null) {
            return;
        }
        if (data != null) {
            data.addAll(source);
            try {
                // Example: 5 items plus 3 new give count 8, so the range starts at 8 - 3 = 5 with
                // length 3; an empty source falls back to a full refresh.
                int count = getItemCount();
                int size = source.size();
                if (count > 0 && size > 0) {
                    notifyItemRangeInserted(count - size, size);
                } else {
                    notifyDataSetChanged();
                }
            } catch (Exception e) {
                e.printStackTrace();
                notifyDataSetChanged();
            }
        }
    }

    public final void prependAll(List<T> list) {
        if (data != null) {
            // An empty list sends no notification; existing rows shift down by the list's size.
            data.addAll(0, list);
            try {
                int size = list.size();
                if (size > 0) {
                    notifyItemRangeInserted(0, size);
                }
            } catch (Exception e) {
                e.printStackTrace();
                notifyDataSetChanged();
            }
        }
    }

    public final T getItem(int position) {
        // Returns null for a negative or too large position rather than throwing.
        if (position >= 0 && data != null) {
            if (data.size() > position) {
                return data.get(position);
            }
        }
        return null;
    }

    public final void removeAt(int position) {
        // Out-of-range positions are ignored; a valid one sends a one-item ranged removal.
        if (data != null && data.size() > position && position >= 0) {
            data.remove(position);
            notifyItemRangeRemoved(position, 1);
        }
    }

    public final void removeItem(T item) {
        if (item != null && data != null && data.size() > 0) {
            // Removes only the first element equal to item and refreshes everything even when
            // nothing matched; the log shows whether a removal happened.
            boolean del = data.remove(item);
            notifyDataSetChanged();
            ILogger.d("removeData isDel " + del + ", t " + item);
        }
    }

    public final void clear() {
        if (data != null) {
            data.clear();
            notifyDataSetChanged();
        }
    }

    @Override
    public final int getItemCount() {
        return data != null ? data.size() : 0;
    }

    public final List<T> getData() {
        return data;
    }

    protected static int getPosition(RecyclerView.ViewHolder holder) {
        // Unlike BaseListAdapter.getPosition, the layout position is returned unshifted,
        // NO_POSITION included.
        return holder.getLayoutPosition();
    }

    /**
     * Not final, so subclasses can return their own holder; the base version inflates layoutId and
     * keeps the last created holder in viewHolder.
     */
    public BaseViewHolder createItemViewHolder(ViewGroup viewGroup, int viewType) {
        this.viewHolder = BaseViewHolder.create(this.context, viewGroup, this.layoutId);
        if (parentView == null) {
            parentView = viewGroup;
        }
        return this.viewHolder;
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        final BaseViewHolder holder = (BaseViewHolder) viewHolder;
        getItemId(position);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View v) {
                // Read at click time; once the row is gone this is NO_POSITION (-1), the item
                // stays null and the listener still runs.
                int position = holder.getBindingAdapterPosition();
                if (itemClickListener != null) {
                    T item = null;
                    if (position >= 0 && position < data.size()) {
                        item = data.get(position);
                    }
                    itemClickListener.onItemClick(parentView, v, item, position);
                }
            }
        });
        holder.itemView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public final boolean onTouch(View view, MotionEvent motionEvent) {
                if (itemTouchListener != null) {
                    // Consulted only when a touch listener is set; otherwise false lets the click
                    // and long-click handlers see the event.
                    int position = holder.getBindingAdapterPosition();
                    T item = null;
                    if (position >= 0 && position < data.size()) {
                        item = data.get(position);
                    }
                    return itemTouchListener.onItemTouch(view, motionEvent, item, position);
                }

                return false;
            }
        });
        holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public final boolean onLongClick(View v) {
                // Unlike the click and touch handlers, this uses the position captured when the
                // row was bound.
                if (itemLongClickListener != null) {
                    T item = null;
                    if (position >= 0 && position < data.size()) {
                        item = data.get(position);
                    }
                    return itemLongClickListener.onItemLongClick();
                }
                return false;
            }
        });
        // Unlike getItem, this throws when position is outside data, so data must match the count
        // the view was last told.
        T item = data.get(position);
        bindItem(holder, item);
    }

    @Override
    public final void onViewRecycled(RecyclerView.ViewHolder viewHolder) {
        BaseViewHolder holder = (BaseViewHolder) viewHolder;

        // The subclass hook runs before the framework's own recycling step.
        this.onHolderRecycled(holder);
        super.onViewRecycled(viewHolder);

    }

    public void onHolderRecycled(BaseViewHolder holder) {
    }

    public abstract void bindItem(BaseViewHolder holder, T t);

    public final ImageView getCachedImageView(ImageView imageView) {
        if (imageView == null) {
            return null;
        } else {
            // Example: a hashCode of 0x1f3a gives the key "1f3a"; two views with the same hash
            // share one entry, so the first cached view is returned for both.
            String hexString = Integer.toHexString(imageView.hashCode());
            if (ILogger.DEBUG) {
                ILogger.e(this + " getImageView imageView " + imageView + ", Hashcode (HEX)  " + hexString +
                        " containsKey " + this.imageCache.containsKey(hexString) + ", imageCache size " + imageCache.size()
                );
            }

            SoftReference<ImageView> softReference;
            if (this.imageCache.containsKey(hexString)) {
                softReference = this.imageCache.get(hexString);
                // A stored null reference is replaced with one to the passed view.
                if (softReference == null) {
                    softReference = new SoftReference<>(imageView);
                    this.imageCache.put(hexString, softReference);
                    if (ILogger.DEBUG) {
                        ILogger.d(this + " getImageView imageViewSoftReference null imageView Hashcode (HEX)" + hexString + ", imageViewSoftReference.get() " + softReference.get());
                    }
                }
            } else {
                softReference = new SoftReference<>(imageView);
                this.imageCache.put(hexString, softReference);
            }

            if (ILogger.DEBUG) {
                ILogger.w(this + " getImageView imageViewSoftReference.get() " + softReference.get());
            }

            // If the collector has cleared the cached view, get() yields null and so does this
            // method, while the stale entry stays in the map.
            return softReference.get();
        }
    }

}
