package com.core.lib.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import java.util.ArrayList;

/**
 * Shows one text of a list at a time and moves to the next one every few seconds, sliding it in
 * from below. Tells its CbInterface which index it now shows and which one was tapped.
 */
public class VerticalSwitchTextView extends TextView {
    private static final long SWITCH_INTERVAL_MS = 3000;
    private static final long SLIDE_MS = 300;

    public interface CbInterface {
        void onShowNext(int index);

        void onItemClick(int index);
    }

    private final ArrayList<String> contents = new ArrayList<>();
    private int index;
    private CbInterface cbInterface;
    private final Runnable switchTask = this::showNext;

    public VerticalSwitchTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnClickListener(v -> {
            if (cbInterface != null && !contents.isEmpty()) {
                cbInterface.onItemClick(index);
            }
        });
    }

    public void setCbInterface(CbInterface cbInterface) {
        this.cbInterface = cbInterface;
    }

    /**
     * Replaces the texts. The text on screen stays when it is still in the list; when it was
     * dropped, the text that took its place comes next.
     */
    public void setTextContent(ArrayList<String> texts) {
        int shown = texts.indexOf(getText().toString());
        contents.clear();
        contents.addAll(texts);
        removeCallbacks(switchTask);
        if (contents.isEmpty()) {
            index = 0;
            setText("");
            return;
        }
        if (shown >= 0) {
            index = shown;
        } else if (index > 0 && index <= contents.size()) {
            index--;
        } else {
            index = 0;
            setText(contents.get(0));
        }
        if (contents.size() > 1) {
            postDelayed(switchTask, SWITCH_INTERVAL_MS);
        }
    }

    private void showNext() {
        if (contents.size() < 2) {
            return;
        }
        index = (index + 1) % contents.size();
        setText(contents.get(index));
        setTranslationY(getHeight());
        animate().translationY(0).setDuration(SLIDE_MS).start();
        postDelayed(switchTask, SWITCH_INTERVAL_MS);
        if (cbInterface != null) {
            cbInterface.onShowNext(index);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        removeCallbacks(switchTask);
        super.onDetachedFromWindow();
    }
}
