package com.core.lib.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * The app's own push service the push SDK is started with (PushManager.initialize): it keeps the
 * push connection's process alive and binds to nothing.
 */
public class PushService extends Service {

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        return START_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
