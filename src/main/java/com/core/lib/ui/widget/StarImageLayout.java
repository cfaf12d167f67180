package com.core.lib.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.base.lib.util.ImgUtils;
import com.core.lib.R;

/**
 * Photo strip of up to four images, as wide as it is given and aspectRatio (width / height) times
 * less high. One image fills it; two stand side by side; three are one tall on the left and two
 * stacked on the right; four make a 2 x 2 grid. Children past the fourth are not shown.
 */
public class StarImageLayout extends ViewGroup {
    private static final int MAX_IMAGES = 4;

    public float aspectRatio = 1.0f;
    private final int gap;

    public StarImageLayout(Context context) {
        this(context, null);
    }

    public StarImageLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        gap = (int) (2 * getResources().getDisplayMetrics().density);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = aspectRatio > 0 ? (int) (width / aspectRatio) : width;
        int count = Math.min(getChildCount(), MAX_IMAGES);
        for (int i = 0; i < getChildCount(); i++) {
            int[] cell = cell(i, count, width, height);
            getChildAt(i).measure(MeasureSpec.makeMeasureSpec(cell[2] - cell[0], MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(cell[3] - cell[1], MeasureSpec.EXACTLY));
        }
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int count = Math.min(getChildCount(), MAX_IMAGES);
        for (int i = 0; i < getChildCount(); i++) {
            int[] cell = cell(i, count, r - l, b - t);
            getChildAt(i).layout(cell[0], cell[1], cell[2], cell[3]);
        }
    }

    /** Left, top, right and bottom of image index out of count shown; hidden images get none. */
    private int[] cell(int index, int count, int width, int height) {
        int halfWidth = (width - gap) / 2;
        int halfHeight = (height - gap) / 2;
        int right = width - halfWidth;
        int lower = height - halfHeight;
        if (index >= count) {
            return new int[]{0, 0, 0, 0};
        }
        if (count == 1) {
            return new int[]{0, 0, width, height};
        }
        if (count == 2) {
            return index == 0 ? new int[]{0, 0, halfWidth, height} : new int[]{right, 0, width, height};
        }
        if (count == 3 && index == 0) {
            return new int[]{0, 0, halfWidth, height};
        }
        if (count == 3) {
            return index == 1 ? new int[]{right, 0, width, halfHeight} : new int[]{right, lower, width, height};
        }
        int left = index % 2 == 0 ? 0 : right;
        int top = index < 2 ? 0 : lower;
        return new int[]{left, top, left + halfWidth, top + halfHeight};
    }

    /**
     * Loads the photo whose URL is the image's R.id.image_url tag, cropped to the cell the image
     * got (posted to the image, so it runs once the strip is laid out).
     */
    public static final class LoadImageTask implements Runnable {
        private final StarImageLayout layout;
        private final ImageView imageView;

        public LoadImageTask(StarImageLayout layout, ImageView imageView) {
            this.layout = layout;
            this.imageView = imageView;
        }

        @Override
        public void run() {
            String url = (String) imageView.getTag(R.id.image_url);
            int width = imageView.getWidth();
            int height = imageView.getHeight();
            if (width == 0 || height == 0) {
                ImgUtils.load(layout.getContext(), url, imageView);
            } else {
                ImgUtils.loadRoundedCorners(layout.getContext(), url, imageView, layout.gap * 2, width, height);
            }
        }
    }
}
