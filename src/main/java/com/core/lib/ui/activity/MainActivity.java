package com.core.lib.ui.activity;

import com.core.lib.http.model.Room;

import unnamed.BaseActivity;
import unnamed.BooleanHolder;
import unnamed.CheckLoginEvent;
import unnamed.CheckNotifyPermissionEvent;
import unnamed.CommentOrPraiseEvent;
import unnamed.DatingColorPair;
import unnamed.EnabledFlag;
import unnamed.FootPrintUserEvent;
import unnamed.NewDynamicEvent;
import unnamed.PhoneVerifyEvent;
import unnamed.TaggedText;
import unnamed.UpdateConfigEvent;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/** Screen named by EventSubscriberIndex; its subscriber methods as the index lists them. */
public class MainActivity extends BaseActivity {

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void checkNotifyPermission(CheckNotifyPermissionEvent event) {
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void updateDatingColorBottom(DatingColorPair event) {
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void runningForeground(BooleanHolder event) {
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void setSeeMeRead(EnabledFlag event) {
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void pushAddFriends(TaggedText event) {
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void pushNewDynamicEvent(NewDynamicEvent event) {
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void pushNewCommentOrPraisePushEvent(CommentOrPraiseEvent event) {
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void updateConfig(UpdateConfigEvent event) {
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void refreshfootPrintUser(FootPrintUserEvent event) {
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void checkLogin(CheckLoginEvent event) {
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void appInsideInviteRemind(Room event) {
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void showPhoneVerify(PhoneVerifyEvent event) {
    }
}
