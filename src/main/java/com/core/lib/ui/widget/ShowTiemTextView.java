package com.core.lib.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * Countdown text: after start() it shows the seconds left followed by suffix ("59s", "58s" …),
 * one step a second from setTime's value, and tells the listener each remaining count down to 0,
 * where it stops by itself.
 */
public class ShowTiemTextView extends TextView {
    /** Written after the number of seconds. */
    public String suffix = "";

    private int time;
    private long remaining;
    private RemainingTimeListener listener;
    private final Runnable tick = this::tick;

    public interface RemainingTimeListener {
        void onRemainingTime(long seconds);
    }

    public ShowTiemTextView(Context context) {
        super(context);
    }

    public ShowTiemTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Seconds the next start() counts down from. */
    public void setTime(int seconds) {
        time = seconds;
    }

    public void setRemainingTimeListener(RemainingTimeListener listener) {
        this.listener = listener;
    }

    public void start() {
        removeCallbacks(tick);
        remaining = time;
        setText(remaining + suffix);
        postDelayed(tick, 1000L);
    }

    public void stop() {
        removeCallbacks(tick);
    }

    private void tick() {
        remaining--;
        setText(remaining + suffix);
        if (remaining > 0) {
            postDelayed(tick, 1000L);
        }
        if (listener != null) {
            listener.onRemainingTime(remaining);
        }
    }
}
