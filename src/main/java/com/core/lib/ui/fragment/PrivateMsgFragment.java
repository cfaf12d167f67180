package com.core.lib.ui.fragment;

import android.content.Intent;
import android.os.Bundle;

import androidx.paging.LivePagedListBuilder;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.core.lib.MyApplication;
import com.core.lib.ui.activity.DynamicActivity;

import unnamed.BaseFragment;
import unnamed.CommentOrPraiseEvent;
import unnamed.EnterDynamicEvent;
import unnamed.FlagHolder;
import unnamed.HideNotifyEvent;
import unnamed.MsgBoxAdapter;
import unnamed.NewDynamicEvent;
import unnamed.R;
import unnamed.TaggedText;
import unnamed.TimeValue;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/** The message tab: the message boxes stored in the database, newest first. */
public class PrivateMsgFragment extends BaseFragment {

    @Override
    public int getLayoutId() {
        return R.layout.fragment_private_msg;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        RecyclerView list = rootView.findViewById(R.id.rv_msg_box);
        list.setLayoutManager(new LinearLayoutManager(getContext()));
        MsgBoxAdapter adapter = new MsgBoxAdapter(getContext(), R.layout.item_msg_box);
        list.setAdapter(adapter);
        new LivePagedListBuilder<>(MyApplication.getInstance().getDatabase().msgBoxDao().getBoxesPaged(), 20).build()
                .observe(getViewLifecycleOwner(), adapter::submitList);
    }

    @Override
    public void onVisibleChanged(boolean isVisible) {
    }

    @Override
    public boolean onBackPressed() {
        return false;
    }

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
