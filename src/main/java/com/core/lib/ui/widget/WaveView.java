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
 * A round view half filled with a wave that runs sideways as waveShiftRatio goes from 0 to 1
 * (one wavelength), inside an optional border ring. Nothing is drawn until the wave is shown.
 */
public class WaveView extends View {

    private final Paint wavePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path wavePath = new Path();
    private final Path circlePath = new Path();
    private int waveStartColor = 0x80FFFFFF;
    private int waveEndColor = 0x80FFFFFF;
    private boolean showWave;
    private float waveShiftRatio;

    public WaveView(Context context, AttributeSet attrs) {
        super(context, attrs);
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setStrokeWidth(0);
    }

    /**
     * The wave's colour at its top and at the bottom of the view.
     */
    public void setWaveColor(int startColor, int endColor) {
        waveStartColor = startColor;
        waveEndColor = endColor;
        wavePaint.setShader(null);
        invalidate();
    }

    /**
     * A width of 0 draws no border.
     */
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
        super.onDraw(canvas);
        int size = Math.min(getWidth(), getHeight());
        if (!showWave || size <= 0) {
            return;
        }
        float radius = size / 2f;
        float border = borderPaint.getStrokeWidth();
        float level = size / 2f;
        float amplitude = size / 20f;
        if (wavePaint.getShader() == null) {
            wavePaint.setShader(new LinearGradient(0, level - amplitude, 0, size, waveStartColor, waveEndColor, Shader.TileMode.CLAMP));
        }
        wavePath.reset();
        wavePath.moveTo(0, size);
        for (int x = 0; x <= size; x++) {
            double angle = 2 * Math.PI * (x / (double) size + waveShiftRatio);
            wavePath.lineTo(x, (float) (level + amplitude * Math.sin(angle)));
        }
        wavePath.lineTo(size, size);
        wavePath.close();
        circlePath.reset();
        circlePath.addCircle(radius, radius, radius - border, Path.Direction.CW);
        canvas.save();
        canvas.clipPath(circlePath);
        canvas.drawPath(wavePath, wavePaint);
        canvas.restore();
        if (border > 0) {
            canvas.drawCircle(radius, radius, radius - border / 2f, borderPaint);
        }
    }
}
