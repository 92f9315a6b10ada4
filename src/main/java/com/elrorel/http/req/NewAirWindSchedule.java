/*
 * One schedule entry: an on switch, a time of day as hourSetting and minuteSetting, a repeatRule
 * string, and codes for wind type, operation and speed. It is tied to a device by deviceId and
 * dst. id has only a getter, while dst and useType have only setters, so here id is only read and
 * those two are only written.
 */
package com.elrorel.http.req;

import java.io.Serializable;

/**
 * A fresh-air schedule of a device.
 */
public class NewAirWindSchedule implements Serializable {

    private String id;
    private String deviceId;
    /**
     * dst, like every int field here, reads 0 when never set, which cannot be told apart from a
     * real 0.
     */
    private int dst;
    private boolean on;
    private int newWindType;
    private int deviceOperate;
    private int windSpeed;
    /**
     * repeatRule is an opaque string; this class neither parses nor checks it.
     */
    private String repeatRule;
    /**
     * hourSetting and minuteSetting are stored as given; nothing here keeps them inside 0–23 and
     * 0–59.
     */
    private int hourSetting;
    private int minuteSetting;
    private int useType;
    private boolean guaDevice;

    public String getId() {
        return id;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public void setDst(int dst) {
        this.dst = dst;
    }

    /**
     * The getter of the boolean on is named getOn, not isOn, unlike isGuaDevice below.
     */
    public boolean getOn() {
        return on;
    }

    public void setOn(boolean on) {
        this.on = on;
    }

    public int getNewWindType() {
        return newWindType;
    }

    public void setNewWindType(int newWindType) {
        this.newWindType = newWindType;
    }

    public int getDeviceOperate() {
        return deviceOperate;
    }

    public void setDeviceOperate(int deviceOperate) {
        this.deviceOperate = deviceOperate;
    }

    public int getWindSpeed() {
        return windSpeed;
    }

    public void setWindSpeed(int windSpeed) {
        this.windSpeed = windSpeed;
    }

    public String getRepeatRule() {
        return repeatRule;
    }

    public void setRepeatRule(String repeatRule) {
        this.repeatRule = repeatRule;
    }

    public int getHourSetting() {
        return hourSetting;
    }

    public void setHourSetting(int hourSetting) {
        this.hourSetting = hourSetting;
    }

    public int getMinuteSetting() {
        return minuteSetting;
    }

    public void setMinuteSetting(int minuteSetting) {
        this.minuteSetting = minuteSetting;
    }

    public void setUseType(int useType) {
        this.useType = useType;
    }

    public boolean isGuaDevice() {
        return guaDevice;
    }

        public void setGuaDevice(boolean guaDevice) {
            this.guaDevice = guaDevice;
        }
}
