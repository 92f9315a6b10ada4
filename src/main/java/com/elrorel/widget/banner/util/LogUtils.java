/*
 * Holds the banner log tag and a DEBUG flag set to false, alongside one static message method per
 * log level.
 */
package com.elrorel.widget.banner.util;

public class LogUtils {

    public static final String TAG = "banner_log";
    private static final boolean DEBUG = false;

    public static void v(String msg) {
    }

    public static void d(String msg) {
    }

    public static void i(String msg) {
    }

    public static void w(String msg) {
    }

    public static void e(String msg) {
    }
}
