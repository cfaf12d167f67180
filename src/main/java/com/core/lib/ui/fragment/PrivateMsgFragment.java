package com.core.lib.ui.fragment;

import android.content.Intent;

import androidx.fragment.app.Fragment;

import com.core.lib.ui.activity.DynamicActivity;

import unnamed.CommentOrPraiseEvent;
import unnamed.EnterDynamicEvent;
import unnamed.FlagHolder;
import unnamed.HideNotifyEvent;
import unnamed.NewDynamicEvent;
import unnamed.TaggedText;
import unnamed.TimeValue;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/** Fragment named by EventSubscriberIndex; its subscriber methods as the index lists them. */
public class PrivateMsgFragment extends Fragment {

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void setRead(TimeValue event) {
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void pushAddFriends(TaggedText event) {
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void enterDynamicActivity(EnterDynamicEvent event) {
        startActivity(new Intent(getActivity(), DynamicActivity.class));
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void pushNewCommentOrPraisePushEvent(CommentOrPraiseEvent event) {
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void pushNewDynamicEvent(NewDynamicEvent event) {
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void hideNotifyLayout(HideNotifyEvent event) {
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void refreshVipState(FlagHolder event) {
    }
}
