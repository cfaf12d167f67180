package com.core.lib.ui.activity;

import android.os.Bundle;

import unnamed.CloseDialogEvent;
import unnamed.R;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * An invite into an exclusive (VIP) dating room, or a call invite's fallback screen: as
 * DatingInviteActivity, on the VIP background; it closes when the invite is withdrawn.
 */
public class DatingVipInviteActivity extends DatingInviteActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        findViewById(R.id.invite_layout).setBackgroundResource(R.drawable.app_inside_invite_vip_shape_bg);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void closeDialog(CloseDialogEvent event) {
        finish();
    }
}
