package com.basetools;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;

import java.util.HashMap;
import java.util.Map;

/**
 * Opens calls through the app's call module: its invite screen answers ACTION_CALL_INVITE.
 */
public final class CallHelper {
    public static final String ACTION_CALL_INVITE = "com.juzhionline.call.action.INVITE";

    private CallHelper() {
    }

    /**
     * The intent that shows the invite from remoteUid in the call module, params as the extra
     * "params" (a HashMap). Throws ActivityNotFoundException when the app holds no call module.
     */
    public static Intent createCallIntentForModule(Context context, long roomId, int roomType, long remoteUid, String nickname,
                                                   String avatar, int inviteCallType, Map<String, String> params) {
        Intent intent = new Intent(ACTION_CALL_INVITE);
        intent.setPackage(context.getPackageName());
        if (intent.resolveActivity(context.getPackageManager()) == null) {
            throw new ActivityNotFoundException("no call module for " + ACTION_CALL_INVITE);
        }
        intent.putExtra("roomId", roomId);
        intent.putExtra("roomType", roomType);
        intent.putExtra("remoteUid", remoteUid);
        intent.putExtra("remoteNickname", nickname);
        intent.putExtra("remoteAvatar", avatar);
        intent.putExtra("inviteCallType", inviteCallType);
        intent.putExtra("params", new HashMap<>(params));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        return intent;
    }
}
