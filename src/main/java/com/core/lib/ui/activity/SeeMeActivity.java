package com.core.lib.ui.activity;

import unnamed.BaseActivity;
import unnamed.CredentialPair;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/** Screen named by EventSubscriberIndex; its subscriber methods as the index lists them. */
public class SeeMeActivity extends BaseActivity {

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void seeMePush(CredentialPair event) {
    }
}
