package com.base.lib.util;

import android.app.KeyguardManager;
import android.content.Context;

public final class ScreenUtils {

    private ScreenUtils() {
    }

    /** True while the keyguard (lock screen) is showing. */
    public static boolean isScreenLock(Context context) {
        KeyguardManager keyguard = (KeyguardManager) context.getSystemService(Context.KEYGUARD_SERVICE);
        return keyguard.isKeyguardLocked();
    }

    /** Width of the display in pixels. */
    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }
}
