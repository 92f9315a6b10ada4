package com.dormelor.event;

import org.greenrobot.eventbus.EventBus;

/** The app's event bus: EventBus's default instance. */
public class FineEventBus {

    public static void register(Object subscriber) {
        if (!EventBus.getDefault().isRegistered(subscriber)) {
            EventBus.getDefault().register(subscriber);
        }
    }

    public static void unregister(Object subscriber) {
        EventBus.getDefault().unregister(subscriber);
    }

    public static void post(Object event) {
        EventBus.getDefault().post(event);
    }

    public static void postSticky(Object event) {
        EventBus.getDefault().postSticky(event);
    }

    /** Removes a sticky event so later subscribers no longer receive it. */
    public static void remoteSticky(Object event) {
        EventBus.getDefault().removeStickyEvent(event);
    }
}
