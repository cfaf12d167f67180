/*
 * Draws, inside the largest top-left square of the view, a sine wave filled below its line and
 * clipped to a circle, plus an optional ring border. The colour setters clear the gradient so that
 * onDraw rebuilds it lazily. The shift setter only redraws when the value changes, so an animation
 * can call it every frame.
 */
package com.core.lib.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.View;

/**
 * A circle half filled with a wave, drawn in a vertical gradient, with an optional border. The
 * wave moves sideways as the shift ratio goes from 0 to 1.
 */
public class WaveView extends View {
    private final Paint wavePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path wave = new Path();
    private final Path circle = new Path();
    private int startColor = 0x66FFFFFF;
    private int endColor = 0x66FFFFFF;
    private boolean showWave;
    private float waveShiftRatio;

    public WaveView(Context context, AttributeSet attrs) {
        super(context, attrs);
        borderPaint.setStyle(Paint.Style.STROKE);
    }

    public void setWaveColor(int startColor, int endColor) {
        this.startColor = startColor;
        this.endColor = endColor;
        // Clearing the shader makes the next onDraw build a new gradient from these colours.
        wavePaint.setShader(null);
        invalidate();
    }

    public void setBorder(int width, int color) {
        borderPaint.setStrokeWidth(width);
        borderPaint.setColor(color);
        invalidate();
    }

    public void setShowWave(boolean showWave) {
        this.showWave = showWave;
        invalidate();
    }

    /** Moves the wave by this part (0 to 1) of the view's width. */
    public void setWaveShiftRatio(float waveShiftRatio) {
        if (this.waveShiftRatio != waveShiftRatio) {
            this.waveShiftRatio = waveShiftRatio;
            invalidate();
        }
    }

    public float getWaveShiftRatio() {
        return waveShiftRatio;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Only the top-left square of this side is used, so a 300 x 200 view draws in 200 x 200.
        float size = Math.min(getWidth(), getHeight());
        if (size <= 0) {
            return;
        }
        float radius = size / 2;
        if (showWave) {
            if (wavePaint.getShader() == null) {
                wavePaint.setShader(new LinearGradient(0, 0, 0, size, startColor, endColor, Shader.TileMode.CLAMP));
            }
            // For size 200: the wave's middle is at y 100, it rises and falls 10 px, and a shift
            // ratio of 0.25 moves it 50 px.
            float level = size / 2;
            float amplitude = size / 20;
            float shift = waveShiftRatio * size;
            wave.reset();
            wave.moveTo(0, size);
            // The angle covers exactly one sine period across the width. Points are 2 px apart,
            // and because x is an int the last one is at or just below size.
            for (int x = 0; x <= size; x += 2) {
                double angle = 2 * Math.PI * (x + shift) / size;
                wave.lineTo(x, level + (float) (amplitude * Math.sin(angle)));
            }
            wave.lineTo(size, size);
            wave.close();
            circle.reset();
            circle.addCircle(radius, radius, radius, Path.Direction.CW);
            canvas.save();
            // Clipping to the circle cuts the wave's square corners off, leaving it inside the
            // round outline.
            canvas.clipPath(circle);
            canvas.drawPath(wave, wavePaint);
            canvas.restore();
        }
        if (borderPaint.getStrokeWidth() > 0) {
            // The radius is reduced by half the stroke so the whole ring stays inside the square;
            // a 4 px border on a 200 px square is drawn at radius 98.
            canvas.drawCircle(radius, radius, radius - borderPaint.getStrokeWidth() / 2, borderPaint);
        }
    }
}
