package com.core.lib.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * The app's own service the push SDK runs its connection in (PushManager.initialize starts it);
 * restarted by the system when killed, so pushes keep arriving.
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
