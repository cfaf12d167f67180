/*
 * Shows barrage lines driven by MSG_NEXT messages on the main-thread handler. Each handled message
 * adds one line for the next item in the list, made of a round avatar and one line of white text.
 * The line floats up the view's height while fading out, then removes itself. The message then
 * schedules the next one two seconds later. The owner sets isRunning and sends the first MSG_NEXT;
 * setData resets the order; stopBarrage clears everything.
 */
package com.core.lib.ui.widget.barrageView;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.base.lib.util.ImgUtils;

import java.util.ArrayList;

import unnamed.BarrageItem;

/**
 * Barrage: while isRunning, each MSG_NEXT shows the next item (avatar and text) at the bottom,
 * floats it up and fades it out, and schedules the following one; the items repeat in turn.
 * The owner sets isRunning and sends the first MSG_NEXT to handler; stopBarrage ends the run.
 */
public class BarrageView extends FrameLayout {
    public static final int MSG_NEXT = 1000;
    private static final long INTERVAL_MILLIS = 2000L;
    private static final long FLOAT_MILLIS = 4000L;

    public boolean isRunning;
    public final Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            // A message that arrives while not running, or when there are no items, is dropped
            // without rescheduling, which ends the chain.
            if (msg.what == MSG_NEXT && isRunning && !items.isEmpty()) {
                // The index wraps around the list; with 3 items and next at 4, item 1 is shown.
                showItem(items.get(next % items.size()));
                next++;
                sendEmptyMessageDelayed(MSG_NEXT, INTERVAL_MILLIS);
            }
        }
    };
    private ArrayList<BarrageItem> items = new ArrayList<>();
    private int next;

    public BarrageView(Context context) {
        super(context);
    }

    public BarrageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Replaces the items; the next one shown is the first. */
    public void setData(ArrayList<BarrageItem> items) {
        // The caller's list is kept, not copied, so later changes to it show in the barrage. Null
        // becomes an empty list.
        this.items = items != null ? items : new ArrayList<>();
        next = 0;
    }

    /** Stops the run and clears the lines on screen. */
    public void stopBarrage() {
        isRunning = false;
        handler.removeMessages(MSG_NEXT);
        for (int i = 0; i < getChildCount(); i++) {
            // Cancelled animations do not run their end actions, so removeAllViews is what takes
            // these lines off the screen.
            getChildAt(i).animate().cancel();
        }
        removeAllViews();
    }

    private void showItem(BarrageItem item) {
        float density = getResources().getDisplayMetrics().density;
        int avatarSize = (int) (24 * density);
        int padding = (int) (4 * density);

        LinearLayout line = new LinearLayout(getContext());
        line.setOrientation(LinearLayout.HORIZONTAL);
        line.setGravity(Gravity.CENTER_VERTICAL);
        line.setPadding(padding, padding, padding * 3, padding);
        GradientDrawable background = new GradientDrawable();
        background.setColor(0x66000000);
        // A corner radius of avatarSize is at least half the height of a row up to twice that
        // tall, which rounds the ends fully.
        background.setCornerRadius(avatarSize);
        line.setBackground(background);

        ImageView avatar = new ImageView(getContext());
        line.addView(avatar, new LinearLayout.LayoutParams(avatarSize, avatarSize));
        ImgUtils.loadCircle(getContext(), item.getAvatarUrl(), avatar);
        TextView text = new TextView(getContext());
        text.setText(item.getText());
        text.setTextColor(Color.WHITE);
        text.setTextSize(12);
        text.setSingleLine(true);
        text.setPadding(padding, 0, 0, 0);
        line.addView(text);

        LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
                Gravity.BOTTOM | Gravity.START);
        params.leftMargin = padding * 3;
        addView(line, params);
        // A line moves up by the view's full height in 4 s while a new one starts every 2 s, so
        // about two lines are moving at once.
        line.animate().translationY(-getHeight()).alpha(0f).setDuration(FLOAT_MILLIS)
                .withEndAction(() -> removeView(line));
    }
}
