package com.base.lib;

import android.app.Application;

import unnamed.UrlConfig;

public class BaseApplication extends Application {

    private static BaseApplication instance;

    public static BaseApplication getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
    }

    /** The API host: the "app.baseHost" setting, else UrlConfig's. */
    public String getBaseHost() {
        return System.getProperty("app.baseHost", UrlConfig.apiBaseUrl);
    }
}
