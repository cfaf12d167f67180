package com.core.lib.util;

import android.util.Log;

/**
 * Records the app's monitoring events (screens shown, invites accepted, crashes, ...) in the
 * system log under the tag "LogMonitoring".
 */
public final class LogMonitoringUtil {
    private static final String TAG = "LogMonitoring";
    private static final LogMonitoringUtil instance = new LogMonitoringUtil();

    private LogMonitoringUtil() {
    }

    public static LogMonitoringUtil getInstance() {
        return instance;
    }

    public void onEvent(String event) {
        Log.i(TAG, event);
    }
}
