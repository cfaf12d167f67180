package com.core.lib.ui.activity;

import com.base.lib.util.StringUtils;
import com.core.lib.util.Tools;

/**
 * A host came online (extra "pushMsg"): shown as HomeInviteMsgActivity shows a push; "look"
 * opens the host's profile (ext "userId").
 */
public class HostOnlineNotifyActivity extends HomeInviteMsgActivity {

    @Override
    protected boolean hasLook() {
        return push.getExt() != null && !StringUtils.isEmpty(push.getExt().get("userId"));
    }

    @Override
    protected void onLook() {
        Tools.gotoPeopleHome(push.getExt().get("userId"));
        finish();
    }
}
