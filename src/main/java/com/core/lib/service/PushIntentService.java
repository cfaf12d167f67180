package com.core.lib.service;

import android.content.Context;

import com.igexin.sdk.GTIntentService;

import java.nio.charset.StandardCharsets;

import unnamed.PushDispatcher;
import unnamed.PushManageUtils;

/**
 * Receives what the push SDK delivers: the device's client id, uploaded for the logged-in user,
 * and each push payload (UTF-8 JSON), handed to PushDispatcher.
 */
public class PushIntentService extends GTIntentService {

    @Override
    public void onReceiveClientId(Context context, String clientId) {
        PushManageUtils.uploadClientId(clientId);
    }

    @Override
    public void onReceiveMessageData(Context context, byte[] payload) {
        PushDispatcher.getInstance().dispatchPushJson(payload == null ? null : new String(payload, StandardCharsets.UTF_8));
    }
}
