package com.elrorel.smarthome.auxacnetwork.bean;

/**
 * One logged frame of a communication log: when, which way, and the raw hex.
 */
public class RawDataBean {
    private long ts;
    private String direction;
    private String raw;

    public RawDataBean(long ts, String direction, String raw) {
        this.ts = ts;
        this.direction = direction;
        this.raw = raw;
    }

    public long getTs() {
        return ts;
    }

    public String getDirection() {
        return direction;
    }

    public String getRaw() {
        return raw;
    }
}
