package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ListView;

import androidx.appcompat.view.menu.MenuBuilder;
import androidx.core.content.ContextCompat;

import com.core.lib.R;
import com.core.lib.ui.widget.seekBar.RangeSeekBar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * The range seek bar and the anchored menu popup.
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

    @Test
    public void menuPopupShowsTheItemsAndATappedItemRunsAndDismissesIt() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        View anchor = anchorIn(activity);
        MenuBuilder menu = new MenuBuilder(activity);
        boolean[] clicked = new boolean[1];
        menu.add("Report").setOnMenuItemClickListener(item -> clicked[0] = true);
        menu.add("Block");
        int[] dismissed = new int[1];
        StandardMenuPopup popup = new StandardMenuPopup(activity, menu, anchor, androidx.appcompat.R.attr.popupMenuStyle, 0, false);
        popup.setOnDismissListener(() -> dismissed[0]++);

        popup.show();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(popup.isShowing());
        ListView list = popup.getListView();
        assertEquals(2, list.getAdapter().getCount());

        list.performItemClick(list.getChildAt(0), 0, 0);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(clicked[0]);
        assertFalse(popup.isShowing());
        assertEquals(1, dismissed[0]);
    }

    @Test
    public void popupWindowClosedFromOutsideTellsTheDismissListener() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        MenuBuilder menu = new MenuBuilder(activity);
        menu.add("Report");
        int[] dismissed = new int[1];
        StandardMenuPopup popup = new StandardMenuPopup(activity, menu, anchorIn(activity), androidx.appcompat.R.attr.popupMenuStyle, 0, false);
        popup.setOnDismissListener(() -> dismissed[0]++);
        popup.show();

        // What a touch outside does: the window itself is dismissed.
        popup.popup.dismiss();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(popup.isShowing());
        assertEquals(1, dismissed[0]);
    }

    private static View anchorIn(Activity activity) {
        FrameLayout root = new FrameLayout(activity);
        View anchor = new View(activity);
        root.addView(anchor, new FrameLayout.LayoutParams(100, 50));
        activity.setContentView(root);
        shadowOf(Looper.getMainLooper()).idle();
        return anchor;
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
