/*
 * Immutable timestamped x and y coordinate pair.
 */
package com.tordenix.rum.android.sdk.event;

public class Snapshot {
    public final long timestamp;
    public final double x;
    public final double y;

    public Snapshot(long timestamp, double x, double y) {
        this.timestamp = timestamp;
        this.x = x;
        this.y = y;
    }

    public double getY() {
        return y;
    }

    public double getX() {
        return x;
    }

    public long getTimestamp() {
        return timestamp;
    }
}
