// Stand-in for getui's PushManager (not served here): keeps the app's push registrations and hands a client id or payload to the registered GTIntentService.
package com.igexin.sdk;

import android.app.Service;
import android.content.Context;
import android.content.Intent;

public class PushManager {

    private static final PushManager INSTANCE = new PushManager();

    private Class<?> pushActivityClass;
    private Class<? extends Service> pushServiceClass;
    private Class<? extends GTIntentService> intentServiceClass;
    private int heartbeatInterval;

    public static PushManager getInstance() {
        return INSTANCE;
    }

    /**
     * Not public: the app finds it by reflection. Records the activity that wakes the app.
     */
    private void registerPushActivity(Context context, Class<?> activityClass) {
        pushActivityClass = activityClass;
    }

    public void setHeartbeatInterval(Context context, int interval) {
        heartbeatInterval = interval;
    }

    /**
     * Records and starts the app's own push service.
     */
    public void initialize(Context context, Class<? extends Service> serviceClass) {
        pushServiceClass = serviceClass;
        context.startService(new Intent(context, serviceClass));
    }

    /**
     * The service that receives client ids and payloads from now on.
     */
    public void registerPushIntentService(Context context, Class<? extends GTIntentService> serviceClass) {
        intentServiceClass = serviceClass;
    }

    /**
     * Starts the registered intent service with the client id; dropped when none is registered.
     */
    public void deliverClientId(Context context, String clientId) {
        if (intentServiceClass != null) {
            context.startService(new Intent(context, intentServiceClass)
                    .setAction(GTIntentService.ACTION_CLIENT_ID)
                    .putExtra(GTIntentService.EXTRA_CLIENT_ID, clientId));
        }
    }

    /**
     * Starts the registered intent service with the payload; dropped when none is registered.
     */
    public void deliverPayload(Context context, byte[] payload) {
        if (intentServiceClass != null) {
            context.startService(new Intent(context, intentServiceClass)
                    .setAction(GTIntentService.ACTION_PAYLOAD)
                    .putExtra(GTIntentService.EXTRA_PAYLOAD, payload));
        }
    }
}
