package com.mellabex.hyble.util;

public class EventUtil {

    /**
     * Static-only helper; not instantiable.
     */
    private EventUtil() {
    }

    public static void post(Object event) {
    }
}
