package com.core.lib.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import unnamed.CallInviteNotifier;

/**
 * A tap on the call invite notification: opens the call screen for the waiting invite.
 */
public class CallReceiver extends BroadcastReceiver {
    public static final String CALL_CLICK_ACTION = "CALL_CLICK_ACTION";

    @Override
    public void onReceive(Context context, Intent intent) {
        if (CALL_CLICK_ACTION.equals(intent.getAction())) {
            CallInviteNotifier.launchCallInvite();
        }
    }
}
