/*
 * Starts the app: it installs the event bus index, publishes itself as the shared instance, sets
 * the log switch from the debuggable flag and begins tracking activities; getInstance returns null
 * until onCreate has run.
 */
package com.base.lib;

import android.app.Application;
import android.content.pm.ApplicationInfo;

import com.base.lib.logger.ILogger;
import com.base.lib.util.ActivityUtils;
import com.base.lib.util.EventUtils;

import unnamed.EventSubscriberIndex;
import unnamed.UrlConfig;

public class BaseApplication extends Application {

    private static BaseApplication instance;

    public static BaseApplication getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        // Comes before super.onCreate and everything else, so the default bus already carries the
        // index the first time anything uses it.
        EventUtils.installIndex(new EventSubscriberIndex());
        super.onCreate();
        instance = this;
        ILogger.DEBUG = (getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
        ActivityUtils.init(this);
    }

    /** The API host: the "app.baseHost" setting, else UrlConfig's. */
    public String getBaseHost() {
        return System.getProperty("app.baseHost", UrlConfig.apiBaseUrl);
    }
}
