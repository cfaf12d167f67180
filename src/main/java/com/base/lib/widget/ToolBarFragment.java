/*
 * Keeps the title and left icon in fields and applies them through show, which both the setters
 * and onViewCreated call. While no view exists show does nothing, so setters may run before the
 * view is created and their values appear once it is. A resource id of 0 means unset and leaves
 * that view as the layout has it.
 */
package com.base.lib.widget;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.core.lib.R;

/**
 * Title bar: a centred title and an optional left icon with its click listener. Values set before
 * the view exists are shown once it is created.
 */
public class ToolBarFragment extends Fragment {
    private int titleRes;
    private int leftIconRes;
    private OnLeftClickListener leftClickListener;

    public interface OnLeftClickListener {
        void onLeftClick(View view);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_tool_bar, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        show();
    }

    public void setTitle(int resId) {
        titleRes = resId;
        show();
    }

    public void setLeftIcon(int drawableRes, OnLeftClickListener listener) {
        leftIconRes = drawableRes;
        leftClickListener = listener;
        show();
    }

    private void show() {
        View view = getView();
        if (view == null) {
            return;
        }
        if (titleRes != 0) {
            ((TextView) view.findViewById(R.id.tv_tool_bar_title)).setText(titleRes);
        }
        if (leftIconRes != 0) {
            ImageView left = view.findViewById(R.id.iv_tool_bar_left);
            left.setImageResource(leftIconRes);
            left.setVisibility(View.VISIBLE);
            // The listener field is read at click time, so a later setLeftIcon's listener takes
            // effect; with a null listener the icon does nothing.
            left.setOnClickListener(v -> {
                if (leftClickListener != null) {
                    leftClickListener.onLeftClick(v);
                }
            });
        }
    }
}
