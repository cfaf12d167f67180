/*
 * Models one thumb of a two-thumb range seek bar together with the value bubble drawn above it.
 * The constructor reads the RangeSeekBar XML attributes, loads the thumb and bubble bitmaps and
 * fills in default sizes. The owning seek bar calls setPosition to fix the thumb's bounds,
 * setProgress to move it as a 0..1 fraction, and draw and isTouchInside, which both shift those
 * bounds right by progress times the bar's progress width. The bubble text comes from customText,
 * or else from the seek bar's state array, index 0 for the left thumb and 1 for the right.
 */
package unnamed;

import androidx.core.content.ContextCompat;
import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;

import com.core.lib.ui.widget.seekBar.RangeSeekBar;

import java.text.DecimalFormat;

 public  final class RangeSeekBarIndicator {

    /**
     * Copied from thumbWidth and thumbHeight in updateSizes; draw centres the bubble and thumb
     * with these unscaled sizes.
     */
    public int viewThumbWidth;
    public int viewThumbHeight;
    /**
     * Animated back to 0 by startAnimation, which invalidates the seek bar on each frame.
     */
    public float animationValue = 0;
    /**
     * Defaults to 1, which setIndicatorVisible turns into a hidden bubble.
     */
    public int showMode;
    public String textFormat;
    public String customText;
    public int bottom;
    /**
     * Fraction of the bar between 0 and 1, kept in range by setProgress.
     */
    public float progress;
    public RangeSeekBar seekBar;
    public int left;
    public int top;
    /**
     * Selects which entry of the seek bar's state array supplies the bubble text.
     */
    boolean isLeftIndicator;
    /**
     * When true, draw uses the active thumb bitmap even if an inactive one is loaded.
     */
    public boolean forceActiveThumb = false;
    private boolean showIndicator;
    public boolean enabled = true;
    /**
     * Null until setDecimalPattern; once set, the numeric state value is formatted instead of the
     * state's indicatorText.
     */
    DecimalFormat decimalFormat;

    Path arrowPath = new Path();
    Rect textBounds = new Rect();
    Rect indicatorRect = new Rect();
    Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    //thumb
    public int thumbDrawableRes;
    private int thumbInactivatedDrawableRes;
    public int thumbWidth;
    public int thumbHeight;
    public float thumbScaleRatio;


    //indicator
    Bitmap indicatorBitmap;
    private int indicatorMargin;
    private int indicatorArrowSize;
    private int indicatorDrawableRes;
    private int indicatorPaddingLeft;
    private int indicatorPaddingRight;
    private int indicatorPaddingTop;
    private int indicatorPaddingBottom;
    private float indicatorRadius;
    private int indicatorWidth;
    private int indicatorHeight;
    private int indicatorTextSize;
    private int indicatorTextColor;
    private int indicatorBackgroundColor;
    ValueAnimator animator;

    Bitmap activeThumbBitmap;
    Bitmap inactiveThumbBitmap;

    public RangeSeekBarIndicator(RangeSeekBar seekBar, AttributeSet attrs, boolean isLeftIndicator) {
        this.seekBar = seekBar;
        this.isLeftIndicator = isLeftIndicator;
        TypedArray array = this.seekBar.getContext().obtainStyledAttributes(attrs, R.styleable.RangeSeekBar);
        if (array != null) {
            indicatorMargin = (int) array.getDimension(R.styleable.RangeSeekBar_rsb_indicator_margin, 0);
            indicatorDrawableRes = array.getResourceId(R.styleable.RangeSeekBar_rsb_indicator_drawable, 0);
            showMode = array.getInt(R.styleable.RangeSeekBar_rsb_indicator_show_mode, 1);
            // A missing attribute gives -1, which updateSizes replaces with a text-based height;
            // match_parent is also -1 and is treated the same way.
            indicatorHeight = array.getLayoutDimension(R.styleable.RangeSeekBar_rsb_indicator_height, -1);
            indicatorWidth = array.getLayoutDimension(R.styleable.RangeSeekBar_rsb_indicator_width, -1);
            indicatorTextSize = (int) array.getDimension(R.styleable.RangeSeekBar_rsb_indicator_text_size, SeekBarUtils.dp2px(this.seekBar.getContext(), 14));
            indicatorTextColor = array.getColor(R.styleable.RangeSeekBar_rsb_indicator_text_color, Color.WHITE);
            indicatorBackgroundColor = array.getColor(R.styleable.RangeSeekBar_rsb_indicator_background_color, ContextCompat.getColor(this.seekBar.getContext(), R.color.colorAccent));
            indicatorPaddingLeft = (int) array.getDimension(R.styleable.RangeSeekBar_rsb_indicator_padding_left, 0);
            indicatorPaddingRight = (int) array.getDimension(R.styleable.RangeSeekBar_rsb_indicator_padding_right, 0);
            indicatorPaddingTop = (int) array.getDimension(R.styleable.RangeSeekBar_rsb_indicator_padding_top, 0);
            indicatorPaddingBottom = (int) array.getDimension(R.styleable.RangeSeekBar_rsb_indicator_padding_bottom, 0);
            indicatorArrowSize = (int) array.getDimension(R.styleable.RangeSeekBar_rsb_indicator_arrow_size, 0);
            thumbDrawableRes = array.getResourceId(R.styleable.RangeSeekBar_rsb_thumb_drawable, R.drawable.rsb_default_thumb);
            thumbInactivatedDrawableRes = array.getResourceId(R.styleable.RangeSeekBar_rsb_thumb_inactivated_drawable, 0);
            thumbWidth = (int) array.getDimension(R.styleable.RangeSeekBar_rsb_thumb_width, SeekBarUtils.dp2px(this.seekBar.getContext(), 26));
            thumbHeight = (int) array.getDimension(R.styleable.RangeSeekBar_rsb_thumb_height, SeekBarUtils.dp2px(this.seekBar.getContext(), 26));
            thumbScaleRatio = array.getFloat(R.styleable.RangeSeekBar_rsb_thumb_scale_ratio, 1f);
            indicatorRadius = array.getDimension(R.styleable.RangeSeekBar_rsb_indicator_radius, 0);
            array.recycle();
        }
        // Bitmaps are loaded before sizes are filled in; thumbs are rendered at thumbWidth by
        // thumbHeight, not at the scaled size.
        loadDrawables();
        updateSizes();
    }

    private void updateSizes() {
        viewThumbWidth = thumbWidth;
        viewThumbHeight = thumbHeight;
        if (indicatorHeight == -1) {
            // The height of the text "8" plus vertical padding; for example 20px text with 4+4
            // padding gives 28.
            indicatorHeight = SeekBarUtils.getTextBounds("8", indicatorTextSize).height() + indicatorPaddingTop + indicatorPaddingBottom;
        }
        if (indicatorArrowSize <= 0) {
            // Integer division: a 78px thumb gives an arrow size of 19.
            indicatorArrowSize = thumbWidth / 4;
        }
    }

    /**
     * Maps the fraction onto the seek bar's range: min 0, max 100 and progress 0.25 give 25.
     */
    public final float getCurrentValue() {
        float range = seekBar.getMaxProgress() - seekBar.getMinProgress();
        return seekBar.getMinProgress() + range * progress;
    }

    /**
     * Returns null when the seek bar has no context, and each loader checks for that before
     * decoding.
     */
    private Resources getResources() {
        if (seekBar.getContext() != null) {
            return seekBar.getContext().getResources();
        }
        return null;
    }

    private void loadDrawables() {
        loadIndicatorBitmap(indicatorDrawableRes);
        loadThumb(thumbDrawableRes, thumbWidth, thumbHeight);
        loadThumbInactivated(thumbInactivatedDrawableRes, thumbWidth, thumbHeight);
    }

    /**
     * centerX and top give the thumb's centre at progress 0. Width uses the scaled size but height
     * does not: centerX 100, thumbWidth 40 and ratio 1.5 give left 70 and right 130; top 50 and
     * thumbHeight 40 give 30 and 70.
     */
    public final void setPosition(int centerX, int top) {
        updateSizes();
        loadDrawables();
        left = (int) (centerX - getThumbWidthScaled() / 2.0f);
        right = (int) (centerX + getThumbWidthScaled() / 2.0f);
        // bottom is derived from the top parameter, not from the field just assigned.
        this.top = top - thumbHeight / 2;
        bottom = top + thumbHeight / 2;
    }

    /**
     * Stacks bubble, arrow, margin and scaled thumb, counting the arrow even when a bubble bitmap
     * replaces it.
     */
    public final float getTotalHeight() {
        return indicatorHeight + indicatorArrowSize + indicatorMargin + getThumbHeightScaled();
    }

    /**
     * Set with left in setPosition and read only by isTouchInside.
     */
    int right;

    public final void draw(Canvas canvas) {
        if (!enabled) {
            return;
        }
        // Both translations place the drawing origin at the thumb's left edge for the current
        // progress; 0.5 on a 400px bar adds 200px.
        int progressDrawLeft = (int) (seekBar.getProgressWidth() * progress);
        canvas.save();
        canvas.translate(progressDrawLeft, 0);
        canvas.translate(left, 0);
        String text = null;
        if (showIndicator) {
            text = customText;
            RangeSeekBarState[] states = seekBar.getRangeSeekBarState();
            // customText wins over the state text whenever it is non-empty.
            if (TextUtils.isEmpty(text)) {
                if (isLeftIndicator) {
                    if (decimalFormat != null) {
                        text = decimalFormat.format(states[0].value);
                    } else {
                        text = states[0].indicatorText;
                    }
                } else {
                    if (decimalFormat != null) {
                        text = decimalFormat.format(states[1].value);
                    } else {
                        text = states[1].indicatorText;
                    }
                }
            }
            // The chosen text is the single argument, so a format such as "%s km" turns "12" into
            // "12 km".
            if (textFormat != null) {
                text = String.format(textFormat, text);
            }
            // text stays null when there is no custom text, the state text is null and no format
            // is set; then only the thumb is drawn.
            if (text != null) {
                paint.setTextSize(indicatorTextSize);
                paint.setStyle(Paint.Style.FILL);
                paint.setColor(indicatorBackgroundColor);
                paint.getTextBounds(text, 0, text.length(), textBounds);
                // The text decides the width, and indicatorWidth only acts as a minimum.
                // Example: 40px text with 8+8 padding gives 56; a width attribute of 80 gives 80.
                int width = textBounds.width() + indicatorPaddingLeft + indicatorPaddingRight;
                if (indicatorWidth > width) {
                    width = indicatorWidth;
                }
                int height = textBounds.height() + indicatorPaddingTop + indicatorPaddingBottom;
                if (indicatorHeight > height) {
                    height = indicatorHeight;
                }
                // The bubble is centred over the thumb and stacked above it: bottom 70, height 28,
                // thumb height 40 and margin 6 give a rect from -4 to 24.
                indicatorRect.left = (int) (viewThumbWidth / 2.0f - width / 2.0f);
                indicatorRect.top = bottom - height - viewThumbHeight - indicatorMargin;
                indicatorRect.right = indicatorRect.left + width;
                indicatorRect.bottom = indicatorRect.top + height;

                //draw arrow
                if (indicatorBitmap == null) {
                    // Without a bubble bitmap a triangle is drawn with its point at the bubble's
                    // bottom and a base twice the arrow size wide.
                    int centerX = viewThumbWidth / 2;
                    int centerY = indicatorRect.bottom;
                    int startX = centerX - indicatorArrowSize;
                    int startY = centerY - indicatorArrowSize;
                    int endX = centerX + indicatorArrowSize;
                    arrowPath.reset();
                    arrowPath.moveTo(centerX, centerY);
                    arrowPath.lineTo(startX, startY);
                    arrowPath.lineTo(endX, startY);
                    arrowPath.close();
                    canvas.drawPath(arrowPath, paint);
                    // The bubble then moves up by the arrow size so it sits on the triangle: arrow
                    // 10 moves the rect from -4..24 to -14..14.
                    indicatorRect.bottom -= indicatorArrowSize;
                    indicatorRect.top -= indicatorArrowSize;
                }

                //edge protect
                int overflowLeft = -seekBar.getProgressLeft() + indicatorRect.width() / 2 - (int) (seekBar.getProgressWidth() * progress);
                // Each value is how far half the bubble would pass the bar's edge, plus 1dp:
                // progressLeft 20, width 56 and progress 0 give -20+28-0+3 = 11 on a 3px dp, so
                // the bubble shifts 11px right. Only one side is corrected, the left first.
                int overflowRight = -seekBar.getProgressPaddingRight() + indicatorRect.width() / 2 - (int) (seekBar.getProgressWidth() * (1 - progress));
                int offset = SeekBarUtils.dp2px(seekBar.getContext(), 1);

                overflowLeft += offset;
                overflowRight += offset;
                if (overflowLeft > 0) {
                    indicatorRect.left += overflowLeft;
                    indicatorRect.right += overflowLeft;
                } else if (overflowRight > 0) {
                    indicatorRect.left -= overflowRight;
                    indicatorRect.right -= overflowRight;
                }

                // A bubble bitmap is drawn into the computed rect in place of the colour fill.
                if (indicatorBitmap != null) {
                    SeekBarUtils.drawBitmap(canvas, paint, indicatorBitmap, indicatorRect);
                } else {
                    //@formatter:off
                    if (indicatorRadius > 0) canvas.drawRoundRect(new RectF(indicatorRect), indicatorRadius, indicatorRadius, paint);
                    else canvas.drawRect(indicatorRect, paint);
                    //@formatter:on
                }

                //draw text
                float textX, textY;
                // Left padding takes priority, then right padding; with neither, the text is
                // centred in width, which may be the larger indicatorWidth: width 80 and text 40
                // start it 20px in.
                if (indicatorPaddingLeft > 0) {
                    textX = indicatorRect.left + indicatorPaddingLeft;
                } else if (indicatorPaddingRight > 0) {
                    textX = indicatorRect.right - indicatorPaddingRight - textBounds.width();
                } else {
                    textX = indicatorRect.left + (width - textBounds.width()) / 2;
                }

                // drawText takes a baseline, so the top-padding case adds the text height to reach
                // it; with no vertical padding the text is centred and nudged 1px down.
                if (indicatorPaddingTop > 0) {
                    textY = indicatorRect.top + textBounds.height() + indicatorPaddingTop;
                } else if (indicatorPaddingBottom > 0) {
                    textY = indicatorRect.bottom - indicatorPaddingBottom;
                } else {
                    textY = indicatorRect.bottom - (height - textBounds.height()) / 2 + 1;
                }

                paint.setColor(indicatorTextColor);
                canvas.drawText(text, textX, textY, paint);
            }
        }
        //draw thumb
        if (inactiveThumbBitmap != null && !forceActiveThumb) {
            // The thumb sits at x 0 of the translated canvas and is centred on the progress bar:
            // top 40, bar height 8 and thumb 40 give y 24.
            canvas.drawBitmap(inactiveThumbBitmap, 0, seekBar.getProgressTop() + (seekBar.getProgressHeight() - viewThumbHeight) / 2.0f, null);
        } else if (activeThumbBitmap != null) {
            canvas.drawBitmap(activeThumbBitmap, 0, seekBar.getProgressTop() + (seekBar.getProgressHeight() - viewThumbHeight) / 2.0f, null);
        }
        // Undoes both translations from the save above, so later drawing on the canvas is
        // unaffected.
        canvas.restore();
    }

    /**
     * Uses the same progress shift as draw, but only the thumb bounds from setPosition; a touch on
     * the bubble does not count.
     */
    public final boolean isTouchInside(float x, float y) {
        int rLeft;
        int rRight;
        int rTop;
        int rBottom;
        final int progressDrawLeft = (int) (seekBar.getProgressWidth() * progress);
        rLeft = progressDrawLeft + left;
        rRight = progressDrawLeft + right;
        rTop = top;
        rBottom = bottom;
        // Strict comparisons, so a point exactly on an edge is outside.
        return x > rLeft && x < rRight && y > rTop && y < rBottom;
    }

    /**
     * Out-of-range input is clamped: -0.2 becomes 0 and 1.3 becomes 1.
     */
    public final void setProgress(float progress) {
        if (progress < 0) {
            progress = 0;
        } else if (progress > 1) {
            progress = 1;
        }
        this.progress = progress;
    }

    public final void setIndicatorVisible(boolean visible) {
        // mode 0 follows the argument, 1 always hides, 2 and 3 always show
        switch (showMode) {
            case 0:
                showIndicator = visible;
                return;
            case 1:
                showIndicator = false;
                break;
            case 2:
            case 3:
                showIndicator = true;
                return;
            // Modes outside 0 to 3 leave showIndicator as it was.
            default:
                break;
        }
    }

    public final void startAnimation() {
        // The start value is read before cancelling, because cancel runs the old animator's end
        // listener, which resets animationValue to 0.
        float from = animationValue;
        if (animator != null) {
            animator.cancel();
        }
        // Only one animator runs at a time, so two animations never fight over animationValue.
        animator = ValueAnimator.ofFloat(from, 0);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                animationValue = (float) animation.getAnimatedValue();
                if (seekBar != null) {
                    seekBar.invalidate();
                }
            }
        });
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                animationValue = 0;
                if (seekBar != null) {
                    seekBar.invalidate();
                }
            }
        });
        animator.start();
    }

    /**
     * For example the pattern "0.0" formats 12.34 as "12.3"; an invalid pattern throws
     * IllegalArgumentException.
     */
    public final void setDecimalPattern(String decimal) {
        decimalFormat = new DecimalFormat(decimal);
    }

    /**
     * A 0 id keeps whatever bubble bitmap was loaded before.
     */
    private void loadIndicatorBitmap(int indicatorDrawableRes) {
        if (indicatorDrawableRes != 0) {
            this.indicatorDrawableRes = indicatorDrawableRes;
            indicatorBitmap = BitmapFactory.decodeResource(getResources(), indicatorDrawableRes);
        }
    }

    /**
     * With a bubble bitmap the arrow is left out, matching draw, which only draws the arrow when
     * there is no bitmap.
     */
    public final int getMeasuredHeight() {
        if (indicatorHeight > 0) {
            if (indicatorBitmap != null) {
                return indicatorHeight + indicatorMargin;
            }
            return indicatorHeight + indicatorArrowSize + indicatorMargin;
        } else {
            if (indicatorBitmap != null) {
                //when indicator is WrapContent
                return SeekBarUtils.getTextBounds("8", indicatorTextSize).height() + indicatorPaddingTop + indicatorPaddingBottom + indicatorMargin;
            }
            // Reached when updateSizes left the height at 0 or below, such as wrap_content's -2;
            // the height is then worked out from the text the same way.
            return SeekBarUtils.getTextBounds("8", indicatorTextSize).height() + indicatorPaddingTop + indicatorPaddingBottom + indicatorMargin + indicatorArrowSize;
        }
    }

    /**
     * Loads the greyed thumb that draw prefers over the active one; a 0 id or missing resources
     * keep the previous bitmap.
     */
    private void loadThumbInactivated(int thumbInactivatedDrawableRes, int viewThumbWidth, int viewThumbHeight) {
        if (thumbInactivatedDrawableRes != 0 && getResources() != null) {
            this.thumbInactivatedDrawableRes = thumbInactivatedDrawableRes;
            // getDrawable with a theme argument exists from API 21; older versions use the
            // one-argument form.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                inactiveThumbBitmap = SeekBarUtils.drawableToBitmap(viewThumbWidth, viewThumbHeight, getResources().getDrawable(thumbInactivatedDrawableRes, null));
            } else {
                inactiveThumbBitmap = SeekBarUtils.drawableToBitmap(viewThumbWidth, viewThumbHeight, getResources().getDrawable(thumbInactivatedDrawableRes));
            }
        }
    }

    /**
     * Also records the id, so the next setPosition reloads this drawable, though at thumbWidth by
     * thumbHeight rather than the sizes given here.
     */
    public final void loadThumb(int thumbDrawableRes, int viewThumbWidth, int viewThumbHeight) {
        if (thumbDrawableRes != 0 && getResources() != null && viewThumbWidth > 0 && viewThumbHeight > 0) {
            this.thumbDrawableRes = thumbDrawableRes;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                activeThumbBitmap = SeekBarUtils.drawableToBitmap(viewThumbWidth, viewThumbHeight, getResources().getDrawable(thumbDrawableRes, null));
            } else {
                activeThumbBitmap = SeekBarUtils.drawableToBitmap(viewThumbWidth, viewThumbHeight, getResources().getDrawable(thumbDrawableRes));
            }
        }
    }

    /**
     * Scaled sizes are used for layout and hit bounds only: 40 with ratio 1.5 gives 60.
     */
    public final float getThumbHeightScaled() {
        return thumbHeight * thumbScaleRatio;
    }

    public final float getThumbWidthScaled() {
        return thumbWidth * thumbScaleRatio;
    }


}
