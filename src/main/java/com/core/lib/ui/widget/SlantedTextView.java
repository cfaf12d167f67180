/*
 * Draws an orange band across the top-left corner of the largest square that fits the view, and
 * writes text along it when text is non-empty. The path and both paints are created once and
 * reused by every draw, and the path is rebuilt each time from the current size.
 */
package com.core.lib.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

/**
 * A badge across the top-left corner: a slanted band with text written along it. Set text, then
 * invalidate.
 */
public class SlantedTextView extends View {
    public String text = "";
    private final Paint bandPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path band = new Path();

    public SlantedTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        bandPaint.setColor(0xFFFF6100);
        textPaint.setColor(Color.WHITE);
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setTextSize(10 * getResources().getDisplayMetrics().scaledDensity);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float size = Math.min(getWidth(), getHeight());
        // With a 90 px square, bandWidth is 30 and the band's corners are (0,60), (60,0), (90,0)
        // and (0,90).
        float bandWidth = size / 3;
        // The band runs from the left edge to the top edge, bandWidth thick.
        band.reset();
        band.moveTo(0, size - bandWidth);
        band.lineTo(size - bandWidth, 0);
        band.lineTo(size, 0);
        band.lineTo(0, size);
        band.close();
        canvas.drawPath(band, bandPaint);
        if (text != null && !text.isEmpty()) {
            float center = size / 2 + bandWidth / 4;
            canvas.save();
            // Rotating -45 degrees about a point on the diagonal turns the text to run the same
            // way as the band, from lower left to upper right.
            canvas.rotate(-45, center, center);
            canvas.drawText(text, center, center - (textPaint.descent() + textPaint.ascent()) / 2 - bandWidth / 4, textPaint);
            canvas.restore();
        }
    }
}
