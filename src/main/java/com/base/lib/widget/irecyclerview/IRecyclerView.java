package com.base.lib.widget.irecyclerview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.recyclerview.widget.ConcatAdapter;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * RecyclerView whose adapter is shown after two header rows: row 0 the refresh header (a progress
 * bar while refreshing, empty otherwise), row 1 the header container. A footer row after the
 * items shows a progress bar while load-more is enabled. Item positions of the whole list are
 * therefore the adapter's positions + 2.
 */
public class IRecyclerView extends RecyclerView {
    public static final int LAYOUT_LINEAR = 0;
    public static final int LAYOUT_GRID = 1;

    private final Row refreshHeader = new Row(true);
    private final Row headerContainer = new Row(false);
    private final Row loadMoreFooter = new Row(true);
    private RecyclerView.Adapter<? extends ViewHolder> adapter;

    public IRecyclerView(Context context) {
        this(context, null);
    }

    public IRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** LAYOUT_LINEAR (vertical list) or LAYOUT_GRID with one column. */
    public void setLayoutManagerType(int type) {
        configureLayout(type, 1);
    }

    /** LAYOUT_LINEAR (vertical list) or LAYOUT_GRID with span columns; header and footer rows span all. */
    public void configureLayout(int type, int span) {
        if (type == LAYOUT_GRID) {
            GridLayoutManager grid = new GridLayoutManager(getContext(), span);
            grid.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    return isItem(position) ? 1 : span;
                }
            });
            setLayoutManager(grid);
        } else {
            setLayoutManager(new LinearLayoutManager(getContext()));
        }
    }

    /** Shows the wrapped adapter's items after the two header rows. */
    public void setIAdapter(RecyclerView.Adapter<? extends ViewHolder> adapter) {
        if (getLayoutManager() == null) {
            setLayoutManager(new LinearLayoutManager(getContext()));
        }
        this.adapter = adapter;
        setAdapter(new ConcatAdapter(refreshHeader, headerContainer, adapter, loadMoreFooter));
    }

    public void setRefreshing(boolean refreshing) {
        refreshHeader.setShown(refreshing);
    }

    public void setLoadMoreEnabled(boolean enabled) {
        loadMoreFooter.setShown(enabled);
    }

    private boolean isItem(int position) {
        return adapter != null && position >= 2 && position < 2 + adapter.getItemCount();
    }

    /** A one-row adapter: an empty container, or a centred progress bar shown on demand (0 high otherwise). */
    private static final class Row extends RecyclerView.Adapter<ViewHolder> {
        private final boolean progress;
        private boolean shown;

        Row(boolean progress) {
            this.progress = progress;
            this.shown = !progress;
        }

        void setShown(boolean shown) {
            if (this.shown != shown) {
                this.shown = shown;
                notifyItemChanged(0);
            }
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            ViewGroup row;
            if (progress) {
                row = new FrameLayout(parent.getContext());
                ProgressBar bar = new ProgressBar(parent.getContext());
                row.addView(bar, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT, android.view.Gravity.CENTER));
            } else {
                row = new LinearLayout(parent.getContext());
                ((LinearLayout) row).setOrientation(LinearLayout.VERTICAL);
            }
            row.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
            return new ViewHolder(row) {
            };
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, int position) {
            ViewGroup.LayoutParams params = holder.itemView.getLayoutParams();
            params.height = shown ? ViewGroup.LayoutParams.WRAP_CONTENT : 0;
            holder.itemView.setLayoutParams(params);
            holder.itemView.setVisibility(shown ? View.VISIBLE : View.INVISIBLE);
        }

        @Override
        public int getItemCount() {
            return 1;
        }
    }
}
