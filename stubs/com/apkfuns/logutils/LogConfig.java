/*
 * Stand-in for LogUtils' configuration (com.apkfuns.logutils): whether to log, the tag prefix,
 * and the two formatting settings Finelog passes (kept, not used for plain Log output).
 */
package com.apkfuns.logutils;

public final class LogConfig {

    boolean allowLog = true;
    private String tagPrefix = "LogUtils";
    boolean showBorders;
    int methodOffset;

    public LogConfig configAllowLog(boolean allowLog) {
        this.allowLog = allowLog;
        return this;
    }

    public LogConfig configTagPrefix(String tagPrefix) {
        this.tagPrefix = tagPrefix;
        return this;
    }

    public LogConfig configShowBorders(boolean showBorders) {
        this.showBorders = showBorders;
        return this;
    }

    public LogConfig configMethodOffset(int methodOffset) {
        this.methodOffset = methodOffset;
        return this;
    }

    String tag() {
        return tagPrefix;
    }
}
