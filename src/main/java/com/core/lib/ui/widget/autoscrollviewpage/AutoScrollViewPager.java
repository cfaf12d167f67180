/*
 * Runs a repeating task on the main thread that moves the pager one page forward, wrapping to the
 * first page. It can also swap ViewPager's private scroller, through reflection, for one whose
 * animations last factor times longer. startAutoScroll and stopAutoScroll post and remove the
 * task; detaching removes it but leaves isAutoScroll as it was.
 */
package com.core.lib.ui.widget.autoscrollviewpage;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.animation.Interpolator;
import android.widget.Scroller;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import java.lang.reflect.Field;

/**
 * ViewPager that moves to the next page every interval while auto-scroll runs, wrapping from the
 * last page to the first; the page change animation lasts durationFactor times its usual length.
 */
public class AutoScrollViewPager extends ViewPager {
    private static final long DEFAULT_INTERVAL = 1500L;

    /** True between startAutoScroll and stopAutoScroll. */
    public boolean isAutoScroll;

    private long interval = DEFAULT_INTERVAL;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private DurationScroller scroller;
    /**
     * The task reposts itself even when there are fewer than two pages, so the loop keeps running
     * until it is removed. With 3 pages and page 2 current, it moves to page 0.
     */
    private final Runnable scrollTask = new Runnable() {
        @Override
        public void run() {
            PagerAdapter adapter = getAdapter();
            int count = adapter == null ? 0 : adapter.getCount();
            if (count > 1) {
                setCurrentItem((getCurrentItem() + 1) % count, true);
            }
            handler.postDelayed(this, interval);
        }
    };

    public AutoScrollViewPager(Context context) {
        super(context);
    }

    public AutoScrollViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setInterval(long interval) {
        this.interval = interval;
    }

    /** Stretches the animated page change by factor; ViewPager keeps its scroller private. */
    public void setAutoScrollDurationFactor(double factor) {
        // The scroller is swapped in only once. It reuses ViewPager's own interpolator, so only
        // the length of the motion changes. If reflection fails, nothing is stored, the factor is
        // not applied, and the next call tries again.
        if (scroller == null) {
            try {
                Field scrollerField = ViewPager.class.getDeclaredField("mScroller");
                scrollerField.setAccessible(true);
                Field interpolatorField = ViewPager.class.getDeclaredField("sInterpolator");
                interpolatorField.setAccessible(true);
                scroller = new DurationScroller(getContext(), (Interpolator) interpolatorField.get(null));
                scrollerField.set(this, scroller);
            } catch (ReflectiveOperationException e) {
                return;
            }
        }
        scroller.factor = factor;
    }

    public void startAutoScroll() {
        isAutoScroll = true;
        // Removing the task before posting keeps repeated start calls from running several loops
        // at once.
        handler.removeCallbacks(scrollTask);
        handler.postDelayed(scrollTask, interval);
    }

    public void stopAutoScroll() {
        isAutoScroll = false;
        handler.removeCallbacks(scrollTask);
    }

    @Override
    protected void onDetachedFromWindow() {
        handler.removeCallbacks(scrollTask);
        super.onDetachedFromWindow();
    }

    private static final class DurationScroller extends Scroller {
        /**
         * At 1, animation lengths stay as ViewPager asks for them.
         */
        double factor = 1;

        DurationScroller(Context context, Interpolator interpolator) {
            super(context, interpolator);
        }

        @Override
        public void startScroll(int startX, int startY, int dx, int dy, int duration) {
            // A 600 ms scroll with factor 2.5 lasts 1500 ms; the cast drops any fraction.
            super.startScroll(startX, startY, dx, dy, (int) (duration * factor));
        }
    }
}
