package unnamed;

import android.content.Context;

/**
 * List adapter with one row layout; rows are filled in bindItem (BaseRecyclerAdapter's shape).
 */
public abstract class BaseItemAdapter<T> extends BaseRecyclerAdapter<T> {

    public BaseItemAdapter(Context context, int layoutId) {
        super(context, layoutId);
    }
}
