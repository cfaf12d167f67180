package com.base.lib.util;

import com.base.lib.logger.ILogger;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.meta.SubscriberInfoIndex;

/**
 * Posts events on EventBus's default bus. The application installs that bus once, at start, with
 * its subscriber index (installIndex), so subscribers are found without reflection.
 */
public final class EventUtils {
    private static final EventUtils instance = new EventUtils();
    private static boolean indexInstalled;

    private EventUtils() {
    }

    public static EventUtils getInstance() {
        return instance;
    }

    /**
     * Installs the default bus built with index; only the first call does so, and it must come
     * before anything uses the default bus.
     */
    public static synchronized void installIndex(SubscriberInfoIndex index) {
        if (!indexInstalled) {
            EventBus.builder().addIndex(index).installDefaultEventBus();
            indexInstalled = true;
        }
    }

    /** Posts event to its subscribers; tag names the event in the log only. */
    public void postEvent(String tag, Object event) {
        if (ILogger.DEBUG) {
            ILogger.d("postEvent " + tag + " " + event);
        }
        EventBus.getDefault().post(event);
    }
}
