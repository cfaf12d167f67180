/*
 * Calls onReachedEnd when scrolling comes to rest with the adapter's last item as the last
 * attached child; onScrolled does nothing.
 */
package unnamed;

import androidx.recyclerview.widget.RecyclerView;

public abstract class EndlessScrollListener extends RecyclerView.OnScrollListener {

    public EndlessScrollListener() {
    }

    @Override
    public final void onScrolled(RecyclerView recyclerView, int dx, int dy) {
    }

    @Override
    public final void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
        // Example: with 20 items it fires when the last child's adapter position is 19; a
        // RecyclerView without a layout manager throws here.
        boolean shouldLoadMore = layoutManager.getChildCount() > 0 && newState == RecyclerView.SCROLL_STATE_IDLE && recyclerView.getChildAdapterPosition(recyclerView.getChildAt(recyclerView.getChildCount() - 1)) == layoutManager.getItemCount() - 1;
        if (shouldLoadMore) {
            this.onReachedEnd();
        }

    }

    public abstract void onReachedEnd();

}
