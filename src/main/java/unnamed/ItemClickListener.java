/*
 * Row click callback; the adapters pass a null item when the position is out of range.
 */
package unnamed;

import android.view.View;
import android.view.ViewGroup;

public interface ItemClickListener<T> {
    void onItemClick(ViewGroup parent, View view, T item, int position);
}
