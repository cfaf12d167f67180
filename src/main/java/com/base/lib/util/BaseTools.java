/*
 * Shows short toasts through the application context, so callers need no activity; this works only
 * once BaseApplication.onCreate has set the instance.
 */
package com.base.lib.util;

import android.widget.Toast;

import com.base.lib.BaseApplication;

public final class BaseTools {

    private BaseTools() {
    }

    public static void showToast(int resId) {
        Toast.makeText(BaseApplication.getInstance(), resId, Toast.LENGTH_SHORT).show();
    }

    public static void showToast(String text) {
        Toast.makeText(BaseApplication.getInstance(), text, Toast.LENGTH_SHORT).show();
    }
}
