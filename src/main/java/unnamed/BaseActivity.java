package unnamed;

import android.content.Context;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.WindowManager;

import androidx.fragment.app.FragmentActivity;

import org.greenrobot.eventbus.EventBus;

/**
 * Base screen: registered with EventBus while it exists, screenshots blocked unless
 * isScreenshotEnabled(), and a swipe to the right from the left edge goes back while
 * isBackSwipeEnabled().
 */
public abstract class BaseActivity extends FragmentActivity {
    /** Width of the left edge where a back swipe starts, in dp. */
    private static final int BACK_SWIPE_EDGE_DP = 20;

    protected Context context;
    private float swipeStartX = -1;
    private float swipeStartY;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        if (!isScreenshotEnabled()) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_SECURE);
        }
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    public boolean isBackSwipeEnabled() {
        return true;
    }

    public boolean isScreenshotEnabled() {
        return true;
    }

    /** A swipe that starts at the left edge and ends more than a third of the width to the right goes back. */
    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        if (isBackSwipeEnabled()) {
            if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
                float edge = BACK_SWIPE_EDGE_DP * getResources().getDisplayMetrics().density;
                swipeStartX = event.getX() <= edge ? event.getX() : -1;
                swipeStartY = event.getY();
            } else if (event.getActionMasked() == MotionEvent.ACTION_UP && swipeStartX >= 0) {
                float dx = event.getX() - swipeStartX;
                float dy = Math.abs(event.getY() - swipeStartY);
                swipeStartX = -1;
                if (dx > getWindow().getDecorView().getWidth() / 3f && dy < dx) {
                    onBackPressed();
                    return true;
                }
            }
        }
        return super.dispatchTouchEvent(event);
    }
}
