/*
 * A horizontal LinearLayoutManager that keeps the RecyclerView it is attached to, so scrollToItem
 * can post a delayed smooth scroll on it. The scroller it uses centres the target item in the list
 * instead of only bringing it into view.
 */
package com.core.lib.ui.widget.pickerView;

import android.content.Context;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.LinearSmoothScroller;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Horizontal layout of a picker list; scrollToItem brings an item to the middle of the list.
 */
public class PickerHorizontalLayoutManager extends LinearLayoutManager {
    private RecyclerView recyclerView;

    public PickerHorizontalLayoutManager(Context context) {
        super(context, HORIZONTAL, false);
    }

    @Override
    public void onAttachedToWindow(RecyclerView view) {
        super.onAttachedToWindow(view);
        // This reference exists only between attach and detach; scrollToItem reads it.
        recyclerView = view;
    }

    @Override
    public void onDetachedFromWindow(RecyclerView view, RecyclerView.Recycler recycler) {
        super.onDetachedFromWindow(view, recycler);
        recyclerView = null;
    }

    /** Smoothly scrolls item position to the middle of the list, after delayMillis. */
    public void scrollToItem(int position, long delayMillis) {
        RecyclerView list = recyclerView;
        // Before attach or after detach the call does nothing.
        if (list == null) {
            return;
        }
        list.postDelayed(() -> {
            LinearSmoothScroller scroller = new LinearSmoothScroller(list.getContext()) {
                @Override
                public int calculateDtToFit(int viewStart, int viewEnd, int boxStart, int boxEnd, int snapPreference) {
                    // This lines up the item's centre with the list's centre. For a list spanning
                    // 0 to 300 and an item at 400 to 460, it returns 150 - 430 = -280.
                    return (boxStart + boxEnd) / 2 - (viewStart + viewEnd) / 2;
                }
            };
            scroller.setTargetPosition(position);
            startSmoothScroll(scroller);
        }, delayMillis);
    }
}
