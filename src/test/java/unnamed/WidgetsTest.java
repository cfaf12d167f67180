/*
 * Checks how RangeSeekBar draws and how it takes touches, using Robolectric's native graphics so
 * the pixels and text bounds are real. Each test builds the bar in a fresh Activity and lays it
 * out 400 px wide at its measured height. The first reads pixels from a bitmap and replays drags
 * as touch events. The second replaces Canvas drawing calls to record where the indicator bubble
 * and its text land.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.core.lib.R;
import com.core.lib.ui.widget.seekBar.RangeSeekBar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * The range seek bar.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class WidgetsTest {

    @Test
    public void rangeSeekBarDrawsBothThumbsAndReportsTheDraggedRange() {
        // In the first test the bar gets no attributes, so it uses its default settings.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        RangeSeekBar bar = new RangeSeekBar(activity, null);
        // The width is fixed at 400; with UNSPECIFIED height the bar picks its own height, used
        // for the layout below.
        bar.measure(View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        bar.layout(0, 0, 400, bar.getMeasuredHeight());
        int left = bar.getProgressLeft();
        int right = left + bar.getProgressWidth();
        // y is the middle of the progress track, where both thumbs and the selected range are
        // sampled.
        int y = bar.getProgressTop() + bar.getProgressHeight() / 2;

        Bitmap drawn = draw(bar);
        // Both track ends show white pixels, so a thumb is drawn at each end.
        assertEquals(0xFFFFFFFF, drawn.getPixel(left, y));
        assertEquals(0xFFFFFFFF, drawn.getPixel(right, y));
        // Between the thumbs the selected range is drawn in the accent color.
        assertEquals(ContextCompat.getColor(activity, R.color.colorAccent), drawn.getPixel((left + right) / 2, y));

        // Dragging the left thumb a quarter of the track moves it to 25.
        drag(bar, left, left + bar.getProgressWidth() / 4f, y);
        // The right thumb cannot pass the left one: dragged to the start it stops at 25.
        drag(bar, right, 0, y);
        assertEquals(25, bar.getRangeSeekBarState()[0].value, 0.01);
        assertEquals(25, bar.getRangeSeekBarState()[1].value, 0.01);
        assertEquals("25", bar.getRangeSeekBarState()[1].indicatorText);
        assertFalse(bar.getRangeSeekBarState()[1].isMax);
        // After the drags a thumb is drawn at the quarter mark.
        assertEquals(0xFFFFFFFF, draw(bar).getPixel(left + bar.getProgressWidth() / 4, y));
    }

    @Test
    public void bubbleTextWithOnlyABottomPaddingIsDrawnInsideTheBubble() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        RangeSeekBar bar = new RangeSeekBar(activity, Robolectric.buildAttributeSet()
                .addAttribute(R.attr.rsb_indicator_show_mode, "alwaysShow")
                .addAttribute(R.attr.rsb_indicator_padding_bottom, "10px").build());
        bar.measure(View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        bar.layout(0, 0, 400, bar.getMeasuredHeight());
        Rect bubble = new Rect();
        Rect text = new Rect();
        // This Canvas keeps only the last rectangle drawn, taken to be the bubble, and the bounds
        // of the last text drawn.
        bar.draw(new Canvas(Bitmap.createBitmap(400, bar.getHeight(), Bitmap.Config.ARGB_8888)) {
            @Override
            public void drawRect(Rect r, Paint paint) {
                bubble.set(r);
            }

            @Override
            public void drawText(String s, float x, float y, Paint paint) {
                // getTextBounds measures from the baseline, so the top is negative; shifting by
                // the baseline y gives the text's real place on the canvas.
                paint.getTextBounds(s, 0, s.length(), text);
                text.offset(0, (int) y);
            }
        });
        // The text must lie fully inside the bubble, top and bottom.
        assertTrue(text.top >= bubble.top && text.bottom <= bubble.bottom);
    }

    private static Bitmap draw(View view) {
        // The bitmap takes the view's laid-out size, so it must be called after layout.
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap;
    }

    /**
     * Sends down, move and up 10 ms apart straight to onTouchEvent, with no dispatch through a
     * parent.
     */
    private static void drag(View view, float fromX, float toX, float y) {
        long t = SystemClock.uptimeMillis();
        view.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, fromX, y, 0));
        view.onTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, toX, y, 0));
        view.onTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_UP, toX, y, 0));
    }
}
