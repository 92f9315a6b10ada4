package com.tordenix.rum.android.sdk.monitor;

/**
 * Start and end pair; nothing here checks that end is not before start.
 */
public class TimeSpan {
    public long start;
    public long end;

    public long getStart() {
        return start;
    }

    public long getEnd() {
        return end;
    }

    public void setStart(long start) {
        this.start = start;
    }

    public void setEnd(long end) {
        this.end = end;
    }
}
