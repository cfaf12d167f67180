/*
 * Holds the settings for a toast-like message view placed directly in a window through the
 * WindowManager, with defaults for gravity, text and duration. hideRunnable takes the view down
 * again: it drops its own pending posts from the handler, removes the view and clears both
 * references.
 */
package unnamed;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

public final class CustomToast {
    public final Context context;
    public  View view;
    public final WindowManager windowManager;
    public  Drawable background;
    public int gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
    public float textSize = 14.0F;
    public int textColor = Color.WHITE;
    public CharSequence message;
    public long duration = 2000L;
    public TextView messageView;
    public int xOffset = 0;
    /**
     * Read from a dimension resource in the constructor, in pixels.
     */
    public int yOffset;
    public Handler handler;
    public final Runnable hideRunnable = new Runnable() {
        @Override
        public final void run() {
            CustomToast customToast = CustomToast.this;
            if (customToast.handler != null) {
                // Removing its own callbacks first keeps a second posted copy from running after
                // the view is gone.
                customToast.handler.removeCallbacks(customToast.hideRunnable);
                customToast.handler = null;
            }

            if (customToast.view != null && customToast.windowManager != null) {
                try {
                    customToast.windowManager.removeView(customToast.view);
                } catch (Exception ignored) {
                }

                // Nulling the view makes a repeated run a no-op.
                customToast.view = null;
            }

        }
    };

    public CustomToast(Context context) {
        this.context = context;
        this.yOffset = this.context.getResources().getDimensionPixelSize(R.dimen.toast_y_offset);
        // The application context keeps the manager independent of any activity.
        this.windowManager = (WindowManager) context.getApplicationContext().getSystemService(Context.WINDOW_SERVICE);
        this.background = this.context.getResources().getDrawable(R.drawable.toast_bg);
    }
}
