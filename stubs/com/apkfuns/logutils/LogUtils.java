/*
 * Stand-in for the LogUtils library (com.apkfuns.logutils), which no registry serves: the members
 * Finelog calls, writing through android.util.Log with the configured tag prefix. Written by
 * found-b for Finelog; the stubs helper may replace it.
 */
package com.apkfuns.logutils;

import android.util.Log;

public final class LogUtils {

    private static final LogConfig CONFIG = new LogConfig();

    private LogUtils() {
    }

    public static LogConfig getLogConfig() {
        return CONFIG;
    }

    public static void d(Object message) {
        log(Log.DEBUG, String.valueOf(message));
    }

    public static void i(Object message) {
        log(Log.INFO, String.valueOf(message));
    }

    public static void e(Object message) {
        if (message instanceof Throwable) {
            log(Log.ERROR, Log.getStackTraceString((Throwable) message));
        } else {
            log(Log.ERROR, String.valueOf(message));
        }
    }

    /** Logs JSON text as it is (debug level). */
    public static void json(String json) {
        log(Log.DEBUG, json);
    }

    private static void log(int priority, String message) {
        if (CONFIG.allowLog) {
            Log.println(priority, CONFIG.tag(), message);
        }
    }
}
