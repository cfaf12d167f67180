package com.core.lib.util;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.os.Process;
import android.os.Vibrator;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.base.lib.util.BaseTools;
import com.base.lib.util.PreferencesTools;
import com.core.lib.MyApplication;
import com.core.lib.http.model.response.ConfigResponse;
import com.core.lib.ui.activity.UserDetailActivity;
import com.qihoo360.replugin.RePlugin;

import java.util.List;

import unnamed.CacheManager;

/**
 * App helpers: the cached config, toasts from any thread, sizes, frame animations, the plugins'
 * state and a few device checks.
 */
public final class Tools {
    /** Names the plugin host knows the call and the dating plugin by. */
    public static final String CALL_PLUGIN = "callPlugin";
    public static final String DATING_PLUGIN = "datingPlugin";
    private static final String ALIPAY_PACKAGE = "com.eg.android.AlipayGphone";
    private static final Handler mainHandler = new Handler(Looper.getMainLooper());

    private Tools() {
    }

    /** The config cached under "config"; a default one (every value 0) until one is loaded. */
    public static ConfigResponse getConfig() {
        Object config = CacheManager.getInstance(MyApplication.getInstance()).getCacheValue("config");
        return config instanceof ConfigResponse ? (ConfigResponse) config : new ConfigResponse();
    }

    public static void showToast(String text) {
        runOnMain(() -> BaseTools.showToast(text));
    }

    public static void showToast(int resId) {
        runOnMain(() -> BaseTools.showToast(resId));
    }

    private static void runOnMain(Runnable runnable) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run();
        } else {
            mainHandler.post(runnable);
        }
    }

    public static int dp2px(float dp) {
        return (int) (dp * MyApplication.getInstance().getResources().getDisplayMetrics().density + 0.5f);
    }

    /** An animation showing frames for duration ms each, looping when isRepeat; null without frames. */
    public static AnimationDrawable getFrameAnim(List<Drawable> frames, boolean isRepeat, int duration) {
        if (frames == null || frames.isEmpty()) {
            return null;
        }
        AnimationDrawable animation = new AnimationDrawable();
        for (Drawable frame : frames) {
            animation.addFrame(frame, duration);
        }
        animation.setOneShot(!isRepeat);
        return animation;
    }

    /** True while this app's process is the one in the foreground. */
    public static boolean isRunningForeground() {
        ActivityManager manager = (ActivityManager) MyApplication.getInstance().getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> processes = manager.getRunningAppProcesses();
        if (processes != null) {
            for (ActivityManager.RunningAppProcessInfo process : processes) {
                if (process.pid == Process.myPid()) {
                    return process.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND;
                }
            }
        }
        return false;
    }

    public static void showSystemSoftInputKeyboard(EditText editText) {
        editText.requestFocus();
        InputMethodManager manager = (InputMethodManager) editText.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        manager.showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT);
    }

    /** The version stored for the downloaded call plugin; -1 when it is not installed. */
    public static int getCallPluginVer() {
        return isCallPluginAvailable() ? PreferencesTools.getInstance().getInt("downloadCallPluginVer", -1) : -1;
    }

    /** The version stored for the downloaded dating plugin; -1 when it is not installed. */
    public static int getDatingPluginVer() {
        return isDatingPluginAvailable() ? PreferencesTools.getInstance().getInt("downloadPluginVer", -1) : -1;
    }

    public static boolean isCallPluginAvailable() {
        return RePlugin.fetchClassLoader(CALL_PLUGIN) != null;
    }

    public static boolean isDatingPluginAvailable() {
        return RePlugin.fetchClassLoader(DATING_PLUGIN) != null;
    }

    /** True when the Alipay app is installed. */
    public static boolean hasAlipay() {
        try {
            MyApplication.getInstance().getPackageManager().getPackageInfo(ALIPAY_PACKAGE, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    public static void vibrate(Context context, long milliseconds) {
        Vibrator vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
        if (vibrator != null) {
            vibrator.vibrate(milliseconds);
        }
    }

    /** Opens the profile of the user guid. */
    public static void gotoPeopleHome(String guid) {
        Intent intent = new Intent(MyApplication.getInstance(), UserDetailActivity.class);
        intent.putExtra("guid", guid);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        MyApplication.getInstance().startActivity(intent);
    }
}
