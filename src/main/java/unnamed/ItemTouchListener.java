package unnamed;

import android.view.MotionEvent;
import android.view.View;

/**
 * The return value becomes the row's onTouch result. true consumes the touch, so the row's click
 * and long click don't fire.
 */
public interface ItemTouchListener<T> {
    boolean onItemTouch(View view, MotionEvent event, T item, int position);
}
