package com.core.lib.ui.fragment;

import androidx.fragment.app.Fragment;

import com.core.lib.http.model.UserDetail;

import unnamed.ScrollUpEvent;
import unnamed.StampNumEvent;
import unnamed.TextHolder;
import unnamed.UploadImgEvent;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/** Fragment named by EventSubscriberIndex; its subscriber methods as the index lists them. */
public class MyFragment extends Fragment {

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void updateUserInfo(UserDetail event) {
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void wxThirdLogin(TextHolder event) {
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void updateStampNum(StampNumEvent event) {
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onScrollUp(ScrollUpEvent event) {
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void showUploadImg(UploadImgEvent event) {
    }
}
