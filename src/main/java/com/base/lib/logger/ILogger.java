package com.base.lib.logger;

import android.util.Log;

/**
 * App log. Callers test DEBUG before building a message; the application sets it from the
 * debuggable flag at start.
 */
public final class ILogger {
    private static final String TAG = "ILogger";

    public static boolean DEBUG = false;

    private ILogger() {
    }

    public static void d(String msg) {
        Log.d(TAG, String.valueOf(msg));
    }

    public static void i(String msg) {
        Log.i(TAG, String.valueOf(msg));
    }

    public static void i(String tag, String msg) {
        Log.i(tag, String.valueOf(msg));
    }

    public static void w(String msg) {
        Log.w(TAG, String.valueOf(msg));
    }

    public static void e(String msg) {
        Log.e(TAG, String.valueOf(msg));
    }

    public static void e(Throwable t) {
        Log.e(TAG, String.valueOf(t), t);
    }
}
