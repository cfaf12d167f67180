package com.core.lib.ui.activity;

import unnamed.BaseActivity;
import unnamed.EnabledFlag;
import unnamed.TaggedText;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/** Screen named by EventSubscriberIndex; its subscriber methods as the index lists them. */
public class DatingMessageActivity extends BaseActivity {

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void pushAddFriends(TaggedText event) {
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void setSeeMeRead(EnabledFlag event) {
    }
}
