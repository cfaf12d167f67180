package com.base.lib.util;

import com.base.lib.logger.ILogger;

import org.greenrobot.eventbus.EventBus;

import unnamed.EventSubscriberIndex;

/**
 * Posts events on EventBus's default bus, which it installs once (at application start) with
 * EventSubscriberIndex, so subscribers are found without reflection.
 */
public final class EventUtils {
    private static EventUtils instance;
    private final EventBus eventBus;

    private EventUtils() {
        eventBus = EventBus.builder().addIndex(new EventSubscriberIndex()).installDefaultEventBus();
    }

    public static synchronized EventUtils getInstance() {
        if (instance == null) {
            instance = new EventUtils();
        }
        return instance;
    }

    /** Posts event to its subscribers; tag names the event in the log only. */
    public void postEvent(String tag, Object event) {
        if (ILogger.DEBUG) {
            ILogger.d("postEvent " + tag + " " + event);
        }
        eventBus.post(event);
    }
}
