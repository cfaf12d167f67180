package unnamed;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.base.lib.widget.irecyclerview.IRecyclerView;

/** Puts a list adapter on an IRecyclerView as a screen's content and reads its rows. */
final class ListScreens {
    static final int WIDTH = 720;
    static final int HEIGHT = 4000;

    private ListScreens() {
    }

    static IRecyclerView show(Activity activity, RecyclerView.Adapter<?> adapter) {
        IRecyclerView list = new IRecyclerView(activity);
        list.setLayoutManagerType(IRecyclerView.LAYOUT_LINEAR);
        list.setIAdapter(adapter);
        return show(activity, list);
    }

    /** On a plain RecyclerView (no header rows), for lists that are not IRecyclerViews. */
    static RecyclerView showPlain(Activity activity, RecyclerView.Adapter<?> adapter) {
        RecyclerView list = new RecyclerView(activity);
        list.setLayoutManager(new LinearLayoutManager(activity));
        list.setAdapter(adapter);
        return show(activity, list);
    }

    private static <T extends RecyclerView> T show(Activity activity, T list) {
        list.setItemAnimator(null);
        activity.setContentView(list, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, HEIGHT));
        layout(list);
        return list;
    }

    static void layout(View view) {
        view.measure(View.MeasureSpec.makeMeasureSpec(WIDTH, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(HEIGHT, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, WIDTH, HEIGHT);
    }

    /** The view of item index (after IRecyclerView's two header rows), laid out afresh. */
    static View row(RecyclerView list, int index) {
        layout(list);
        int offset = list instanceof IRecyclerView ? 2 : 0;
        return list.findViewHolderForAdapterPosition(index + offset).itemView;
    }

    static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    static boolean shown(View row, int id) {
        return row.findViewById(id).getVisibility() == View.VISIBLE;
    }
}
