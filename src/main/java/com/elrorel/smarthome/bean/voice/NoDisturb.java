/*
 * Stores the no-disturb setting as a device id, an on flag, start and end times and a version
 * string, each kept as given; the times are strings, and nothing here checks their format or
 * order.
 */
package com.elrorel.smarthome.bean.voice;

import java.io.Serializable;

/**
 * The no-disturb period of a speaker AC.
 */
public class NoDisturb implements Serializable {

    private String deviceId;
    private boolean on;
    private String startTime;
    private String endTime;
    /**
     * ver and deviceId can be set but have no getter in this class.
     */
    private String ver;

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public boolean getOn() {
        return on;
    }

    public void setOn(boolean on) {
        this.on = on;
    }

    public String getStartTime() {
        return startTime;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public void setVer(String ver) {
        this.ver = ver;
    }
}
