/*
 * Robolectric tests of BaseRecyclerAdapter running inside an IRecyclerView. The setup builds an
 * activity, a list whose rows are the platform's one-text layout, and an adapter that writes each
 * string item into that text. shown() forces a measure and layout pass and reads back the visible
 * item texts. The tests then check that the adapter's add and remove calls show rows in data
 * order, and that the click and touch listeners report the item's current data index after a
 * removal.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.base.lib.widget.irecyclerview.IRecyclerView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class BaseRecyclerAdapterTest {
    /**
     * Recreated for every test by showList, so no test sees another's items or listeners.
     */
    private IRecyclerView list;
    private BaseRecyclerAdapter<String> adapter;

    @Before
    public void showList() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        list = new IRecyclerView(activity);
        // With no animator, inserted and removed rows take effect at the next layout. Removed
        // views are not kept on as animating children, which would otherwise appear in shown().
        list.setItemAnimator(null);
        list.setLayoutManagerType(0);
        adapter = new BaseRecyclerAdapter<String>(activity, android.R.layout.simple_list_item_1) {
            @Override
            public void bindItem(BaseViewHolder holder, String item) {
                holder.setText(android.R.id.text1, item);
            }
        };
        list.setIAdapter(adapter);
        // The 2000-pixel height matches the measure in shown(), so every item row in these tests
        // fits on screen at once.
        activity.setContentView(list, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 2000));
    }

    /** The texts of the item rows on screen, top to bottom (the header rows show no text). */
    private List<String> shown() {
        // The measure and layout are run by hand so the children reflect the adapter's latest
        // changes before they are read.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 2000);
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            if (row instanceof TextView) {
                texts.add(((TextView) row).getText().toString());
            }
        }
        return texts;
    }

    @Test
    public void insertsAndRemovalsShowWhereTheDataIs() {
        // The data list is mutable because the later add and remove calls change the adapter's
        // items.
        adapter.setData(new ArrayList<>(Arrays.asList("b", "c")));
        assertEquals(Arrays.asList("b", "c"), shown());

        // Tracing the calls: addFirst gives a,b,c; addItem appends d; addAll appends e,f;
        // prependAll puts y,z ahead of everything.
        adapter.addFirst("a");
        adapter.addItem("d");
        adapter.addAll(Arrays.asList("e", "f"));
        adapter.prependAll(Arrays.asList("y", "z"));
        assertEquals(Arrays.asList("y", "z", "a", "b", "c", "d", "e", "f"), shown());

        // removeItem removes by value, dropping c; removeAt(0) then drops y, the first item,
        // leaving z,a,b,d,e,f.
        adapter.removeItem("c");
        adapter.removeAt(0);
        assertEquals(Arrays.asList("z", "a", "b", "d", "e", "f"), shown());
    }

    @Test
    public void clickReportsTheItemUnderTheFingerAfterARemoval() {
        adapter.setData(new ArrayList<>(Arrays.asList("a", "b", "c")));
        shown();
        List<String> clicked = new ArrayList<>();
        // The listener is assigned after the rows were first bound. It records "position:item" so
        // the assertion checks both values.
        adapter.itemClickListener = (parent, view, item, position) -> clicked.add(position + ":" + item);

        // Before the removal b was at index 1. The expected "0:b" is its index after the removal,
        // so the click must report the current position.
        adapter.removeAt(0);
        shown();
        // Row layout position 2 is the first item row, after the refresh header and the header container.
        list.findViewHolderForLayoutPosition(2).itemView.performClick();

        assertEquals(Arrays.asList("0:b"), clicked);
    }

    @Test
    public void aTouchListenerHearsTheRowUnderTheFingerAndTheClickStillFires() {
        adapter.setData(new ArrayList<>(Arrays.asList("a", "b")));
        shown();
        List<String> heard = new ArrayList<>();
        // The && false makes the listener return false, so the touch is not consumed and the row's
        // own click handling still runs.
        adapter.itemTouchListener = (view, event, item, position) -> heard.add(position + ":" + item) && false;
        adapter.itemClickListener = (parent, view, item, position) -> heard.add("click " + item);

        adapter.removeAt(0);
        shown();
        View row = list.findViewHolderForLayoutPosition(2).itemView;
        // Both DOWN and UP reach the touch listener, which is why "0:b" appears twice.
        row.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
        row.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 1, 1, 0));
        // The view posts its click on UP, so the main looper must run before "click b" is
        // recorded.
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(Arrays.asList("0:b", "0:b", "click b"), heard);
    }
}
