package com.core.lib.ui.fragment;

import androidx.fragment.app.Fragment;

import unnamed.FlagHolder;
import unnamed.HobbleMessageEvent;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/** Fragment named by EventSubscriberIndex; its subscriber methods as the index lists them. */
public class StarAppearanceFragment extends Fragment {

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void refreshVipState(FlagHolder event) {
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void hobleMessage(HobbleMessageEvent event) {
    }
}
