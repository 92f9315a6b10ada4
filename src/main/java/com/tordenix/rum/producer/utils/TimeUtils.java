package com.tordenix.rum.producer.utils;

/**
 * Keeps the offset between the server's clock (from a response's Date header) and this device's.
 */
public final class TimeUtils {
    private static final TimeUtils INSTANCE = new TimeUtils();
    private volatile long offsetMillis;

    private TimeUtils() {
    }

    public static TimeUtils getInstance() {
        return INSTANCE;
    }

    public void updateServerTime(long serverTimeMillis) {
        offsetMillis = serverTimeMillis - System.currentTimeMillis();
    }
}
