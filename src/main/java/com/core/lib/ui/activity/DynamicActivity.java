package com.core.lib.ui.activity;

import com.core.lib.http.model.DynamicScrollReceive;

import unnamed.BaseActivity;
import unnamed.CommentOrPraiseEvent;
import unnamed.CountHolder;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/** Screen named by EventSubscriberIndex; its subscriber methods as the index lists them. */
public class DynamicActivity extends BaseActivity {

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void refeshDynamic(CountHolder event) {
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void pushNewCommentOrPraisePushEvent(CommentOrPraiseEvent event) {
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void dynamicScroll(DynamicScrollReceive event) {
    }
}
