package com.core.lib.ui.fragment;

import androidx.fragment.app.Fragment;

import unnamed.ActiveFlag;
import unnamed.CodeMessagePair;
import unnamed.IdNamePair;
import unnamed.StampNumEvent;
import unnamed.StringPair;
import unnamed.TaggedText;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/** Fragment named by EventSubscriberIndex; its subscriber methods as the index lists them. */
public class ChatFragment extends Fragment {

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void getQaMsg(StringPair event) {
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void chatSendCall(CodeMessagePair event) {
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void updateMsgBoxDao(ActiveFlag event) {
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void updateStampNum(StampNumEvent event) {
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void pushAddFriends(TaggedText event) {
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void resendMessage(IdNamePair event) {
    }
}
