/*
 * Long-click callback without arguments; its result becomes the row's onLongClick return.
 */
package unnamed;

public interface ItemLongClickListener<T> {
    boolean onItemLongClick();
}
