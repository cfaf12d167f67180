package com.core.lib.ui.fragment;

import androidx.fragment.app.Fragment;

import unnamed.TextHolder;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/** Fragment named by EventSubscriberIndex; its subscriber methods as the index lists them. */
public class RegisterFragment extends Fragment {

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void wxThirdLogin(TextHolder event) {
    }
}
