package com.tordenix.rum.android.sdk.text;

/**
 * Starts the StringBuilder that a log line or a toString() is appended to; the four names are the
 * ones the callers use.
 */
public final class LogMessage {
    private LogMessage() {
    }

    public static StringBuilder build(Object start) {
        return new StringBuilder(String.valueOf(start));
    }

    public static StringBuilder builder(Object start) {
        return build(start);
    }

    public static StringBuilder newBuilder(Object start) {
        return build(start);
    }

    public static StringBuilder create(Object start) {
        return build(start);
    }
}
