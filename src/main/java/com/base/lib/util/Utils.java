/*
 * Returns the application as a plain Application; null until BaseApplication.onCreate has run.
 */
package com.base.lib.util;

import android.app.Application;

import com.base.lib.BaseApplication;

public final class Utils {

    private Utils() {
    }

    public static Application getApp() {
        return BaseApplication.getInstance();
    }
}
