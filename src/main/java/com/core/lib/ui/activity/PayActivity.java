package com.core.lib.ui.activity;

import unnamed.BaseActivity;
import unnamed.VipPrivilegeEvent;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/** Screen named by EventSubscriberIndex; its subscriber methods as the index lists them. */
public class PayActivity extends BaseActivity {

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void showVipPrivilegeDialog(VipPrivilegeEvent event) {
    }
}
