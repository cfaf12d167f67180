/*
 * A single callback that takes no arguments and returns nothing.
 */
package unnamed;

public interface LoadMoreListener {
    void onLoadMore();
}
