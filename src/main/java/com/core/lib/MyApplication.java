package com.core.lib;

import com.base.lib.BaseApplication;

public class MyApplication extends BaseApplication {

    public static MyApplication getInstance() {
        return (MyApplication) BaseApplication.getInstance();
    }
}
