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
 * A round vessel half filled with water whose surface is a sine wave: setWaveShiftRatio (0..1,
 * animated as "waveShiftRatio") moves the wave by that share of its length, setWaveColor gives
 * the water a top-to-bottom gradient, setBorder rings the circle.
 */
public class WaveView extends View {
    private static final float WATER_LEVEL = 0.5F;
    private static final float AMPLITUDE = 0.05F;

    private final Paint wavePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path wave = new Path();
    private final Path circle = new Path();
    private int startColor;
    private int endColor;
    private float waveShiftRatio;
    private boolean showWave;

    public WaveView(Context context) {
        this(context, null);
    }

    public WaveView(Context context, AttributeSet attrs) {
        super(context, attrs);
        borderPaint.setStyle(Paint.Style.STROKE);
    }

    public void setWaveColor(int startColor, int endColor) {
        this.startColor = startColor;
        this.endColor = endColor;
        wavePaint.setShader(null);
        invalidate();
    }

    /** A width of 0 draws no border. */
    public void setBorder(int width, int color) {
        borderPaint.setStrokeWidth(width);
        borderPaint.setColor(color);
        invalidate();
    }

    public void setShowWave(boolean showWave) {
        this.showWave = showWave;
        invalidate();
    }

    public void setWaveShiftRatio(float waveShiftRatio) {
        this.waveShiftRatio = waveShiftRatio;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int width = getWidth();
        int height = getHeight();
        if (width == 0 || height == 0) {
            return;
        }
        float cx = width / 2F;
        float cy = height / 2F;
        float radius = Math.min(cx, cy);
        if (showWave) {
            if (wavePaint.getShader() == null) {
                wavePaint.setShader(new LinearGradient(0, 0, 0, height, startColor, endColor, Shader.TileMode.CLAMP));
            }
            circle.reset();
            circle.addCircle(cx, cy, radius, Path.Direction.CW);
            wave.reset();
            float level = height * (1 - WATER_LEVEL);
            float shift = waveShiftRatio * width;
            wave.moveTo(0, height);
            for (int x = 0; x <= width; x++) {
                double angle = 2 * Math.PI * (x + shift) / width;
                wave.lineTo(x, (float) (level + Math.sin(angle) * AMPLITUDE * height));
            }
            wave.lineTo(width, height);
            wave.close();
            canvas.save();
            canvas.clipPath(circle);
            canvas.drawPath(wave, wavePaint);
            canvas.restore();
        }
        float border = borderPaint.getStrokeWidth();
        if (border > 0) {
            canvas.drawCircle(cx, cy, radius - border / 2, borderPaint);
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        wavePaint.setShader(null);
    }
}
