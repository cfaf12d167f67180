/*
 * Builds a horizontal, vertically centred row whose children come from a layout inflated into it.
 * The constructor finds the icon, label, value and arrow views once, and the setters then only
 * change their image, text or visibility.
 */
package com.core.lib.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.core.lib.R;

/**
 * One settings-style row: an optional icon, a label, its value on the right and a right arrow.
 */
public class ItemView extends LinearLayout {
    private final ImageView iconView;
    private final TextView labelView;
    private final TextView valueView;
    private final ImageView arrowView;

    public ItemView(Context context) {
        this(context, null);
    }

    public ItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        // This is 16 dp in pixels; at density 2.0 it gives 32 px on the left and right and none at
        // the top or bottom.
        int padding = (int) (16 * getResources().getDisplayMetrics().density);
        setPadding(padding, 0, padding, 0);
        // Inflating with this row as root and attaching puts the layout's views inside the row, so
        // the findViewById calls below must come after it.
        LayoutInflater.from(context).inflate(R.layout.view_item_view, this, true);
        iconView = findViewById(R.id.iv_item_view_icon);
        labelView = findViewById(R.id.tv_item_view_label);
        valueView = findViewById(R.id.tv_item_view_value);
        arrowView = findViewById(R.id.iv_item_view_arrow);
    }

    /** A drawable resource; 0 hides the icon. */
    public void setIcon(int resId) {
        if (resId != 0) {
            iconView.setImageResource(resId);
            iconView.setVisibility(View.VISIBLE);
        } else {
            iconView.setVisibility(View.GONE);
        }
    }

    public void setLabel(String label) {
        labelView.setText(label);
    }

    public void setLabelValue(String value) {
        valueView.setText(value);
    }

    public void setRightArrowVisible(boolean visible) {
        // INVISIBLE, unlike the GONE used for the icon, keeps the arrow's space in the row whether
        // or not it shows.
        arrowView.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
    }
}
