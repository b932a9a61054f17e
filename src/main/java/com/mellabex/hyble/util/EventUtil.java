/*
 * Forwards any object to the default EventBus so that subscribers registered there receive it.
 */
package com.mellabex.hyble.util;

import org.greenrobot.eventbus.EventBus;

public class EventUtil {

    private EventUtil() {
    }

    public static void post(Object event) {
        EventBus.getDefault().post(event);
    }
}
