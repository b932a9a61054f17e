package com.mellabex.hyble.util;

import android.util.Log;

/**
 * Error-level log lines; the one-argument form uses the tag "MLog".
 */
public class MLog {

    private static final String TAG = "MLog";

    private MLog() {
    }

    public static void e(String msg) {
        Log.e(TAG, msg);
    }

    public static void e(String tag, String msg) {
        Log.e(tag, msg);
    }
}
