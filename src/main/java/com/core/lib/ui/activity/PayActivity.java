package com.core.lib.ui.activity;

import unnamed.BaseActivity;
import unnamed.VipPrivilegeDialog;
import unnamed.VipPrivilegeEvent;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/** Base of the pay screens: shows the unlocked VIP privileges when a VipPrivilegeEvent arrives. */
public class PayActivity extends BaseActivity {

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void showVipPrivilegeDialog(VipPrivilegeEvent event) {
        VipPrivilegeDialog.newInstance().show(getSupportFragmentManager(), "vipPrivilege");
    }
}
