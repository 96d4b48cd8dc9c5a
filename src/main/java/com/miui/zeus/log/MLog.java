/*
 * Static wrappers that send SDK messages to Logcat at debug, info or error level; the error
 * overload that takes a throwable also logs its stack trace.
 */
package com.miui.zeus.log;

import android.util.Log;

/**
 * The SDK's log, written to android.util.Log.
 */
public final class MLog {

    public static void debug(String tag, String message) {
        Log.d(tag, message);
    }

    public static void info(String tag, String message) {
        Log.i(tag, message);
    }

    public static void error(String tag, String message) {
        Log.e(tag, message);
    }

    public static void error(String tag, String message, Throwable throwable) {
        Log.e(tag, message, throwable);
    }
}
