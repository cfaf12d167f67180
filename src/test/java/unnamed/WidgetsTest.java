package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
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
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        RangeSeekBar bar = new RangeSeekBar(activity, null);
        bar.measure(View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        bar.layout(0, 0, 400, bar.getMeasuredHeight());
        int left = bar.getProgressLeft();
        int right = left + bar.getProgressWidth();
        int y = bar.getProgressTop() + bar.getProgressHeight() / 2;

        Bitmap drawn = draw(bar);
        assertEquals(0xFFFFFFFF, drawn.getPixel(left, y));
        assertEquals(0xFFFFFFFF, drawn.getPixel(right, y));
        assertEquals(ContextCompat.getColor(activity, R.color.colorAccent), drawn.getPixel((left + right) / 2, y));

        drag(bar, left, left + bar.getProgressWidth() / 4f, y);
        // The right thumb cannot pass the left one: dragged to the start it stops at 25.
        drag(bar, right, 0, y);
        assertEquals(25, bar.getRangeSeekBarState()[0].value, 0.01);
        assertEquals(25, bar.getRangeSeekBarState()[1].value, 0.01);
        assertEquals("25", bar.getRangeSeekBarState()[1].indicatorText);
        assertFalse(bar.getRangeSeekBarState()[1].isMax);
        assertEquals(0xFFFFFFFF, draw(bar).getPixel(left + bar.getProgressWidth() / 4, y));
    }

    private static Bitmap draw(View view) {
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap;
    }

    private static void drag(View view, float fromX, float toX, float y) {
        long t = SystemClock.uptimeMillis();
        view.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, fromX, y, 0));
        view.onTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, toX, y, 0));
        view.onTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_UP, toX, y, 0));
    }
}
