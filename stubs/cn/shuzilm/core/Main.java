// Stand-in for shuzilm's device-id SDK (not served here): issues this install's device id once, keeps it, and hands it to the listener later on the main thread.
package cn.shuzilm.core;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;

import java.util.UUID;

public class Main {

    private static final String PREFS = "cn.shuzilm.core";
    private static final String KEY_ID = "queryId";

    /**
     * The channel, message and option go with the query to the vendor's service, which is not
     * reached here; the id is issued on the device.
     */
    public static void getQueryID(Context context, String channel, String message, int option, Listener listener) {
        SharedPreferences prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        String id = prefs.getString(KEY_ID, null);
        if (id == null) {
            id = UUID.randomUUID().toString().replace("-", "");
            prefs.edit().putString(KEY_ID, id).apply();
        }
        final String queryId = id;
        new Handler(Looper.getMainLooper()).post(() -> listener.handler(queryId));
    }
}
