/*
 * Draws a horizontal track with two draggable thumbs and reports the range between them. The
 * thumbs are RangeSeekBarIndicator objects whose progress is a fraction of the track width.
 * onSizeChanged lays out the track and places both thumbs, and onDraw paints the default-colored
 * track, then the colored stretch between the thumbs, then the thumbs. onTouchEvent picks a thumb
 * on down, moves it on move and lets it go on up or cancel. The track geometry getters return
 * fields set in onSizeChanged, so they are zero until the first layout. getRangeSeekBarState turns
 * the thumbs' current values into two reused state objects.
 */
package com.core.lib.ui.widget.seekBar;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.core.lib.R;

import unnamed.RangeSeekBarIndicator;
import unnamed.RangeSeekBarState;
import unnamed.SeekBarUtils;

/**
 * A track between rsb_min and rsb_max with two thumbs (RangeSeekBarIndicator) that pick a range.
 * Dragging a thumb moves it along the track; it cannot pass the other one.
 */
public class RangeSeekBar extends View {

    private final RangeSeekBarIndicator leftIndicator;
    private final RangeSeekBarIndicator rightIndicator;
    /**
     * Reused on every getRangeSeekBarState call, so a caller holding the array sees its contents
     * overwritten by the next call.
     */
    private final RangeSeekBarState[] states = {new RangeSeekBarState(), new RangeSeekBarState()};
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float minProgress;
    private final float maxProgress;
    private final int progressHeight;
    private final int progressColor;
    private final int progressDefaultColor;

    private int progressLeft;
    private int progressTop;
    private int progressWidth;
    private int progressPaddingRight;
    /**
     * The thumb being dragged from ACTION_DOWN until ACTION_UP or ACTION_CANCEL; null when no drag
     * is in progress, which makes ACTION_MOVE do nothing.
     */
    private RangeSeekBarIndicator touched;

