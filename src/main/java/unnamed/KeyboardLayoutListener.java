/*
 * Watches each layout pass of a view's window and calls the callback when the visible height
 * shrinks by more than 200 pixels, keeping the last height in KeyboardHeightHelper's static field,
 * shared by every instance.
 */
package unnamed;

import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;

public final class KeyboardLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
        final KeyboardHeightHelper.KeyboardCallback callback;
         final View view;

        public KeyboardLayoutListener(View view, KeyboardHeightHelper.KeyboardCallback callback) {
            this.view=view;
            this.callback=callback;
        }

        @Override
        final public void onGlobalLayout() {
            Rect rect = new Rect();
            this.view.getWindowVisibleDisplayFrame(rect);
            int height = rect.height();
            // Zero means no baseline yet, so the first pass only records it.
            if (KeyboardHeightHelper.visibleHeight == 0) {
                KeyboardHeightHelper.visibleHeight = height;
                return;
            }
            if (KeyboardHeightHelper.visibleHeight == height)
                return;
            // 可见高度缩小超过200像素视为软键盘弹出
            if (KeyboardHeightHelper.visibleHeight - height > 200) {
                this.callback.onKeyboardShown();
                KeyboardHeightHelper.visibleHeight = height;
                return;
            }
            // Smaller drops and growth, such as 1100 back to 1900 when the keyboard closes, only
            // update the baseline.
            KeyboardHeightHelper.visibleHeight = height;
        }
    }
