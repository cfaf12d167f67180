package unnamed;

import android.content.Context;
import android.view.View;

import com.core.lib.http.model.Gift;

/**
 * One cell of the gift grid: a square a columns-th of its parent's width, drawn selected when its
 * gift is.
 */
public final class GiftView extends View {
    private int columns = 1;

    public GiftView(Context context) {
        super(context);
        setBackgroundResource(R.drawable.selector_lists_gift_bg);
    }

    public void setData(Gift gift) {
        setSelected(gift.isSelected());
    }

    public void setColumns(int columns) {
        this.columns = columns;
        requestLayout();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        View parent = (View) getParent();
        int size = parent != null && parent.getWidth() > 0
                ? parent.getWidth() / columns : MeasureSpec.getSize(widthMeasureSpec);
        setMeasuredDimension(size, size);
    }
}