    public RangeSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.RangeSeekBar);
        minProgress = array.getFloat(R.styleable.RangeSeekBar_rsb_min, 0);
        maxProgress = array.getFloat(R.styleable.RangeSeekBar_rsb_max, 100);
        progressHeight = (int) array.getDimension(R.styleable.RangeSeekBar_rsb_progress_height, SeekBarUtils.dp2px(context, 2));
        progressColor = array.getColor(R.styleable.RangeSeekBar_rsb_progress_color, ContextCompat.getColor(context, R.color.colorAccent));
        progressDefaultColor = array.getColor(R.styleable.RangeSeekBar_rsb_progress_default_color, Color.LTGRAY);
        array.recycle();
        leftIndicator = new RangeSeekBarIndicator(this, attrs, true);
        rightIndicator = new RangeSeekBarIndicator(this, attrs, false);
        // Progress is a fraction of the track width, so 1 puts the right thumb at the right end of
        // the track.
        rightIndicator.setProgress(1);
        // Mode 3 shows the bubbles from the start; the others wait for a touch.
        if (leftIndicator.showMode == 3) {
            leftIndicator.setIndicatorVisible(true);
            rightIndicator.setIndicatorVisible(true);
        }
    }

    public float getMinProgress() {
        return minProgress;
    }

    public float getMaxProgress() {
        return maxProgress;
    }

    public int getProgressWidth() {
        return progressWidth;
    }

    public int getProgressLeft() {
        return progressLeft;
    }

    public int getProgressPaddingRight() {
        return progressPaddingRight;
    }

    public int getProgressTop() {
        return progressTop;
    }

    public int getProgressHeight() {
        return progressHeight;
    }

    /**
     * The two ends of the range: [0] the left thumb, [1] the right one.
     */
    public RangeSeekBarState[] getRangeSeekBarState() {
        fillState(states[0], leftIndicator.getCurrentValue());
        fillState(states[1], rightIndicator.getCurrentValue());
        return states;
    }

    private void fillState(RangeSeekBarState state, float value) {
        state.value = value;
        // Rounded to the nearest whole number, e.g. 42.6 gives "43" and 42.4 gives "42".
        state.indicatorText = String.valueOf(Math.round(value));
        // Compared with <= and >= so a value at or beyond an end counts as that end.
        state.isMin = value <= minProgress;
        state.isMax = value >= maxProgress;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The height fits the indicator's measured height above the thumb, the thumb itself and
        // the vertical padding; the width comes from the measure spec.
        int height = getPaddingTop() + getPaddingBottom() + leftIndicator.getMeasuredHeight() + (int) leftIndicator.getThumbHeightScaled();
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // The track is inset by half a thumb on each side so a thumb centred on either end stays
        // inside the view; with width 400, no padding and a 40 px thumb, the track starts at 20
        // and is 360 wide.
        int thumbHalf = (int) (leftIndicator.getThumbWidthScaled() / 2);
        progressLeft = getPaddingLeft() + thumbHalf;
        progressPaddingRight = getPaddingRight() + thumbHalf;
        progressWidth = w - progressLeft - progressPaddingRight;
        int thumbCenterY = getPaddingTop() + leftIndicator.getMeasuredHeight() + (int) (leftIndicator.getThumbHeightScaled() / 2);
        // Centres the track's height on the thumb centre line.
        progressTop = thumbCenterY - progressHeight / 2;
        // Both thumbs get the same origin, the track's left edge and the thumb centre line.
        leftIndicator.setPosition(progressLeft, thumbCenterY);
        rightIndicator.setPosition(progressLeft, thumbCenterY);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        paint.setColor(progressDefaultColor);
        canvas.drawRect(progressLeft, progressTop, progressLeft + progressWidth, progressTop + progressHeight, paint);
        paint.setColor(progressColor);
        // The active stretch runs from the left thumb to the right one, each mapped as
        // progressLeft + progressWidth * progress; with the numbers above and progresses 0.25 and
        // 0.75 it spans 110 to 290.
        canvas.drawRect(progressLeft + progressWidth * leftIndicator.progress, progressTop,
                progressLeft + progressWidth * rightIndicator.progress, progressTop + progressHeight, paint);
        // The thumbs are drawn after the track so they sit on top of it.
        leftIndicator.draw(canvas);
        rightIndicator.draw(canvas);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float x = event.getX();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Thumbs on top of each other at the start: the right one moves, else the left one.
                boolean onRight = rightIndicator.isTouchInside(x, event.getY());
                if (leftIndicator.isTouchInside(x, event.getY()) && !(onRight && rightIndicator.progress <= 0)) {
                    touched = leftIndicator;
                } else if (onRight) {
                    touched = rightIndicator;
                } else {
                    // Neither thumb was hit: returning false declines the gesture, so the rest of
                    // it does not come here.
                    return false;
                }
                touched.forceActiveThumb = true;
                touched.setIndicatorVisible(true);
                if (getParent() != null) {
                    // Keeps a scrolling parent from taking over the drag once a thumb is held.
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                invalidate();
                return true;
            case MotionEvent.ACTION_MOVE:
                // progressWidth is 0 before the first layout, and this check keeps that zero out
                // of the division below.
                if (touched != null && progressWidth > 0) {
                    // Maps x to a track fraction: x 200 with a left edge of 20 and a width of 360
                    // gives 0.5.
                    float progress = (x - progressLeft) / progressWidth;
                    if (touched == leftIndicator) {
                        // Clamped against the other thumb so the left one cannot pass the right
                        // one; the else branch does the same for the right thumb.
                        touched.setProgress(Math.min(progress, rightIndicator.progress));
                    } else {
                        touched.setProgress(Math.max(progress, leftIndicator.progress));
                    }
                    invalidate();
                }
                return touched != null;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (touched != null) {
                    touched.forceActiveThumb = false;
                    touched.setIndicatorVisible(false);
                    touched = null;
                    invalidate();
                }
                // Up and cancel are consumed whether or not a thumb was held.
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }
}
