package com.core.lib.ui.fragment;

import androidx.fragment.app.Fragment;

import unnamed.ChangeImageEvent;
import unnamed.FlagHolder;
import unnamed.IntHolder2;
import unnamed.RefreshRecommendEvent;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/** Fragment named by EventSubscriberIndex; its subscriber methods as the index lists them. */
public class RecommendFragment extends Fragment {

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void slideAction(IntHolder2 event) {
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void changeImage(ChangeImageEvent event) {
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void refreshRecommend(RefreshRecommendEvent event) {
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void refreshVipState(FlagHolder event) {
    }
}
