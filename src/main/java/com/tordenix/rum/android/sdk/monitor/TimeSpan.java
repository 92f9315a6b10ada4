/*
 * A mutable pair of long report settings with plain getters and setters. Both start at 0, and this
 * class enforces no range or unit.
 */
package com.tordenix.rum.android.sdk.monitor;

/**
 * The report settings: flush interval and maximum batch count.
 */
public class TimeSpan {
    public long flushInterval;
    public long maxBatchCount;

    public long getFlushInterval() {
        return flushInterval;
    }

    public long getMaxBatchCount() {
        return maxBatchCount;
    }

    public void setFlushInterval(long flushInterval) {
        this.flushInterval = flushInterval;
    }

    public void setMaxBatchCount(long maxBatchCount) {
        this.maxBatchCount = maxBatchCount;
    }
}
