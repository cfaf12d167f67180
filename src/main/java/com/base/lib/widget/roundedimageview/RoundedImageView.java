/*
 * Clips everything ImageView draws to a rounded rectangle the size of the view. The corner radius
 * is read once from riv_corner_radius when the view is built.
 */
package com.base.lib.widget.roundedimageview;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.core.lib.R;

/**
 * ImageView whose image is clipped to a rounded rectangle (attribute riv_corner_radius, 0 = square
 * corners).
 */
public class RoundedImageView extends ImageView {
    /**
     * Both objects are reused on every draw so onDraw allocates nothing. The path is rebuilt each
     * time because the view's size can change between draws.
     */
    private final Path clip = new Path();
    private final RectF bounds = new RectF();
    private final float cornerRadius;

    public RoundedImageView(Context context) {
        // With null attributes, obtainStyledAttributes supplies only defaults, so the radius
        // becomes 0.
        this(context, null);
    }

    public RoundedImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.RoundedImageView);
        // Resolved to pixels. It falls back to 0 when the attribute is absent, which gives square
        // corners.
        cornerRadius = a.getDimension(R.styleable.RoundedImageView_riv_corner_radius, 0);
        a.recycle();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        bounds.set(0, 0, getWidth(), getHeight());
        clip.reset();
        clip.addRoundRect(bounds, cornerRadius, cornerRadius, Path.Direction.CW);
        // The save/restore pair limits the clip to super.onDraw, so drawing that follows is not
        // cut.
        canvas.save();
        canvas.clipPath(clip);
        super.onDraw(canvas);
        canvas.restore();
    }
}
