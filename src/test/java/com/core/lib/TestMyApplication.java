package com.core.lib;

import android.app.Activity;
import android.content.Intent;

import com.core.lib.server.StandInServer;
import com.qihoo360.replugin.RePlugin;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * The application Robolectric runs the tests under (it picks Test + the manifest's class): the
 * stand-in server is up before the app makes its first request. Each test starts as a fresh
 * install, so no plugin an earlier test installed in the stand-in plugin host is there.
 */
public class TestMyApplication extends MyApplication {
    private static final List<ActivityController<?>> opened = new ArrayList<>();

    @Override
    public void onCreate() {
        StandInServer.start();
        try {
            for (String name : new String[]{"installed", "loaders"}) {
                Field field = RePlugin.class.getDeclaredField(name);
                field.setAccessible(true);
                ((Map<?, ?>) field.get(null)).clear();
            }
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        super.onCreate();
    }

    /** Builds the screen up to resumed; closeOpened() destroys it. */
    public static <T extends Activity> T open(Class<T> screen, Intent intent) {
        ActivityController<T> controller = Robolectric.buildActivity(screen, intent).setup();
        opened.add(controller);
        return controller.get();
    }

    /** Destroys the screens open() built, so none of them hears a later test's events. */
    public static void closeOpened() {
        for (ActivityController<?> controller : opened) {
            controller.pause().stop().destroy();
        }
        opened.clear();
    }
}
