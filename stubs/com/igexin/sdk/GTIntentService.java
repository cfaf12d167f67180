// Stand-in for getui's GTIntentService (not served here): the base of the app's push service; a client id or a payload handed to PushManager arrives here as a start command.
package com.igexin.sdk;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

public abstract class GTIntentService extends Service {

    static final String ACTION_CLIENT_ID = "com.igexin.sdk.action.CLIENT_ID";
    static final String ACTION_PAYLOAD = "com.igexin.sdk.action.PAYLOAD";
    static final String EXTRA_CLIENT_ID = "clientId";
    static final String EXTRA_PAYLOAD = "payload";

    /**
     * The client id this device is reached by.
     */
    public abstract void onReceiveClientId(Context context, String clientId);

    /**
     * The payload of one transmitted push message.
     */
    public abstract void onReceiveMessageData(Context context, byte[] payload);

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent != null) {
            if (ACTION_CLIENT_ID.equals(intent.getAction())) {
                onReceiveClientId(this, intent.getStringExtra(EXTRA_CLIENT_ID));
            } else if (ACTION_PAYLOAD.equals(intent.getAction())) {
                onReceiveMessageData(this, intent.getByteArrayExtra(EXTRA_PAYLOAD));
            }
        }
        stopSelf(startId);
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
