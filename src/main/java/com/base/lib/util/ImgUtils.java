/*
 * Loads images with Glide, each method building one request: plain, with a placeholder,
 * circle-cropped, cropped to a size with rounded corners, blurred, or faded in. Blur shrinks the
 * bitmap, runs a horizontal and then a vertical box-blur pass over its pixels and returns a bitmap
 * from Glide's pool. Its radius feeds the disk cache key, equals and hashCode, so Glide caches
 * each radius apart.
 */
package com.base.lib.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.bumptech.glide.request.RequestOptions;

import java.nio.charset.Charset;
import java.security.MessageDigest;

/**
 * Loads image URLs into ImageViews through Glide. Radii and sizes are in pixels.
 */
public final class ImgUtils {

    private ImgUtils() {
    }

    public static void load(Context context, String url, ImageView imageView) {
        Glide.with(context).load(url).into(imageView);
    }

    public static void load(Context context, String url, int placeholderRes, ImageView imageView) {
        Glide.with(context).load(url).placeholder(placeholderRes).into(imageView);
    }

    public static void loadCircle(Context context, String url, ImageView imageView) {
        Glide.with(context).load(url).apply(RequestOptions.circleCropTransform()).into(imageView);
    }

    /** Cropped to width x height with rounded corners of the given radius. */
    public static void loadRoundedCorners(Context context, String url, ImageView imageView, int radius, int width, int height) {
        // override fixes the decode size, so CenterCrop fills exactly width x height before the
        // corners are rounded; transforms run in the order given.
        Glide.with(context).load(url).override(width, height)
                .transform(new CenterCrop(), new RoundedCorners(radius)).into(imageView);
    }

    /** As loadRoundedCorners, blurred first with the given blur radius. */
    public static void loadBlurRoundedCorners(Context context, String url, ImageView imageView, int radius, int blur, int width, int height) {
        // Order matters: crop first, then blur, then the rounding of the blurred result.
        Glide.with(context).load(url).override(width, height)
                .transform(new CenterCrop(), new Blur(blur), new RoundedCorners(radius)).into(imageView);
    }

    public static void loadBlur(Context context, String url, ImageView imageView, int blur) {
        Glide.with(context).load(url).transform(new Blur(blur)).into(imageView);
    }

    /** Rounded corners, faded in over the placeholder. */
    public static void loadRoundedCornersAnimation(Context context, String url, ImageView imageView, int radius) {
        Glide.with(context).load(url).transform(new CenterCrop(), new RoundedCorners(radius))
                .transition(DrawableTransitionOptions.withCrossFade()).into(imageView);
    }

    /** Cancels the view's load and frees its image. */
    public static void clear(Context context, View view) {
        Glide.with(context).clear(view);
    }

    /**
     * Box blur with the given radius. The image is first scaled down by SCALE (and the radius with
     * it), which keeps the blur cheap; the view scales the result back up.
     */
    private static final class Blur extends BitmapTransformation {
        private static final int SCALE = 4;
        private final int radius;

        Blur(int radius) {
            this.radius = radius;
        }

        @Override
        protected Bitmap transform(BitmapPool pool, Bitmap toTransform, int outWidth, int outHeight) {
            // A 400x300 image becomes 100x75; Math.max keeps a side of 1 when a side is under 4
            // pixels.
            int w = Math.max(1, toTransform.getWidth() / SCALE);
            int h = Math.max(1, toTransform.getHeight() / SCALE);
            Bitmap small = Bitmap.createScaledBitmap(toTransform, w, h, true);
            int[] pixels = new int[w * h];
            small.getPixels(pixels, 0, w, 0, 0, w, h);
            // The radius shrinks with the image: 20 gives 5, and any radius under 8 gives 1, so
            // some blur always happens.
            int r = Math.max(1, radius / SCALE);
            // The second pass reads the first pass's output in place, which makes the two 1-D
            // passes one 2-D box blur.
            boxBlur(pixels, w, h, r, true);
            boxBlur(pixels, w, h, r, false);
            // setPixels writes all w*h pixels, so whatever a reused pool bitmap held does not
            // show.
            Bitmap result = pool.get(w, h, Bitmap.Config.ARGB_8888);
            result.setPixels(pixels, 0, w, 0, 0, w, h);
            return result;
        }

        /** One pass along rows (horizontal) or columns: each pixel becomes the mean of its window. */
        private static void boxBlur(int[] pixels, int w, int h, int r, boolean horizontal) {
            int lines = horizontal ? h : w;
            int length = horizontal ? w : h;
            // The line is copied out first so the window sums read values from before this pass,
            // not ones already averaged.
            int[] line = new int[length];
            for (int l = 0; l < lines; l++) {
                for (int i = 0; i < length; i++) {
                    line[i] = pixels[horizontal ? l * w + i : i * w + l];
                }
                for (int i = 0; i < length; i++) {
                    // Windows are clipped at the edges and divided by their real size: with r 2,
                    // pixel 0 averages pixels 0..2 (n 3), while an inner pixel averages 5.
                    int from = Math.max(0, i - r);
                    int to = Math.min(length - 1, i + r);
                    int a = 0, red = 0, g = 0, b = 0;
                    for (int j = from; j <= to; j++) {
                        int c = line[j];
                        // The unsigned shift keeps alpha from going negative; each channel is
                        // summed and averaged on its own.
                        a += c >>> 24;
                        red += (c >> 16) & 0xff;
                        g += (c >> 8) & 0xff;
                        b += c & 0xff;
                    }
                    int n = to - from + 1;
                    pixels[horizontal ? l * w + i : i * w + l] = (a / n) << 24 | (red / n) << 16 | (g / n) << 8 | (b / n);
                }
            }
        }

        @Override
        public void updateDiskCacheKey(MessageDigest messageDigest) {
            // Must vary with radius just as equals and hashCode do, or blurs of different radii
            // would share a cache entry.
            messageDigest.update(("ImgUtils.Blur" + radius).getBytes(Charset.forName("UTF-8")));
        }

        @Override
        public boolean equals(Object o) {
            return o instanceof Blur && ((Blur) o).radius == radius;
        }

        @Override
        public int hashCode() {
            return ("ImgUtils.Blur" + radius).hashCode();
        }
    }
}
