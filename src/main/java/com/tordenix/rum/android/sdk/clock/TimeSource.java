package com.tordenix.rum.android.sdk.clock;

import android.os.SystemClock;

/**
 * Time source using system time as base.
 */
public class TimeSource {
    // epoch time offset, set by calibrate()
    public static long epochOffsetMicros;

    /**
     * elapsedRealtime, in nanoseconds, captured at calibration; used as the base for computing
     * elapsed time since then.
     */
    public static long elapsedBaseNanos;

    /**
     * The offset is in epoch milliseconds. Once set, later wall-clock reads follow
     * elapsedRealtime, so changes to the device clock do not affect them.
     */
    public static void calibrate(long epochOffsetMillis) {
        epochOffsetMicros = epochOffsetMillis * 1000L;
        elapsedBaseNanos = SystemClock.elapsedRealtime() * 1000000L;
    }

    /**
     * Returns current time in milliseconds since Unix epoch (Jan 1, 1970).
     */
    public static long getCurrentTimeMillis() {
        // Until calibrate is called, or if it is called with 0, falls back to the device wall
        // clock.
        if (epochOffsetMicros == 0) {
            return System.currentTimeMillis();
        }
        // Computes elapsed nanoseconds since calibration plus the offset, converted to
        // milliseconds.
        return (SystemClock.elapsedRealtime() * 1000000L - elapsedBaseNanos + epochOffsetMicros) / 1000000L;
    }

    /**
     * Returns relative nanoseconds, may not be accurate across device hibernation cycles.
     */
    public static long getNanoTime() {
        return System.nanoTime();
    }
}
