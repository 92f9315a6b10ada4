/*
 * Device-control payload with a device id, a dst number, a version and a map of tag names to
 * values; the values are typed Object, so one map can mix numbers, strings and booleans.
 */
package com.elrorel.http.req;

import java.util.HashMap;

/**
 * 控制设备
 */
public class CommonControl {
    private String deviceId;
    private int dst;
    /**
     * Public as well as exposed through accessors; it stays null until set, so create the map
     * before adding tags.
     */
    public HashMap<String, Object> tags;
    private int ver;

    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public int getDst() {
        return dst;
    }

    public void setDst(int dst) {
        this.dst = dst;
    }

    public HashMap<String, Object> getTags() {
        return tags;
    }

    public void setTags(HashMap<String, Object> tags) {
        this.tags = tags;
    }

    public int getVer() {
        return ver;
    }

    public void setVer(int ver) {
        this.ver = ver;
    }
}
