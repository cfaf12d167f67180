package com.core.lib.ui.activity;

import android.app.AlertDialog;
import android.text.Html;

import com.core.lib.http.model.DictPayService;

import unnamed.MyBaseActivity;
import unnamed.OnRechargeListener;
import unnamed.R;
import unnamed.VipPrivilegeDialog;
import unnamed.VipPrivilegeEvent;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/** Base of the pay screens: shows the unlocked VIP privileges when a VipPrivilegeEvent arrives. */
public class PayActivity extends MyBaseActivity {

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void showVipPrivilegeDialog(VipPrivilegeEvent event) {
        VipPrivilegeDialog.newInstance().show(getSupportFragmentManager(), "vipPrivilege");
    }

    /** Asks how to pay for service: listener gets 0 for Alipay or 1 for WeChat Pay, with the asking dialog. */
    protected void askPayType(DictPayService service, OnRechargeListener listener) {
        AlertDialog dialog = new AlertDialog.Builder(this)
                .setTitle(Html.fromHtml(service.getServiceName()))
                .setPositiveButton(R.string.str_pay_alipay, null)
                .setNegativeButton(R.string.str_pay_wx, null)
                .create();
        dialog.show();
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener(v -> listener.onRechargeDiamond(service, 0, dialog));
        dialog.getButton(AlertDialog.BUTTON_NEGATIVE).setOnClickListener(v -> listener.onRechargeDiamond(service, 1, dialog));
    }
}
