/*
 * Holds one device's countdown schedule as plain fields, each with a getter and a setter, and with
 * no checks between them.
 */
package com.elrorel.smarthome.bean;

import java.io.Serializable;

/**
 * The single countdown schedule of a device: power on or off after countdownHour hours.
 */
public class AppSingleSchedule implements Serializable {

    private String deviceId;
    /**
     * Boxed, so it can be null when unset, and unboxing it then throws. A Float allows fractions,
     * such as 0.5 for a 30-minute countdown.
     */
    private Float countdownHour;
    private int deviceOperate;
    /**
     * onOff and on are separate fields; setting one does not update the other.
     */
    private int onOff;
    private boolean on;
    private int dst;

    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public Float getCountdownHour() {
        return countdownHour;
    }

    public void setCountdownHour(Float countdownHour) {
        this.countdownHour = countdownHour;
    }

    public int getDeviceOperate() {
        return deviceOperate;
    }

    public void setDeviceOperate(int deviceOperate) {
        this.deviceOperate = deviceOperate;
    }

    public int getOnOff() {
        return onOff;
    }

    public void setOnOff(int onOff) {
        this.onOff = onOff;
    }

    public boolean getOn() {
        return on;
    }

    public void setOn(boolean on) {
        this.on = on;
    }

    public int getDst() {
        return dst;
    }

    public void setDst(int dst) {
        this.dst = dst;
    }
}
