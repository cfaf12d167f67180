package com.core.lib.ui.fragment;

import androidx.fragment.app.Fragment;

import unnamed.ApplyAddEvent;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/** Fragment named by EventSubscriberIndex; its subscriber methods as the index lists them. */
public class FriendsApplyFragment extends Fragment {

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void applyAdd(ApplyAddEvent event) {
    }
}
