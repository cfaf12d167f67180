package com.core.lib.ui.fragment;

import androidx.fragment.app.Fragment;

import unnamed.FlagHolder;
import unnamed.StringFlag;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/** Fragment named by EventSubscriberIndex; its subscriber methods as the index lists them. */
public class NearbyAnchorFragment extends Fragment {

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void refreshDatingOrNearby(StringFlag event) {
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void refreshVipState(FlagHolder event) {
    }
}
