// Stand-in for the LogUtils logging library (com.apkfuns.logutils), which is not served: the
// called members only, writing to android.util.Log under the configured tag prefix.
package com.apkfuns.logutils;

import android.util.Log;

public final class LogUtils {
    private static final LogConfig CONFIG = new LogConfig();

    private LogUtils() {
    }

    public static LogConfig getLogConfig() {
        return CONFIG;
    }

    public static void d(Object content) {
        if (CONFIG.allow) {
            Log.d(CONFIG.tag, String.valueOf(content));
        }
    }

    public static void e(Object content) {
        if (CONFIG.allow) {
            Log.e(CONFIG.tag, String.valueOf(content), content instanceof Throwable ? (Throwable) content : null);
        }
    }

    public static void i(Object content) {
        if (CONFIG.allow) {
            Log.i(CONFIG.tag, String.valueOf(content));
        }
    }

    /**
     * The string is logged as given; the library formats JSON before printing it.
     */
    public static void json(String json) {
        if (CONFIG.allow) {
            Log.d(CONFIG.tag, json);
        }
    }

    public static final class LogConfig {
        private boolean allow = true;
        private String tag = "LogUtils";

        public LogConfig configAllowLog(boolean allow) {
            this.allow = allow;
            return this;
        }

        public LogConfig configTagPrefix(String prefix) {
            this.tag = prefix;
            return this;
        }

        /**
         * The argument is ignored here, whereas the library draws borders around each message.
         */
        public LogConfig configShowBorders(boolean showBorders) {
            return this;
        }

        /**
         * The argument is ignored here.
         */
        public LogConfig configMethodOffset(int offset) {
            return this;
        }
    }
}
