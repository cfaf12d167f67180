package com.core.lib.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import unnamed.IntValue;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/** Gift panel named by EventSubscriberIndex; its subscriber method as the index lists it. */
public class DialogGiftContentView extends View {

    public DialogGiftContentView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void updateBalance(IntValue event) {
    }
}
