package com.core.lib.service;

import android.content.Context;

import com.igexin.sdk.GTIntentService;

import unnamed.PushManageUtils;

/**
 * Receives what the push SDK delivers: the client id goes to the server through
 * PushManageUtils. Dispatching the payloads belongs to the push handling and is not written yet.
 */
public class PushIntentService extends GTIntentService {

    @Override
    public void onReceiveClientId(Context context, String clientId) {
        PushManageUtils.uploadClientId(clientId);
    }

    @Override
    public void onReceiveMessageData(Context context, byte[] payload) {
    }
}
