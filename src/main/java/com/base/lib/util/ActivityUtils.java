package com.base.lib.util;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

/**
 * The stack of live activities in the order they were created, kept from the application's
 * lifecycle callbacks.
 */
public final class ActivityUtils {
    private static final LinkedList<Activity> activities = new LinkedList<>();

    private ActivityUtils() {
    }

    /** Starts tracking the activities of this application (called once, at start). */
    public static void init(Application application) {
        activities.clear();
        application.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                activities.add(activity);
            }

            @Override
            public void onActivityStarted(Activity activity) {
            }

            @Override
            public void onActivityResumed(Activity activity) {
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivityStopped(Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
                activities.remove(activity);
            }
        });
    }

    /** The newest live activity, or null when none is alive. */
    public static Activity getTopActivity() {
        return activities.isEmpty() ? null : activities.getLast();
    }

    /** Finishes every live activity but the newest. */
    public static void finishAllActivitiesExceptNewest() {
        List<Activity> older = new ArrayList<>(activities);
        if (!older.isEmpty()) {
            older.remove(older.size() - 1);
        }
        for (Activity activity : older) {
            activity.finish();
        }
    }

    /** Finishes every live activity of the given class. */
    public static void finishActivity(Class<? extends Activity> cls) {
        for (Activity activity : new ArrayList<>(activities)) {
            if (activity.getClass() == cls) {
                activity.finish();
            }
        }
    }
}
