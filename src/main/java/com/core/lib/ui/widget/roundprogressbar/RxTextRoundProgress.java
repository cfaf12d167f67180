/*
 * Draws a faint full ring and, over it, an arc of progress percent that starts at the top, goes
 * clockwise and has round caps, with the text centred inside. The ring fits the largest centred
 * square. The colour and size changes clear the sweep gradient so that onDraw rebuilds it for the
 * current centre.
 */
package com.core.lib.ui.widget.roundprogressbar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.SweepGradient;
import android.util.AttributeSet;
import android.view.View;

/**
 * A ring filled clockwise from the top to progress (0..100) in a sweep of the given colours, with
 * a text in its middle.
 */
public class RxTextRoundProgress extends View {
    private static final int MAX = 100;

    private final Paint trackPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint progressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF ring = new RectF();
    private int[] colors = {Color.WHITE, Color.WHITE};
    private String text = "";
    private int progress;

    public RxTextRoundProgress(Context context) {
        this(context, null);
    }

    public RxTextRoundProgress(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = context.getResources().getDisplayMetrics().density;
        trackPaint.setStyle(Paint.Style.STROKE);
        trackPaint.setStrokeWidth(4 * density);
        trackPaint.setColor(0x33FFFFFF);
        progressPaint.setStyle(Paint.Style.STROKE);
        progressPaint.setStrokeWidth(4 * density);
        progressPaint.setStrokeCap(Paint.Cap.ROUND);
        textPaint.setColor(Color.WHITE);
        textPaint.setTextSize(14 * density);
        textPaint.setTextAlign(Paint.Align.CENTER);
    }

    /** Colours of the filled part, from its start at the top round to its end. */
    public void setProgressBgColors(int[] colors) {
        this.colors = colors;
        // Clearing the shader makes the next onDraw build a gradient from these colours.
        progressPaint.setShader(null);
        invalidate();
    }

    public void setProgressText(String text) {
        this.text = text;
        invalidate();
    }

    /** Clamped to 0..100. */
    public void setProgress(int progress) {
        // For example, 130 becomes 100 and -5 becomes 0.
        this.progress = Math.max(0, Math.min(MAX, progress));
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The oval is inset by half the stroke width, so the stroke stays inside the square.
        float half = progressPaint.getStrokeWidth() / 2;
        float size = Math.min(getWidth(), getHeight());
        float left = (getWidth() - size) / 2;
        float top = (getHeight() - size) / 2;
        ring.set(left + half, top + half, left + size - half, top + size - half);
        canvas.drawOval(ring, trackPaint);
        // With two or more colours a sweep gradient is built once and kept; one colour sets a
        // plain colour. With an empty array neither branch runs, and the paint keeps what it had.
        if (progressPaint.getShader() == null && colors.length > 1) {
            progressPaint.setShader(new SweepGradient(ring.centerX(), ring.centerY(), colors, null));
        } else if (colors.length == 1) {
            progressPaint.setColor(colors[0]);
        }
        canvas.save();
        // The gradient and the arc both start at the 3 o'clock position, so rotating by -90 moves
        // their start to the top.
        canvas.rotate(-90, ring.centerX(), ring.centerY());
        // Progress 25 sweeps 90 degrees, filling the quarter from the top to the right.
        canvas.drawArc(ring, 0, 360F * progress / MAX, false, progressPaint);
        canvas.restore();
        // Moving the baseline by half of ascent plus descent centres the glyphs vertically on the
        // ring's centre.
        float baseline = ring.centerY() - (textPaint.descent() + textPaint.ascent()) / 2;
        canvas.drawText(text, ring.centerX(), baseline, textPaint);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // The ring's centre moves with the size, so the gradient is rebuilt on the next draw.
        progressPaint.setShader(null);
    }
}
