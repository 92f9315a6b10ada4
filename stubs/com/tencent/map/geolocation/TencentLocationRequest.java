package com.tencent.map.geolocation;

/** Stand-in for Tencent Location's TencentLocationRequest (not served): how often and how a position is asked for. */
public class TencentLocationRequest {
    long interval = 10_000;
    int requestLevel;
    boolean allowGps = true;
    int locMode;

    public static TencentLocationRequest create() {
        return new TencentLocationRequest();
    }

    public TencentLocationRequest setInterval(long interval) {
        this.interval = interval;
        return this;
    }

    public TencentLocationRequest setRequestLevel(int level) {
        this.requestLevel = level;
        return this;
    }

    public TencentLocationRequest setAllowGPS(boolean allow) {
        this.allowGps = allow;
        return this;
    }

    public TencentLocationRequest setLocMode(int mode) {
        this.locMode = mode;
        return this;
    }
}
