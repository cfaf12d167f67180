package com.core.lib;

import com.core.lib.server.StandInServer;

/**
 * The application Robolectric runs the tests under (it picks Test + the manifest's class): the
 * stand-in server is up before the app makes its first request.
 */
public class TestMyApplication extends MyApplication {

    @Override
    public void onCreate() {
        StandInServer.start();
        super.onCreate();
    }
}
