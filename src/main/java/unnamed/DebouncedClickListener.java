/*
 * Passes a click to onDebouncedClick only when more than 1500 ms have passed since the last
 * forwarded click. Clicks inside that gap go to onRapidClick and do not restart the timer.
 */
package unnamed;

import android.view.View;

public abstract class DebouncedClickListener implements View.OnClickListener {
    private long lastClickTime;
    private long minIntervalMillis = 1000L;

    public DebouncedClickListener() {
        // This overrides the 1000 ms field default. Because lastClickTime starts at 0, the first
        // click is always forwarded.
        minIntervalMillis = 1500L;
    }

    @Override
    public void onClick(View v) {
        long currentTime = System.currentTimeMillis();
        if (currentTime - lastClickTime > minIntervalMillis) {
            onDebouncedClick();
            lastClickTime = currentTime;
        } else {
            onRapidClick();
        }
    }

    protected abstract void onDebouncedClick();

    protected abstract void onRapidClick();
}
