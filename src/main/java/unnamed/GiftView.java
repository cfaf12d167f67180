/*
 * Inflates the gift cell layout into itself and measures itself as a square. setData shows one
 * Gift's picture, name and formatted price and copies its selected flag into the view's selected
 * state, which the background selector draws. The cell's side is the parent's laid-out width
 * divided by columns, so setColumns asks for a new layout.
 */
package unnamed;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.base.lib.util.ImgUtils;
import com.core.lib.http.model.Gift;

/**
 * One cell of the gift grid: a square a columns-th of its parent's width showing its gift's
 * picture, name and price, drawn selected when its gift is.
 */
public final class GiftView extends LinearLayout {
    private int columns = 1;

    public GiftView(Context context) {
        super(context);
        setBackgroundResource(R.drawable.selector_lists_gift_bg);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);
        LayoutInflater.from(context).inflate(R.layout.view_gift_cell, this, true);
    }

    public void setData(Gift gift) {
        setSelected(gift.isSelected());
        ImgUtils.load(getContext(), gift.getGiftUrl(), (ImageView) findViewById(R.id.iv_gift_cell));
        ((TextView) findViewById(R.id.tv_gift_cell_name)).setText(gift.getName());
        ((TextView) findViewById(R.id.tv_gift_cell_price)).setText(getContext().getString(R.string.str_gift_price_format, gift.getPrice()));
    }

    public void setColumns(int columns) {
        this.columns = columns;
        requestLayout();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Before the parent has been laid out its width is 0, so the cell falls back to the width
        // it was offered; a 1080-pixel parent with 4 columns gives 270. columns must not be 0, or
        // the division throws.
        View parent = (View) getParent();
        int size = parent != null && parent.getWidth() > 0
                ? parent.getWidth() / columns : MeasureSpec.getSize(widthMeasureSpec);
        int exact = MeasureSpec.makeMeasureSpec(size, MeasureSpec.EXACTLY);
        // Passing the same exact spec for both axes makes the cell square whatever height was
        // offered.
        super.onMeasure(exact, exact);
    }
}
